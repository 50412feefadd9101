/*
 * Cancel action for the share dialog that does nothing, so ShareDialog's dismiss after the
 * callback is the only effect.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	final AdDialog dialog;
	
	NoOpClickListener(AdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int buttonId) {
		//Do Nothing;	
	}
}
