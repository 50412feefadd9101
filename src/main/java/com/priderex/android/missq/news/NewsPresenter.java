/*
 * Fetches content for incoming Intents and decides whether to pass each one on to the view.
 * startFetch derives a URL and a type from the action and extras, stores the Intent under a token
 * and starts a FetchTask. onResult matches the token, drops the entry and gives a copy of the
 * Intent plus the fetched text to handleResponse. For the ".json" action the text is parsed into
 * NewsItems. mView and mPending are static, so the newest presenter's view and list are shared by
 * all instances.
 */
package com.priderex.android.missq.news;

import android.content.Intent;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewsPresenter implements ResultCallback {
	/**
	 * Static, so every instance reports to the view passed to the most recently built presenter.
	 */
	private static IntentCallback mView;
	private ArrayList<NewsItem> mContent = new ArrayList<NewsItem>();
	/**
	 * Reassigned by each constructor, which drops requests started earlier; their results then
	 * match no token and are ignored.
	 */
	private static ArrayList<PendingRequest> mPending;

	public NewsPresenter(IntentCallback view) {
		mPending = new ArrayList<PendingRequest>();
		mView = view;
	}

	private final class PendingRequest {
		public String token;
		public Intent intent;

		PendingRequest(String token, Intent intent) {
			this.token = token;
			this.intent = intent;
		}
	}

	/**
	 * Returns true only when the Intent was passed to the view. The registration and ".jpg"
	 * actions are passed on whatever the feed holds, while ".json" needs at least one item that
	 * was kept.
	 */
	private boolean handleResponse(Intent intent, String feed) {
		String internalDelim = ".json";

		if (intent.getAction() != null) {

			if (intent.getAction().equals("http://www.skincare.example/cgi-bin/registration2.cgi?")) {
				mView.onIntent(intent);
				return true;
			}

			if (intent.getAction().equals(internalDelim)) {
				String sectionName = "";
				String detailName = "detail";

				if (null != intent.getStringExtra("EXTRA_URL_ADDRESS")) {
					// The URL suffix picks the JSON section and the field holding item text; the
					// im feed keeps that text under "infomation" rather than "detail". An
					// unmatched URL leaves sectionName empty.
					if (intent.getStringExtra("EXTRA_URL_ADDRESS").endsWith("/etc/json/deals.json")) {
						sectionName = "deal items";
						detailName = "detail";
					}

					if (intent.getStringExtra("EXTRA_URL_ADDRESS").endsWith("/etc/json/news.json")) {
						sectionName = "news";
						detailName = "detail";
					}

					if (intent.getStringExtra("EXTRA_URL_ADDRESS").endsWith("/etc/json/activity.json")) {
						sectionName = "activity items";
						detailName = "detail";
					}

					if (intent.getStringExtra("EXTRA_URL_ADDRESS").endsWith("/etc/json/im.json")) {
						sectionName = "infos";
						detailName = "infomation";
					}

					// Earlier items are dropped first, so getItems reflects only the latest JSON
					// response, and a failed parse leaves it empty.
					mContent.clear();

					try {
						// A feed that is not JSON, such as the "Exception" marker from FetchTask,
						// throws here and leaves mContent empty.
						JSONObject result = new JSONObject(feed);

						// only read the section while the service is enabled
						if (result.getBoolean("function enabled")) {
							JSONObject section = result.getJSONObject(sectionName);

							if (section != null) {
								// traverse items, max allowable 10
								for (int i = 1; i <= 10; i++) {
									// Items are keyed "item 1" to "item 10", and org.json's
									// getJSONObject throws on a missing key. The first absent
									// index therefore ends parsing, keeping the items already
									// added.
									JSONObject itemBlock = section.getJSONObject(String.format("item %d", i));

									if (itemBlock != null) {
										String title = "";
										String imagePath = "";
										String link = "";
										String detail = "";

										title = itemBlock.getString("Title");

										// An item without an image keeps an empty detail, so the
										// length checks below drop it.
										if (itemBlock.getBoolean("use img")) { // This item has an image and detail text
											imagePath = itemBlock
													.getString("img path");
											detail = itemBlock.getString(detailName);
										}

										link = itemBlock.getString("link");

										// If the section is info, then it will not check the title, only check detail
										if (sectionName == "infos") {

											if (detail.length() > 1)
												mContent.add(new NewsItem(title, imagePath, link, detail));

										} else { // But other sections, it should check both title and detail text

											// Both lengths must exceed one, so a one-character
											// title such as "A" drops the item.
											if (title.length() > 1 && detail.length() > 1)
												mContent.add(new NewsItem(title, imagePath, link, detail));
										}
									}
								}
							}
						}

					} catch (JSONException e) {
					}

					// Without a single kept item the view is not told and false is returned.
					if (mContent.size() > 0) {
						mView.onIntent(intent);
						return true;
					}
				}

			} else
				if (intent.getAction().equals(".jpg")) {
					mView.onIntent(intent);
					return true;
				}
		}
		return false;
	}

	/**
	 * Removes only the first entry whose token matches.
	 */
	private static boolean removePending(PendingRequest p) {

		if (p != null && mPending != null) {

			for (int i = 0; i < mPending.size(); i++) {

				if (p.token.equals(mPending.get(i).token)) {
					mPending.remove(i);
					return true;
				}
			}
		}
		return true;
	}

	/**
	 * Results still in flight then find no matching token in onResult and are discarded.
	 */
	public final void clear() {
		mContent.clear();
		mPending.clear();
	}

	public final void startFetch(Intent intent) {
		String url = "";
		url = getUrl(intent);
		String type = getType(intent);

		// Only URLs longer than 27 characters with a recognized type are fetched; anything else is
		// ignored without notice.
		if (url.length() > 27 && type != "unknown") {
			// The token is the current time in milliseconds as text. It travels through FetchTask
			// back to onResult to find this entry, and onResult uses the first match if two
			// requests share a millisecond.
			PendingRequest p = new PendingRequest(String.valueOf(Calendar.getInstance().getTimeInMillis()), intent);
			if (p != null && mPending != null)
				mPending.add(p);
			FetchTask task = new FetchTask(NewsPresenter.this);
			task.execute(p.token, url, type);
		}
	}

	/**
	 * The action decides which extra supplies the URL; any other action yields "".
	 */
	private String getUrl(Intent intent) {
		String url = "";
		String internalDelim = ".json";

		if (intent != null) {
			if (intent.getAction().equals("http://www.skincare.example/cgi-bin/registration2.cgi?")) {

				if (intent.getStringExtra("http://www.skincare.example/cgi-bin/registration2.cgi?") != null)
					url = intent.getStringExtra("http://www.skincare.example/cgi-bin/registration2.cgi?");

			} else if (intent.getAction().equals(internalDelim)) {

				if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null)
					url = intent.getStringExtra("EXTRA_URL_ADDRESS");

			} else
				if (
						intent.getAction().equals(".jpg")) {
					if (
							intent.getStringExtra("EXTRA_URL_ADDRESS") != null)
						url =
								intent.getStringExtra("EXTRA_URL_ADDRESS");
				}
		}
		return url;
	}

	/**
	 * For each action the URL must pass isServerUrl and end with the suffix tied to that action. A
	 * ".json" URL gives "json", a ".jpg" URL gives "bitmap", and anything else stays "unknown".
	 */
	private String getType(Intent intent) {
		String type = "unknown";
		String internalDelim = ".json";

		if (intent != null) {
			if (intent.getAction().equals("http://www.skincare.example/cgi-bin/registration2.cgi?")) {

				if (intent.getStringExtra("http://www.skincare.example/cgi-bin/registration2.cgi?") != null) {
					String url = intent.getStringExtra("http://www.skincare.example/cgi-bin/registration2.cgi?");

					if (isServerUrl(url)
							&& url.endsWith("http://www.skincare.example/cgi-bin/registration2.cgi?"))
						type = "json";
				}

			} else if (intent.getAction().equals(internalDelim)) {

				if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
					String url = intent.getStringExtra("EXTRA_URL_ADDRESS");

					if (isServerUrl(url) && url.endsWith(internalDelim))
						type = "json";
				}

			} else if (intent.getAction().equals(".jpg")) {

				if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
					String url = intent.getStringExtra("EXTRA_URL_ADDRESS");

					if (isServerUrl(url) && url.endsWith(".jpg"))
						type = "bitmap";
				}
			}
		}
		return type;
	}

	/**
	 * Checks the text prefix and then the parsed host, ignoring case. A longer host that only
	 * begins with the expected name passes the prefix test but fails the host comparison, and an
	 * unparsable URL is rejected.
	 */
	private static boolean isServerUrl(String url) {
		if (!url.startsWith("http://www.skincare.example"))
			return false;
		try {
			URI uri = new URI(url);
			return "www.skincare.example".equalsIgnoreCase(uri.getHost());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	@Override
	public final void onResult(String token, String feed) {
		PendingRequest p = null;

		if (token != null && mPending != null)
			for (int i = 0; i < mPending.size(); i++) {

				if (token.equals(mPending.get(i).token)) {
					p = mPending.get(i);
					break;
				}
			}

		if (p != null) {
			// A copy of the stored Intent is taken before the entry is removed, so handleResponse
			// works on its own Intent.
			Intent intent = new Intent(p.intent);
			removePending(p);
			handleResponse(intent, feed);
		}
	}

	/**
	 * Returns the live list, not a copy; each JSON response and clear() empty it.
	 */
	public final ArrayList<NewsItem> getItems() {
		return mContent;
	}
}
