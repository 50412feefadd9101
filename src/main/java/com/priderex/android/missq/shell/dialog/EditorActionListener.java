/*
 * Saves an email, chat or line field when the user confirms it with a soft-keyboard action. It
 * writes the text both to a profile key slot (2, 6 or 7) and to the matching Prefs entry. The edit
 * fields to match against are found through UserInfoDialog's static dialog.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.priderex.android.util.Prefs;
import com.priderex.android.missq.regcode.FieldKeys;
import com.priderex.missq.R;

final class EditorActionListener implements TextView.OnEditorActionListener {
	final UserInfoDialog owner;
	
	EditorActionListener(UserInfoDialog instance)
	{
		owner = instance;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		boolean handled = false;

		// Only calls with no key event are handled; these are the calls that come from IME
		// actions. Calls caused by a hardware Enter key carry an event and return false, so the
		// default handling runs.
		if (event == null) {
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_ACTION_NEXT
					|| actionId == EditorInfo.IME_ACTION_GO
					|| actionId == EditorInfo.IME_ACTION_SEND) {

				// Matches the view by identity against the dialog's views; a view that matches
				// none still counts as handled.
				if (v == UserInfoDialog.dialog.findViewById(R.id.edit_email))
				{
					FieldKeys.profileKeys.set(2, v.getText().toString());			//email
					Prefs.putStringById(R.string.preference_userinfo_email, v.getText().toString());
				}
				else if (v == UserInfoDialog.dialog.findViewById(R.id.edit_chat))
				{
					FieldKeys.profileKeys.set(6, v.getText().toString());			//chat
					Prefs.putStringById(R.string.preference_userinfo_chat, v.getText().toString());
				}
				else if (v == UserInfoDialog.dialog.findViewById(R.id.edit_line))
				{
					FieldKeys.profileKeys.set(7, v.getText().toString());			//line
					Prefs.putStringById(R.string.preference_userinfo_line, v.getText().toString());
				}
				
				// Returning true consumes the action, so the TextView's own default handling for
				// DONE or NEXT (such as moving focus on) does not run.
				handled = true;
			}
		}
		return handled;
	}
}
