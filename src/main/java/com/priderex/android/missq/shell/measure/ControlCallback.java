/*
 * Maps horizontal swipes to page turns on MainScreen.host. A right swipe turns by -1 and a left
 * swipe by +1.
 */
package com.priderex.android.missq.shell.measure;

import android.content.Context;

import com.priderex.android.gesture.SwipeTouchListener;

/**
 * Turns pages on swipe gestures.
 */
final class ControlCallback extends SwipeTouchListener {
	final MainScreen panel;

	ControlCallback(MainScreen mainScreen, Context context) {
		super(context);
		panel = mainScreen;
	}

	@Override
	public final void onSwipeRight() {
		MainScreen.host.turnPage(-1);
	}

	@Override
	public final void onSwipeLeft() {
		MainScreen.host.turnPage(1);
	}
}
