/*
 * Runs one download off the UI thread and hands the outcome to a ResultCallback along with the
 * caller's token. execute takes the token, the URL and the type in that order. "json" and "txt"
 * return the body text, while "bitmap" saves the image as a PNG in the cache directory and returns
 * the file path. An empty outcome reaches the callback as "Exception".
 */
package com.priderex.android.missq.news;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;

import com.priderex.android.util.Prefs;
import com.priderex.android.missq.regcode.Base64Codec;

public final class FetchTask extends AsyncTask<String, Void, String> {
	private ResultCallback mListener;
	/**
	 * Set by fetch on the worker thread and read later in onPostExecute to tag the result.
	 */
	private String mToken;
	private String mType;

	public FetchTask(ResultCallback listener) {
		mListener = listener;
	}

	private String fetch(String... arg0) {
		String feed = "";

		mToken = arg0[0] != null ? arg0[0] : "";
		String url = arg0[1];
		// A null or unrecognized type matches no branch, so feed stays empty and the callback gets
		// "Exception".
		mType = arg0[2] != null ? arg0[2] : "";

		try {
			if (mType.equals("json")) {
				TextLoader loader = new TextLoader();
				feed = loader.fetchText(url);

			} else if (mType.equals("txt")) {
				TextLoader loader = new TextLoader();
				feed = loader.fetchText(url);

			} else if (mType.equals("bitmap")) {
				BitmapLoader loader = new BitmapLoader();
				Bitmap bitmap = loader.load(url);

				if (bitmap != null) {
					// Named by the encoded URL, so one URL always reuses one cache file; feed
					// becomes the file path once the file is written.
					String path = Prefs.getCacheDir() + "/" + Base64Codec.encode(url);
					FileOutputStream out = new FileOutputStream(path);
					try {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
					} finally {
						out.close();
					}
					feed = path;

					// Only the file path goes back to the caller, so the bitmap is released here.
					if (bitmap != null && !bitmap.isRecycled())
						bitmap.recycle();
				}
			}

		} catch (Exception e) { ; };
		return feed;
	}
	
	@Override
	protected final String doInBackground(String... arg0) {
		return fetch(arg0);
	}

	@Override
	protected final void onPostExecute(String feed) {
		if (feed.equals("") || feed == null)
			mListener.onResult(mToken, "Exception");
		else
			mListener.onResult(mToken, feed);
	}
}
