/*
 * Closes the dialog that WebDialog last created when the attached view is clicked.
 */
package com.priderex.android.missq.shell;

import android.view.View;

final class DismissClickListener implements
		View.OnClickListener {
	final WebDialog owner;

	DismissClickListener(WebDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
