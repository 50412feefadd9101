/*
 * Holds one parsed entry: title, image path, link and detail text, plus a bitmap that starts as
 * null.
 */
package com.priderex.android.missq.news;

import android.graphics.Bitmap;

public final class NewsItem {
	public String title;
	public String imagePath;
	public String link;
	public String detail;
	public Bitmap bitmap;

	NewsItem(String title, String imagePath, String link, String detail) {
		this.title = title;
		this.imagePath = imagePath;
		this.link = link;
		this.detail = detail;
		this.bitmap = null;
	}
}
