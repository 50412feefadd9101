/*
 * Cancel-button listener for the share dialog that takes no action of its own.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	
	final AdDialog2 owner;
	
	NoOpDialogClickListener(AdDialog2 owner2) {
		this.owner = owner2;
	}

	/**
	 * Intentionally empty, so pressing cancel runs no code of its own here.
	 */
	@Override
    public void onClick(DialogInterface dialog, int which) {
    	// Do Nothing.
    }

}
