/*
 * Cancel-button handler for the share dialog. It keeps a reference to its ShareScreenshotListener
 * but does nothing when clicked.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ShareCancelListener implements OnClickListener {
	final ShareScreenshotListener owner;

	ShareCancelListener(ShareScreenshotListener _owner) {
		this.owner = _owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
