/*
 * Click listener that moves the given Activity_Promotion one page forward through goToPage, which
 * also handles the step past the last page.
 */
package com.priderex.android.missq.shell.activity;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {

	final Activity_Promotion promotion;

	/**
	 * @param promotion
	 */
	NextPageClickListener(Activity_Promotion promotion) {

		this.promotion = promotion;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View inView) {
		promotion.goToPage(Activity_Promotion.promotionIndex + 1);
	}
}
