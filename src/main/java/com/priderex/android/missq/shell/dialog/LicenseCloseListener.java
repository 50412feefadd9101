/*
 * Closes the license screen through the static LicenseDialog.close(), whatever view was clicked.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.View;

final class LicenseCloseListener implements android.view.View.OnClickListener {
	
	final LicenseDialog owner;
	
	LicenseCloseListener(LicenseDialog owner2) {
		this.owner = owner2;
	}
	
	@Override
	public final void onClick(View view) {
		LicenseDialog.close();		
	}

}
