/*
 * Handles clicks in the user-info dialog. A click on the birth label opens the shared date picker,
 * whose result goes to BirthDateSetListener. A click on the accept-messages checkbox records its
 * state.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.View;
import android.widget.CheckBox;

import com.priderex.android.util.Prefs;
import com.priderex.android.missq.regcode.FieldKeys;
import com.priderex.missq.R;

final class UserInfoClickListener implements View.OnClickListener
{
	final UserInfoDialog owner;
	
	UserInfoClickListener(UserInfoDialog instance)
	{
		owner = instance;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (v == UserInfoDialog.dialog.findViewById(R.id.lbl_birth))
			UserInfoDialog.datePickerDialog.show();
		else if (v == UserInfoDialog.dialog.findViewById(R.id.checkBox_acceptmsg)) {
			// A CheckBox toggles before its click listener runs, so isChecked already gives the
			// new state.
			if (((CheckBox) v).isChecked()) {
				// Slot 8 gets "1" or "0", while Prefs stores the localized on or off label; the
				// UserInfoDialog constructor compares that stored label with lbl_on to restore the
				// checkbox.
				FieldKeys.profileKeys.set(8, "1");			//check
				Prefs.putStringById(R.string.preference_userinfo_msg_on, UserInfoDialog.context.getResources().getString(R.string.lbl_on));
			} else {
				FieldKeys.profileKeys.set(8, "0");
				Prefs.putStringById(R.string.preference_userinfo_msg_on, UserInfoDialog.context.getResources().getString(R.string.lbl_off));
			}
		}
	}
}
