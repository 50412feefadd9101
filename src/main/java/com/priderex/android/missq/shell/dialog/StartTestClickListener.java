/*
 * Start handler for a sensitivity test. While the start view is enabled, it locks it, shows an
 * indeterminate progress dialog, then stops and restarts MissQLib with the shared listener. If
 * lib.stop() returns false, no test starts: the progress dialog closes and the start view is
 * re-enabled. Otherwise it stays disabled until DialogHandler receives a result code.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.priderex.missq.R;

final class StartTestClickListener implements OnClickListener {
	final SensitivityDialog owner;

	StartTestClickListener(SensitivityDialog _owner) {
		this.owner = _owner;
	}

	@Override
	public void onClick(View v) {
		if (SensitivityDialog.enabled) {
			SensitivityDialog.enabled = false;
			// An OutOfMemoryError here is ignored and the test still starts; progressDialog then
			// keeps its earlier value.
			try {
				// The final true makes the progress bar indeterminate.
				SensitivityDialog.progressDialog = ProgressDialog
						.show(SensitivityDialog.context, null,
								SensitivityDialog.context
										.getString(R.string.lbl_sense_setting_alert),
								true);
			} catch (OutOfMemoryError oe) {
			}
			if (SensitivityDialog.lib.stop()) {
				// Results come back through SensitivityDialog.onUpdate to its handler.
				SensitivityDialog.lib.start(SensitivityDialog.libListener);
			} else {
				if (null != SensitivityDialog.progressDialog) {
					SensitivityDialog.progressDialog.dismiss();
				}
				SensitivityDialog.enabled = true;
			}
		}
	}
}
