/*
 * Click handler for dialog buttons that does nothing of its own when pressed.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DismissListener implements OnClickListener {
	DismissListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
