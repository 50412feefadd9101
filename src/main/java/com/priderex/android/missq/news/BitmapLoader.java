/*
 * Downloads an image with an HTTP GET and decodes the body into a Bitmap, giving null for a
 * non-200 status, a missing body, a failed decode or any exception.
 */
package com.priderex.android.missq.news;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class BitmapLoader {

	/**
	 * Starts as "No" and becomes "OK" once a body was opened and decoding tried, even when
	 * decoding gave null.
	 */
	private String status = "No";

	/**
	 * loads a bitmap from arbitrary URI
	 * 
	 * @param location
	 *            String
	 * @return Bitmap
	 */
	public final Bitmap load(String location) {
		Bitmap result = null;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(location);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}

			final HttpEntity entity = response.getEntity();

			if (entity != null) {
				InputStream inputStream = null;

				try {
					inputStream = entity.getContent();

					try {
						// An OutOfMemoryError on a large image is swallowed, leaving result null.
						result = BitmapFactory.decodeStream(inputStream);
					} catch (OutOfMemoryError e1) { ; };
					status = "OK";

				} finally {
					if (inputStream != null)
						inputStream.close();
					entity.consumeContent();
				}
			}

		} catch (Exception e) {
			// Any failure aborts the request, and the method then returns result as it stands.
			getRequest.abort();
		}
		return result;
	}
}
