/*
 * Handles web events for WebDialog. When a page finishes, it swaps the back button's hourglass for
 * the home icon; on a load or SSL error, it hands the dialog's original URL to an external viewer.
 */
package com.priderex.android.missq.shell;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.priderex.missq.R;

final class DialogWebViewClient extends WebViewClient {

	final WebDialog owner;

	DialogWebViewClient(WebDialog dialog, String url) {
		owner = dialog;
		this.url = url;
	}

	private final String url;

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		final ImageButton btn = ((ImageButton) owner.dialog.findViewById(R.id.btn_back));
		btn.setBackgroundResource(R.drawable.homeicon);
	}
	
	@Override
	public final void onReceivedError(final WebView view,
			final int errorCode, final String description, final String failingUrl) {
		try {

			// This uses the URL given at construction, not failingUrl. URLs of four characters or
			// fewer are skipped, and a failed startActivity, such as when no app handles the
			// intent, is swallowed.
			if (url.length() > 4) {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				owner.context.startActivity(intent);
			}

		} catch (final Exception e) {
			// Ignore
		}

	}

	@Override
	public final void onReceivedSslError(final WebView view,
			final SslErrorHandler handler, final SslError error) {
		try {

			if (url.length() > 4) {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				owner.context.startActivity(intent);
			}

		} catch (final Exception e) {
			// Ignore
		}

	}
}
