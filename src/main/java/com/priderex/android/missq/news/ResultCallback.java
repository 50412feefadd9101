/*
 * Receives a finished fetch: the caller's token and the returned text or file path.
 */
package com.priderex.android.missq.news;

public interface ResultCallback {
	void onResult(String token, String feed);
}
