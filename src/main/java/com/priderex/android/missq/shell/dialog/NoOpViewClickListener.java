/*
 * Setting this listener on a view makes the view clickable while a tap has no effect; the owner is
 * fixed at construction.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that takes no action; the owner reference is stored but not read here.
 */
final class NoOpViewClickListener implements OnClickListener {
	final RecordTraceDialog owner;

	NoOpViewClickListener(RecordTraceDialog _owner) {
		this.owner = _owner;
	}

	@Override
	public void onClick(View v) {
	}
}
