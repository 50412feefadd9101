/*
 * A dialog button handler whose click does nothing. It only keeps the ConfirmClickListener passed
 * in.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final ConfirmClickListener outer;

	NoOpClickListener(ConfirmClickListener confirmClickListener) {
		outer = confirmClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Do nothing;
	}
}
