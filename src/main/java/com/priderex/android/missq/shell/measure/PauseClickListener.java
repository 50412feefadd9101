/*
 * Handles the pause button. It calls host.controlSlideshow(0), the same call the ad confirm
 * listener uses to stop the slideshow, and colors the pause label red.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;
import android.widget.TextView;

import com.priderex.missq.R;

/**
 * The listener on the pause button.
 */
final class PauseClickListener implements View.OnClickListener {
	final MainScreen panel;

	PauseClickListener(MainScreen mainScreen) {
		panel = mainScreen;
	}

	@Override
	public final void onClick(View v) {
		MainScreen.host.controlSlideshow(0);
		// The color is read from resources on each click; nothing here sets it back.
		int red = MainScreen.context.getResources().getColor(R.color.red);
		((TextView)MainScreen.view.findViewById(R.id.img_pause)).setTextColor(red);
	}
}
