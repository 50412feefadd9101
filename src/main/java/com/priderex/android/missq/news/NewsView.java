package com.priderex.android.missq.news;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Screen contract; showError takes a numeric message rather than text.
 */
public interface NewsView {
	
	ArrayList<NewsItem> getItems();

	void showItems(String[] titles);

	void clear();

	void turnPage(int progress);

	void showError(int message);

	void openDetail(Intent intent);

	void openExternal(Intent intent);

}
