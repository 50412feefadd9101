package com.priderex.android.missq.shell.measure;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards every touch to the touch handler of the main screen and consumes it.
 */
final class PanelTouchListener implements View.OnTouchListener {
	final MainScreen panel;

	PanelTouchListener(MainScreen mainScreen) {
		panel = mainScreen;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Every touch goes to the swipe detector.
		MainScreen.swipeDetector.getGestureType(event);
		
		// Returning true consumes the touch, so views below never receive it.
		return true;
	}
}
