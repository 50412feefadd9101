/*
 * Editor-action listener for the license screen that never consumes the action.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

final class LicenseEditorListener implements TextView.OnEditorActionListener {
	
	final LicenseDialog owner;
	
	LicenseEditorListener(LicenseDialog owner2) {
		this.owner = owner2;
	}
	
	@Override
	public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
		// Returning false leaves the editor action unconsumed, so the default handling for that
		// action still runs.
		return false;
	}

}
