/*
 * Maps horizontal swipes to slideshow steps through the static MainScreen fields. A right swipe
 * sends -100 to go back a slide, a left swipe sends 100 to go forward, and both set the pause
 * label's text colour to black.
 */
package com.priderex.android.missq.shell.measure;

import android.content.Context;
import android.widget.TextView;

import com.priderex.android.gesture.SwipeTouchListener;
import com.priderex.missq.R;

final class ScrollButtonListener extends SwipeTouchListener {
	final MainScreen owner;

	ScrollButtonListener(MainScreen owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
	@Override
	public final void onSwipeRight() {
		MainScreen.host.controlSlideshow(-100);
		int color = MainScreen.context.getResources().getColor(R.color.black);
		((TextView)MainScreen.view.findViewById(R.id.img_pause)).setTextColor(color);
	}
	
	@Override
	public final void onSwipeLeft() {
		MainScreen.host.controlSlideshow(100);
		int color = MainScreen.context.getResources().getColor(R.color.black);
		((TextView)MainScreen.view.findViewById(R.id.img_pause)).setTextColor(color);
	}
}
