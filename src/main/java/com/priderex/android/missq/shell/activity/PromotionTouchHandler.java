/*
 * Swipe listener on the promotion list: a left swipe asks goToPage for the next page and a right
 * swipe for the previous one, so at either end the same call opens the manual or goes back.
 */
package com.priderex.android.missq.shell.activity;

import android.content.Context;

import com.priderex.android.gesture.SwipeTouchListener;

final class PromotionTouchHandler extends SwipeTouchListener {

	final Activity_Promotion promotion;

	/**
	 * @param promotion
	 * @param inContext
	 */
	PromotionTouchHandler(Activity_Promotion promotion, Context inContext) {
		super(inContext);
		this.promotion = promotion;
	}

	/* (non-Javadoc)
	 * @see com.priderex.android.gesture.SwipeTouchListener#onSwipeRight()
	 */
	@Override
	public final void onSwipeRight() {
		// From page 0 this passes -1, which goToPage treats as back.
		promotion.goToPage(Activity_Promotion.promotionIndex - 1);
	}

	/* (non-Javadoc)
	 * @see com.priderex.android.gesture.SwipeTouchListener#onSwipeLeft()
	 */
	@Override
	public final void onSwipeLeft() {
		promotion.goToPage(Activity_Promotion.promotionIndex + 1);
	}

}
