package com.priderex.android.missq.shell.measure;

import android.view.View;

/**
 * The listener turning to the next page.
 */
final class NextClickListener implements View.OnClickListener {
	final MainScreen panel;

	NextClickListener(MainScreen mainScreen) {
		panel = mainScreen;
	}

	@Override
	public final void onClick(View v) {
		// Turning by 1 is the same move as a left swipe in ControlCallback.
		MainScreen.host.turnPage(1);
	}
}
