/*
 * Handles a tap on a promotion row by marking the row selected and, when the presenter holds
 * items, opening the shared AdDialog with the whole item list and the tapped position.
 */
package com.priderex.android.missq.shell.activity;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener {

	final Activity_Promotion promotion;

	/**
	 * @param promotion
	 */
	ItemClickHandler(Activity_Promotion promotion) {
		this.promotion = promotion;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selected item 
    	view.setSelected(true);
    	// No dialog opens before a ".json" result has filled the presenter.
    	if (Activity_Promotion.requestQueue.getItems().size() > 0) {
    		Activity_Promotion.promotionDialog.showAd(Activity_Promotion.requestQueue.getItems(), position);
    	}
    }
}
