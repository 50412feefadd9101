/*
 * Shows one of three promotion list pages and switches between them when the user swipes. onResume
 * calls loadPage, which shows a progress dialog, sets the title and page dots and starts a ".json"
 * fetch on the NewsPresenter. Results come back through onIntent, which fills the list from the
 * item titles and then requests each item's image one at a time as ".jpg" fetches. goToPage
 * reloads this activity in place for pages 0 to 2, opens Activity_Manual for 3 and goes back for
 * anything else. Most state is static, so the helper listener classes here read promotionIndex,
 * requestQueue and promotionDialog directly, and onCreate reassigns most of it for each new
 * instance.
 */
package com.priderex.android.missq.shell.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.priderex.android.gesture.SwipeDirectionDetector;
import com.priderex.android.missq.news.IntentCallback;
import com.priderex.android.missq.news.NewsPresenter;
import com.priderex.android.missq.shell.adapter.ItemListAdapter;
import com.priderex.android.missq.shell.dialog.AdDialog;
import com.priderex.android.missq.shell.dialog.ValueCallback;
import com.priderex.android.ui.shape.DotIndicator;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

import java.util.ArrayList;

public class Activity_Promotion extends Activity implements View.OnClickListener, IntentCallback, ValueCallback {
		
	/**
	 * Static so ItemClickHandler can read the fetched items; onCreate replaces it with a new
	 * presenter built with this activity.
	 */
	static NewsPresenter requestQueue;
	
	// Internal Members
	private static ProgressDialog progressDialog;
	/**
	 * Parallel tables indexed by promotionIndex, holding the title string and the row layout of
	 * each page; their length of 3 sets the page range checked in goToPage and onCreate.
	 */
	private static final class PageResources {
		private static int[] titleIds = { R.string.label_frag_deal, R.string.label_frag_activity, R.string.label_frag_message };
		private static int[] layoutIds = { R.layout.deal_item_list, R.layout.activity_item_list, R.layout.message_item_list };
	}
	/**
	 * While true, goToPage reloads the list inside this activity; when false, it starts a fresh
	 * Activity_Promotion for the new page.
	 */
	private static boolean reuseLayout = true;
	private static ItemListAdapter promotionAdapter = null;
	private static String[] promotionUrls = null;
	/**
	 * Current page, 0 to 2 on this screen; package-visible so the click and swipe handlers can
	 * compute the neighbouring page.
	 */
	static int promotionIndex = 0;
	private static Context context;
	private static Intent intent = new Intent();
	private static SwipeDirectionDetector gestureDetector;	
	static AdDialog promotionDialog;
	/**
	 * Stays empty unless onCreate or goToPage built it from the "PromotionUrl" extra; loadPage
	 * uses its length to decide whether to fetch.
	 */
	private static String currentUrl = "";

	/**
	 * Replaces any open progress dialog, sets the title and page dots for inIndex, then starts
	 * that page's fetch; when a fetch starts, the dialog stays up until onIntent dismisses it on
	 * the result.
	 */
	private void loadPage(int inIndex) {
		
		promotionIndex = inIndex;

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		// An OutOfMemoryError while building the dialog is swallowed, so the page still loads
		// without a spinner.
		try {
			progressDialog = ProgressDialog.show(this, getString(R.string.blank), 
			getString(R.string.txt_downloading), true);
			progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressDialog.setCancelable(true);
		} catch (OutOfMemoryError e) { }
		
		((TextView) findViewById(R.id.lbl_title)).setText(PageResources.titleIds[promotionIndex]);
		// The dot indicator counts from 1, so page 0 draws dot 1.
		DotIndicator.drawDots(this, findViewById(R.id.img_pagecount), promotionIndex + 1);
		
		// Fetches only when currentUrl is longer than 27 characters and the extras hold more than
		// 3 URLs; the request address is rebuilt from the extras at promotionIndex, not taken from
		// currentUrl.
		if (currentUrl.length() > 27) {
			String[] tempUrls = intent.getExtras().getStringArray("PromotionUrl");
			if (tempUrls != null && tempUrls.length > 3) { 
				Intent tempIntent = new Intent();
				tempIntent.setAction(".json");
				tempIntent.putExtra("EXTRA_URL_ADDRESS", "http://www.skincare.example" + intent.getExtras().getStringArray("PromotionUrl")[promotionIndex]);
				requestQueue.startFetch(tempIntent);				
				// Returning here leaves the progress dialog open for onIntent to close.
				return;
			}
		}
		// With nothing to fetch, no result comes to close the dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	final View.OnClickListener nextClickListener = new NextPageClickListener(this);
	
	/**
	 * Returns true in every branch. With 3 pages: from page 2 a next swipe passes 3, which opens
	 * Activity_Manual; from page 0 a back swipe passes -1, which acts like the back key.
	 */
	final boolean goToPage(int index) {
		if (index >= 0 && index < PageResources.layoutIds.length) {
			if (reuseLayout == false) {
				intent.putExtra("PromotionId", index);
				intent.putExtra("PromotionUrl", promotionUrls);
				intent.setClass(Activity_Promotion.this, Activity_Promotion.class);
				// Calling overridePendingTransition(0, 0) around startActivity turns off the
				// window animation, so the switch looks like one screen.
				overridePendingTransition(0, 0);
				startActivity(intent);
				overridePendingTransition(0, 0);
			} else {
			
				if (index >= 0 && index < PageResources.layoutIds.length) {

					// Reset first, so a missing or short URL array leaves currentUrl empty and
					// loadPage skips the fetch.
					currentUrl = "";
					String[] tempUrls = intent.getExtras().getStringArray("PromotionUrl");
					if (tempUrls != null && tempUrls.length > 3) {
						currentUrl = "http://www.skincare.example" + tempUrls[index];
					}
					((ListView) findViewById(R.id.list_promotion)).setAdapter(null);
					if (promotionAdapter != null) {
						promotionAdapter.notifyDataSetChanged();
					}
					// Clears the presenter before loadPage starts the next request.
					requestQueue.clear();
					loadPage(index);
				}
			}
		} else if (index == PageResources.layoutIds.length) {

			// Index 3 and the URL array go along, so the manual screen has the URLs that
			// ManualSwipeHandler passes back when it returns to page 2.
			intent.putExtra("PromotionId", index);
			intent.putExtra("PromotionUrl", promotionUrls);
			intent.setClass(Activity_Promotion.this, Activity_Manual.class);
			overridePendingTransition(0, 0);
			startActivity(intent);
			overridePendingTransition(0, 0);			
		} else {
			super.onBackPressed();
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.priderex.android.missq.shell.dialog.ValueCallback#onValue(int)
	 */
	@Override
	public final void onValue(int position) {

		// Ignores a position at or past the adapter's count, including every position while no
		// adapter exists (count 0); otherwise it highlights that row and scrolls it to the top.
		int defaultItemIndex = 0;
		defaultItemIndex = position;
		ListView listView = (ListView) findViewById(R.id.list_promotion);

		int promotionListTotalCount = 0;
		if (promotionAdapter != null) {
			promotionListTotalCount = promotionAdapter.getCount();
		}
	
		if (defaultItemIndex < promotionListTotalCount) {
	
			promotionAdapter.setSelectedPosition(defaultItemIndex);
			// invalidateViews redraws the visible rows so the new selection shows at once.
			listView.invalidateViews();
			listView.setSelectionFromTop(defaultItemIndex, 0);
			listView.setSelection(defaultItemIndex);
			listView.requestFocus();
		}
	}
			

	/* (non-Javadoc)
	 * @see com.priderex.android.missq.news.IntentCallback#onIntent(android.content.Intent)
	 */
	@Override
	public final void onIntent(Intent intent) {
		
		// Handles two chained result types. ".json" closes the dialog, builds the adapter and asks
		// for the first image; ".jpg" asks for the image after the one just returned. With 3 items
		// the order is json, jpg 0, jpg 1, jpg 2; the result for 2 computes 3, which fails the
		// size test and ends the chain.
		if (intent.getAction().equals(".json")) {

			// A result without an address extra is ignored, and the dialog stays open.
			if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
				
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				
				if (requestQueue.getItems().size() > 0) {
									
					ArrayList<String> texts = new ArrayList<String>();
					
					for (int i = 0; i < requestQueue.getItems().size(); i++) { 
						texts.add(requestQueue.getItems().get(i).title);
					}

					// The row layout follows the page that is shown when the result arrives.
					int resource = PageResources.layoutIds[promotionIndex];
					
					promotionAdapter = new ItemListAdapter(this, resource, R.id.name, texts);

					if (promotionAdapter != null) {

						((ListView) findViewById(R.id.list_promotion)).setAdapter(promotionAdapter);
						((ListView) findViewById(R.id.list_promotion)).setTextFilterEnabled(true);
				        ((ListView) findViewById(R.id.list_promotion)).setOnItemClickListener(new ItemClickHandler(this));
					}
				}
				
	            // Only the first image is requested here; each ".jpg" result requests the next, so
	            // one image request is in flight at a time.
	            if (requestQueue.getItems().size() > 0) {

	            	Intent newIntent = new Intent();
	            	newIntent.setAction(".jpg");
	            	String url = "http://www.skincare.example" + requestQueue.getItems().get(0).imagePath;
	            	newIntent.putExtra("URL_PROMOTION_JPEG_INDEX", 0);
	            	newIntent.putExtra("EXTRA_URL_ADDRESS", url);
	            	requestQueue.startFetch(newIntent);
	            }
			}

		} else if (intent.getAction().equals(".jpg")) {

			if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
			
				// fetch the next image in the list
				int positionIndex = intent.getIntExtra("URL_PROMOTION_JPEG_INDEX", -1) + 1;
				
	            // positionIndex > 0 rejects the -1 default: a result missing the index extra gives
	            // 0 and stops the chain.
	            if (positionIndex > 0 && positionIndex < requestQueue.getItems().size()) {
	
	            	Intent newIntent = new Intent();
	            	newIntent.setAction(".jpg");
	            	String url = "http://www.skincare.example" + requestQueue.getItems().get(positionIndex).imagePath;
	            	newIntent.putExtra("URL_PROMOTION_JPEG_INDEX", positionIndex);
	            	newIntent.putExtra("EXTRA_URL_ADDRESS", url);
	            	requestQueue.startFetch(newIntent);
	            }
			}
		}
	}
			
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View inView) {
		// Runs for btn_back, registered in onCreate, and behaves like the back key.
		super.onBackPressed();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_promotion); 

		context = this;
		requestQueue = new NewsPresenter(this);
		
		// Gesture
		
		gestureDetector = new SwipeDirectionDetector(ScreenMetrics.getSwipeDistance());

		promotionDialog = new AdDialog(context);

		// Replaces the static intent with the launching one; goToPage and loadPage later read its
		// "PromotionUrl" extra.
		intent = getIntent();
		// Bundle.getInt returns 0 when the key is absent, so a missing id opens the first page.
		promotionIndex = intent.getExtras().getInt("PromotionId");

		// currentUrl is set only when the index is in range and there are more than 3 URLs;
		// otherwise the static field keeps its earlier value.
		if (promotionIndex >= 0 && promotionIndex < PageResources.layoutIds.length) {

			String[] tempUrls = intent.getExtras().getStringArray("PromotionUrl");
			if (tempUrls != null && tempUrls.length > 3) {

				promotionUrls = intent.getExtras().getStringArray("PromotionUrl");
				currentUrl = "http://www.skincare.example" + intent.getExtras().getStringArray("PromotionUrl")[promotionIndex];
			}
		}
		
		// set screen metrics
		ViewUtils.setSize(findViewById(R.id.tab_setting_bar_title).getLayoutParams(),
						  ScreenMetrics.getBarWidth(), ScreenMetrics.getBarHeight());
		ViewUtils.setSize(findViewById(R.id.tab_list_rect).getLayoutParams(),
						  ScreenMetrics.getBarWidth(), ScreenMetrics.getListHeight());
		ViewUtils.setSize(findViewById(R.id.btn_back).getLayoutParams(),
						  ScreenMetrics.getButtonSize(), ScreenMetrics.getButtonSize());
		ViewUtils.setSize(findViewById(R.id.bar_pagecount).getLayoutParams(),
						  ScreenMetrics.getBarWidth(), ScreenMetrics.getBarHeight());
		ViewUtils.setSize(findViewById(R.id.img_pagecount).getLayoutParams(),
						  ScreenMetrics.getPageCountWidth(), ScreenMetrics.getBarHeight());
		ViewUtils.setMargins(findViewById(R.id.btn_back), 0, 0, ScreenMetrics.getButtonMargin(), 0);
		ViewUtils.setMargins(findViewById(R.id.img_pagecount), 0, 0, ScreenMetrics.getPageCountMargin(), ScreenMetrics.getPageCountMargin());
	
		((TextView) findViewById(R.id.lbl_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getTitleTextSize());
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Swipes on the list go to PromotionTouchHandler; onTouchEvent handles touches elsewhere
		// on the activity.
		findViewById(R.id.list_promotion).setOnTouchListener(new PromotionTouchHandler(this, context));
		
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Every return to the foreground reloads and fetches the current page again.
		loadPage(promotionIndex);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Other gesture values change nothing, and the event always goes on to the default
		// handling.
		int direction = gestureDetector.getGestureType(ev);
		// swipe to the next or the previous page
		if(3 == direction) {
			goToPage(promotionIndex +1);
		} else if(2 == direction) {
			goToPage(promotionIndex -1);
		}
		return super.onTouchEvent(ev);
	}

	
}
