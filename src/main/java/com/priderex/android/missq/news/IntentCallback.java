/*
 * Receives an Intent that the presenter chose to pass on after a fetch.
 */
package com.priderex.android.missq.news;

import android.content.Intent;

public interface IntentCallback {
	void onIntent(Intent intent);
}
