/*
 * Lets a swipe on the ad text move through the ad list by changing AdDialog's shared index and
 * redisplaying.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.Context;

import com.priderex.android.gesture.SwipeTouchListener;

final class AdTextSwipeListener extends SwipeTouchListener {

	final AdDialog dialog;
	
	AdTextSwipeListener(AdDialog dialog, Context ctx) {
		super(ctx);
		this.dialog = dialog;
	}

	@Override
	public final void onSwipeRight() {
		// Moving back wraps at the start: with 3 items, index 0 becomes 2 and index 2 becomes 1.
		AdDialog.currentIndex = (AdDialog.currentIndex > 0) ? (AdDialog.currentIndex - 1) : (AdDialog.adCount - 1);
		this.dialog.showAd(AdDialog.ads, AdDialog.currentIndex);
	}
	
	@Override
	public final void onSwipeLeft() {
		AdDialog.currentIndex = (AdDialog.currentIndex > (AdDialog.adCount - 1 - 1)) ? (0) : (AdDialog.currentIndex + 1);
		this.dialog.showAd(AdDialog.ads, AdDialog.currentIndex);
	}
}
