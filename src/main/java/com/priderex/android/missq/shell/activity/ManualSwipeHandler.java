/*
 * Swipe listener for the manual screen: a right swipe returns to the last promotion page and a
 * left swipe does nothing.
 */
package com.priderex.android.missq.shell.activity;

import android.content.Context;
import android.content.Intent;

import com.priderex.android.gesture.SwipeTouchListener;

final class ManualSwipeHandler extends SwipeTouchListener {

	final Activity_Manual manual;

	/**
	 * @param inManual
	 * @param inContext
	 */
	ManualSwipeHandler(Activity_Manual inManual, Context inContext) {
		super(inContext);
		manual = inManual;
	}

	/* (non-Javadoc)
	 * @see com.priderex.android.gesture.SwipeTouchListener#onSwipeRight()
	 */
	@Override
	public final void onSwipeRight() {
		Intent intent = new Intent();
		// Page 2 is the last list page; goToPage opens the manual one step past it at index 3. The
		// manual activity then finishes, so back from page 2 does not return to it.
		intent.putExtra("PromotionId", 2);
		intent.putExtra("PromotionUrl", Activity_Manual.promotionUrls);
		intent.setClass(manual, Activity_Promotion.class);
		manual.overridePendingTransition(0, 0);
		manual.startActivity(intent);
		manual.overridePendingTransition(0, 0);
		manual.finish();
	}

	/* (non-Javadoc)
	 * @see com.priderex.android.gesture.SwipeTouchListener#onSwipeLeft()
	 */
	@Override
	public final void onSwipeLeft() {
		// no action
	}
	
}
