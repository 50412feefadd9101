/*
 * Swipe handler for the detail text that moves to the previous or next item with wraparound and
 * shows it.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.Context;

import com.priderex.android.gesture.SwipeTouchListener;

final class AdInfoSwipeTouchListener extends SwipeTouchListener {
	
	final AdDialog2 owner;
	
	AdInfoSwipeTouchListener(AdDialog2 owner2, Context context) {
		super(context);
		this.owner = owner2;
	}

	@Override
	public final void onSwipeRight() {
		// A right swipe steps back and wraps from the first item to the last.
		AdDialog2.position = AdDialog2.position > 0 ? AdDialog2.position - 1 : AdDialog2.itemCount - 1;
		this.owner.showItem(AdDialog2.items, AdDialog2.position);
	}

	@Override
	public final void onSwipeLeft() {
		// A left swipe steps forward and wraps after the last item. With 3 items, position 2 is
		// greater than 1, so it becomes 0.
		AdDialog2.position = AdDialog2.position > AdDialog2.itemCount - 1 - 1 ? 0 : AdDialog2.position + 1;
		this.owner.showItem(AdDialog2.items, AdDialog2.position);
	}	
}
