/*
 * Saves a newly entered license key when the confirm button is pressed.
 */
package com.priderex.android.missq.shell.dialog;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.android.missq.regcode.FieldKeys;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

final class LicenseConfirmListener implements android.view.View.OnClickListener {
	
	final LicenseDialog owner;
	
	LicenseConfirmListener(LicenseDialog owner2) {
		this.owner = owner2;
	}
	
	@Override
	public final void onClick(View view) {
		
		EditText edit_licensekey = (EditText) LicenseDialog.dialog.findViewById(R.id.licensekey);
		// Acts only on real input. An empty field, or the mask shown after a key is saved, is
		// ignored, so pressing confirm again does not save the mask as a key.
		if (edit_licensekey.getText().toString().isEmpty() == false && edit_licensekey.getText().toString().equals("********") == false) {
			Prefs.putStringById(R.string.preference_reg, edit_licensekey.getText().toString());
			// Saving a key also turns both logo preferences to "OFF".
			Prefs.putStringById(R.string.preference_splashlogo_on, "OFF");
			Prefs.putStringById(R.string.preference_mainlogo_on, "OFF");
			// Uses the device serial on API 9 and later, and a fixed fallback string on older
			// platforms. Entry 0 of idKeys gets the key and entry 1 gets this value.
			final String serial = Build.VERSION.SDK_INT >= 9 ? Build.SERIAL : "1234567";
			FieldKeys.idKeys.set(0, edit_licensekey.getText().toString());
			FieldKeys.idKeys.set(1, serial);
			
			((TextView) LicenseDialog.dialog.findViewById(R.id.img_dwbmp)).setText(LicenseDialog.context.getResources().getString(R.string.txt_license_check_msg));

			// Empties the cache directory, then masks the field so the saved key isn't shown.
			LicenseDialog.deleteRecursive(Prefs.getCacheDir());
			((EditText) LicenseDialog.dialog.findViewById(R.id.licensekey)).setText("********");
		}

	}
	
}
