/*
 * When MainScreen.adShown is set, stops the slideshow with controlSlideshow(0), then readies the
 * shared dialog as non-cancelable and fills it with the ad text, bubble text and link. A
 * ResumeDismissListener calls controlSlideshow(1) when the dialog closes. A click with adShown
 * false does nothing.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;

/**
 * Pauses the host and shows the tool bar dialog, when the ad is shown.
 */
final class ConfirmClickListener implements View.OnClickListener {
	final MainScreen panel;

	ConfirmClickListener(MainScreen mainScreen) {
		panel = mainScreen;
	}

	@Override
	public final void onClick(View v) {
		if (MainScreen.adShown) {
			MainScreen.host.controlSlideshow(0);
			MainScreen.dialog.reset();
			MainScreen.dialog.prepare();
			MainScreen.dialog.setCancelable(false);

			// This pairs the stop above with a call of controlSlideshow(1) on dismissal.
			MainScreen.dialog.setDismissListener(new ResumeDismissListener(this));
			new NoOpClickListener(this);
			MainScreen.dialog.release();
			MainScreen.dialog.setShareContent(MainScreen.adText, MainScreen.adBubbleText, MainScreen.adBubbleLink);
			MainScreen.dialog.show();
		}
	}
}
