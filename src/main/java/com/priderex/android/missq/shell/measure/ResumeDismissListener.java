package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

/**
 * Listener triggered when the tool bar dialog is dismissed.
 */
final class ResumeDismissListener implements DialogInterface.OnDismissListener {
	final ConfirmClickListener outer;

	ResumeDismissListener(ConfirmClickListener confirmClickListener) {
		outer = confirmClickListener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// This undoes the run state 0 that ConfirmClickListener sets before showing the dialog.
		MainScreen.host.controlSlideshow(1);
	}
}
