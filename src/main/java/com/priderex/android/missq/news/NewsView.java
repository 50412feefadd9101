package com.priderex.android.missq.news;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Screen contract; controlSlideshow takes 0 to pause, 1 to resume, -100 to step back, and any
 * other value for the next slide.
 */
public interface NewsView {
	
	ArrayList<NewsItem> getItems();

	void showItems(String[] urls);

	void clear();

	void turnPage(int direction);

	void controlSlideshow(int command);

	void openDetail(Intent intent);

	void openExternal(Intent intent);

}
