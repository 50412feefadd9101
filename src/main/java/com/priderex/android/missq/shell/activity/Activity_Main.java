/*
 * Runs a splash screen that becomes the tabbed main screen, and drives a timed promotion
 * slideshow. onCreate sizes and decodes the splash images, may replace them with cached per-vendor
 * images, and starts a SplashTask thread. On message 1, SplashHandler recycles those bitmaps,
 * switches to the main layout, builds the router, presenter, slideshow handler, database and tabs,
 * and then sets initialized. Promotion data arrives as a chain: showItems fetches a .json list,
 * the .json result fetches image 0, and each .jpg result fetches the next image and starts the
 * slideshow the first time. All state is static and shared by every instance and both handlers.
 */
package com.priderex.android.missq.shell.activity;

import static com.priderex.android.util.BitmapUtil.mark;
import static com.priderex.android.util.BitmapUtil.recycle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.priderex.android.database.MeasureDatabase;
import com.priderex.android.gesture.SwipeDirectionDetector;
import com.priderex.android.ui.shape.BitmapHelper;
import com.priderex.android.missq.news.IntentCallback;
import com.priderex.android.missq.news.IntentRouter;
import com.priderex.android.missq.news.NewsItem;
import com.priderex.android.missq.news.NewsPresenter;
import com.priderex.android.missq.news.NewsView;
import com.priderex.android.missq.shell.TabController;
import com.priderex.android.missq.regcode.Base64Codec;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.TimeLog;
import com.priderex.android.util.UnicodeUnescape;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Activity_Main extends Activity implements DialogInterface.OnDismissListener, IntentCallback, NewsView {

	private static TabController tabController;
	private static Context appContext;
	private static SwipeDirectionDetector gestureHelper;
	private static IntentRouter promotionRepository;
	/**
	 * Created in onCreate on the UI thread, so its messages run there; only a message whose what
	 * is 1 has any effect.
	 */
	static SplashHandler splashHandler;
	private static NewsPresenter promotionLoader;
	private static SlideshowHandler slideshowHandler;
	/**
	 * Reused for both Activity_Promotion and Activity_Manual launches, so extras put for one stay
	 * on the intent for the other.
	 */
	private static Intent promotionIntent = new Intent();
	/**
	 * Reused for every slide; each dispatch overwrites its action and its three extras.
	 */
	private static Intent slideIntent = new Intent();
	private static String promotionPath = null;
	private static boolean slideshowStarted = false;
	/**
	 * Grows to one past the highest image index whose fetch result has arrived in onIntent, and
	 * nothing in this class ever lowers it.
	 */
	private static int slideCount = 0;
	/**
	 * Index of the next slide SlideshowHandler will show, not the one currently on screen; it
	 * wraps to 0 after slideCount - 1.
	 */
	private static int slideIndex = 0;
	/**
	 * Set only at the end of the splash switch; until then, onTouchEvent falls back to default
	 * handling.
	 */
	private static boolean initialized = false;
	private static Bitmap splashBackground = null;
	private static Bitmap rightBottomImage = null;
	private static Bitmap leftBottomImage = null;
	/**
	 * The latest array passed to showItems; its entry at index 3 is the promotion list path.
	 */
	private static String[] promotionUrls = null;
	private static boolean slideshowPaused = false;
	
	@Override
	public final void clear() {
		promotionRepository.clear();
		slideshowHandler.removeCallbacksAndMessages(null);
		slideshowStarted = false;
	}
	
	// 0 pauses the slideshow, 1 resumes it, -100 steps back, any other value shows the next slide
	@Override
	public final void controlSlideshow(int direction) {
		if (direction == 0)
			slideshowPaused = true;
		else if (direction == 1)
			slideshowPaused = false;
		else {
			// Example: with slideCount 3 and slideIndex 1 (slide 0 on screen), the two steps give
			// 0 and then 2, so slide 2 is shown next.
			if (direction == -100) {
				// the index already points past the shown slide, so step back twice
				slideIndex = slideIndex == 0 ? slideCount - 1 : slideIndex - 1;
				slideIndex = slideIndex == 0 ? slideCount - 1 : slideIndex - 1;
			}
		    
		    // slideIndex can only be negative when slideCount is 0, since stepping back from 0
		    // then gives -1 and -2; in that case no slide is sent.
		    if (slideIndex >= 0) {
				// Drops any pending tick and sends one right away. SlideshowHandler then shows the
				// slide at slideIndex and schedules the next one 8 s later, so a manual step
				// restarts the timer.
				Message msg = slideshowHandler.obtainMessage();
				slideshowHandler.removeCallbacksAndMessages(null);
				slideshowHandler.sendMessage(msg);
			    slideshowPaused = false;
		    }
		}
	}
		
	@Override
	public final void onIntent(Intent intent) {		
		Intent promotionIntent;		
		String urlAddress;
    	
		// A .json result means the list is loaded, so image 0 is requested. The URL in the result
		// is only checked for null and is then replaced by the address of the first item's image.
		if (intent.getAction().equals(".json")) {
	  		if ((urlAddress = intent.getStringExtra("EXTRA_URL_ADDRESS")) != null) {
				promotionIntent = new Intent(); 
				promotionIntent.setAction(".jpg");

				urlAddress = "http://www.skincare.example" + promotionLoader.getItems().get(0).imagePath;
				promotionIntent.putExtra("URL_PROMOTION_JPEG_INDEX", 0);
				promotionIntent.putExtra("EXTRA_URL_ADDRESS", urlAddress);
				promotionLoader.startFetch(promotionIntent);
	   		}
	  	} 
	  	else if (intent.getAction().equals(".jpg")) {
	  		if ((urlAddress = intent.getStringExtra("EXTRA_URL_ADDRESS")) != null) {
		    	// Index of the next image to fetch: the finished index plus one. A missing index
		    	// gives -1 + 1 = 0, which fails the > 0 check below, so no fetch is chained. After
		    	// image 2 arrives, for example, slideCount becomes at least 3.
		    	int promotionIndex = intent.getIntExtra("URL_PROMOTION_JPEG_INDEX", -1) + 1;
			    
		    	if (promotionIndex > slideCount)
		    		slideCount = promotionIndex;
			    
		    	// The chain stops when the index reaches the item count; with 4 items, the last
		    	// request is for index 3.
		    	if (promotionIndex > 0 && promotionIndex < promotionLoader.getItems().size()) {
					promotionIntent = new Intent();
					promotionIntent.setAction(".jpg");

					urlAddress = "http://www.skincare.example" + promotionLoader.getItems().get(promotionIndex).imagePath;
					promotionIntent.putExtra("URL_PROMOTION_JPEG_INDEX", promotionIndex);
					promotionIntent.putExtra("EXTRA_URL_ADDRESS", urlAddress);
					promotionLoader.startFetch(promotionIntent);
		    	}
					
				// The first image result starts the slideshow: the first slide appears after 10 s,
				// and SlideshowHandler spaces later slides 8 s apart.
				if (!slideshowStarted) {
					slideshowStarted = true;
			        slideIndex = 0;
					slideshowHandler.sendEmptyMessageDelayed(0, 10000);
				}
	  		}
	  	}
    }
	
	@Override
	public final void showItems(String[] urls) {
		promotionIntent.putExtra("PromotionUrl", urls.clone());
		
		String updateText = "onPromotionUpdate::" + urls[0] + ":" + urls[1] + ":" + urls[2] + ":" + urls[3];
		promotionUrls = urls;
		promotionPath = urls[3];
		
		final Intent intent = new Intent();
		intent.setAction(".json");
		intent.putExtra("EXTRA_URL_ADDRESS", "http://www.skincare.example" + promotionPath);
		promotionLoader.startFetch(intent);
	}
	
	@Override
	public final ArrayList<NewsItem> getItems() {
		return promotionRepository.getSuggestions();
	}
	
	@Override
	public final void turnPage(int value) {
		if (value == 1) {
	   		promotionIntent.putExtra("PromotionId", 0);
	   		promotionIntent.setClass(this, Activity_Promotion.class);
	   		overridePendingTransition(0, 0);
	   		startActivity(promotionIntent);
	   		overridePendingTransition(0, 0);
		} else
		if (value == -1) {
	   		promotionIntent.putExtra("PromotionUrl", promotionUrls);
	   		promotionIntent.setClass(this, Activity_Manual.class);
	   		overridePendingTransition(0, 0);
	   		startActivity(promotionIntent);
	   		overridePendingTransition(0, 0);
		}
	}
	
	@Override
	public final void openDetail(Intent intent) {
		promotionRepository.enqueue(intent);
	}
	
	@Override
	public final void openExternal(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
      		if (action != null) {
      			if (action.equals("http://www.skincare.example/cgi-bin/registration2.cgi?"))
      				tabController.dispatchIntent(0, intent);
      			else if (action.equals("http://www.skincare.example/cgi-bin/registration.cgi?"))
      				tabController.dispatchIntent(0, intent);
      			else if (action.equals("http://www.skincare.example/cgi-bin/sharelink.cgi?"))
      				tabController.dispatchIntent(2, intent);
      			else if (action.equals("/resource/img/share/img2-1.jpg"))
      				tabController.dispatchIntent(2, intent);
      			else if (action.equals("http://www.skincare.example/cgi-bin/skinrecord.cgi?"))
      				tabController.dispatchIntent(1, intent);
      			else if (action.equals(".json"))
      				tabController.dispatchIntent(1, intent);
      			else if (action.equals(".jpg"))
      				tabController.dispatchIntent(1, intent);
      		}
		}	
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event){
		if (!initialized)
			return super.onTouchEvent(event);
		
        int currentTab = tabController.getCurrentTab(), gestureType = 0;
        if (currentTab == 0) {
        	gestureType = gestureHelper.getGestureType(event);
        }
        // gesture 3 opens the promotion page, gesture 2 the user manual
 		if (3 == gestureType) {
 			turnPage(1);
 		} else if (2 == gestureType) {
 			turnPage(-1);
 		} else {
 	        return super.onTouchEvent(event);
 		}
 		
 		return true;
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	TimeLog.logElapsed(0, System.currentTimeMillis());
    	TimeLog.logElapsed(1, System.currentTimeMillis());

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        
        ScreenMetrics.setScreenWidth(this.getWindowManager().getDefaultDisplay().getWidth());
        ScreenMetrics.setScreenHeight(this.getWindowManager().getDefaultDisplay().getHeight());
        // The base font size is scaled by 160 / densityDpi; for example, a base of 30 on a 320 dpi
        // screen gives 15.
        float fontSize = ScreenMetrics.getBaseFontSize() * DisplayMetrics.DENSITY_DEFAULT / densityDpi;    
        ScreenMetrics.setFontSize(fontSize);
        
        mark(2);
 
        splashHandler = new SplashHandler(this);
                
    	setContentView(R.layout.dialog_center_splash);

    	// Prefs must be initialized before the preference reads further down.
    	Prefs.init(this);
        
    	ViewUtils.setMargins(findViewById(R.id.img_leftbottom), 0, ScreenMetrics.getMarginSize(), 0, ScreenMetrics.getMarginSize());
    	ViewUtils.setSize(findViewById(R.id.img_leftbottom).getLayoutParams(), ScreenMetrics.getSwipeThreshold(), (ScreenMetrics.getSwipeThreshold() - ScreenMetrics.getBaseFontSize()) / 3);
    	ViewUtils.setSize(findViewById(R.id.img_leftbottom_dummy).getLayoutParams(), ScreenMetrics.getSwipeThreshold(), (ScreenMetrics.getSwipeThreshold() - ScreenMetrics.getBaseFontSize()) / 3);
    	ViewUtils.setSize(findViewById(R.id.img_rightbottom).getLayoutParams(), ScreenMetrics.getScreenWidth(), ScreenMetrics.getScreenWidth() - ScreenMetrics.getBottomOffset());

    	// The bundled images are decoded first, so the splash has something to show even when no
    	// cached vendor image exists.
    	leftBottomImage = BitmapHelper.decodeResource(getResources(), R.drawable.ui_3_main, ScreenMetrics.getScreenWidth(), (ScreenMetrics.getScreenWidth() - ScreenMetrics.getBaseFontSize()) / 3);
		if (leftBottomImage != null)
			((ImageView)findViewById(R.id.img_leftbottom)).setImageDrawable(new BitmapDrawable(getResources(), leftBottomImage));

		rightBottomImage = BitmapHelper.decodeResource(getResources(), R.drawable.ui_2, ScreenMetrics.getScreenWidth(), ScreenMetrics.getScreenWidth() - ScreenMetrics.getBottomOffset());
		if (rightBottomImage != null)
			((ImageView)findViewById(R.id.img_rightbottom)).setImageDrawable(new BitmapDrawable(getResources(), rightBottomImage));
		
		mark(0);
		
		splashBackground = BitmapHelper.decodeResource(getResources(), R.drawable.ui_1, ScreenMetrics.getBackgroundWidth(), ScreenMetrics.getBackgroundHeight());
		if (splashBackground != null)
			findViewById(R.id.rr_splash).setBackgroundDrawable(new BitmapDrawable(getResources(), splashBackground));

		mark(1);

		// When the splash-logo preference is ON and the registration value has more than four
		// characters, its first four characters choose a vendor directory. Each of that vendor's
		// three images is looked up in the cache under its Base64Codec-encoded download URL, and
		// every file that decodes replaces the image on screen.
		if (Prefs.getStringById(R.string.preference_splashlogo_on).equals("ON")) {
			String vendorId = Prefs.getStringById(R.string.preference_reg);
			if (vendorId.length() > 4) {
				String vendorPart = vendorId.substring(0, 4),
					downloadUrl1 = "http://www.skincare.example/missq/vendor-" + vendorPart + "/resource/img/ui/ui_1.png",
					downloadUrl2 = "http://www.skincare.example/missq/vendor-" + vendorPart + "/resource/img/ui/ui_2.png",
					downloadUrl3 = "http://www.skincare.example/missq/vendor-" + vendorPart + "/resource/img/ui/ui_3.png",
					filePath1 = Prefs.getCacheDir() + "/" + Base64Codec.encode(downloadUrl1),
					filePath2 = Prefs.getCacheDir() + "/" + Base64Codec.encode(downloadUrl2),
					filePath3 = Prefs.getCacheDir() + "/" + Base64Codec.encode(downloadUrl3);
				splashBackground = BitmapFactory.decodeFile(filePath1);
				rightBottomImage = BitmapFactory.decodeFile(filePath2);
				leftBottomImage = BitmapFactory.decodeFile(filePath3);
				if (splashBackground != null)
					findViewById(R.id.rr_splash).setBackgroundDrawable(new BitmapDrawable(getResources(), splashBackground));
				if (rightBottomImage != null)
					((ImageView)findViewById(R.id.img_rightbottom)).setImageDrawable(new BitmapDrawable(getResources(), rightBottomImage));
				if (leftBottomImage != null)
					((ImageView)findViewById(R.id.img_leftbottom)).setImageDrawable(new BitmapDrawable(getResources(), leftBottomImage));
			}		
		}
     
        // Initialization runs on a separate thread so the splash can draw. The switch to the main
        // screen happens later in SplashHandler, on the UI thread.
        final SplashTask task = new SplashTask(this);
        Thread initializeThread = new Thread(task);
        initializeThread.start();

        mark(50);
        
       	TimeLog.logElapsed(5, System.currentTimeMillis());
    }

    /**
     * splashHandler for ui
     */
    final static class SplashHandler extends Handler {
    	private final WeakReference<Activity_Main> activityRef;

    	public SplashHandler(Activity_Main activity) {
    		this.activityRef = new WeakReference(activity);
    	}

    	@Override
    	public final void handleMessage(Message msg) {
    		Activity_Main activity = this.activityRef.get();
    		
    		if (activity != null) {
    			// Only message 1 triggers the switch to the main layout; any other value is
    			// ignored.
    			if (msg.what == 1) {
    				mark(10);
    				
    				// The splash bitmaps are released before the main layout is inflated; the gc
    				// call and the 500 ms sleep both run on the UI thread and block it.
    				recycle(splashBackground);
    				recycle(rightBottomImage);
    				recycle(leftBottomImage);
    				System.gc();
    				
    				try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					mark(11);
    				activity.setContentView(R.layout.main);
					mark(12);

    				// Everything the touch handler, the slideshow and the callbacks depend on is
    				// created here. initialized is set only at the very end, so gestures are
    				// ignored until the tabs exist.
    				promotionRepository = new IntentRouter(activity);
    				gestureHelper = new SwipeDirectionDetector(ScreenMetrics.getSwipeThreshold());
    				promotionLoader = new NewsPresenter(activity);
    								
					slideshowHandler = new SlideshowHandler(activity);
																
		        	TimeLog.logElapsed(2, System.currentTimeMillis());
		        	
    				appContext = activity;

    				// Prefs is initialized again, this time with the activity stored as
    				// appContext, before the database and tabs are opened with that same context.
    				Prefs.init(appContext);
    				
    				MeasureDatabase.open(appContext);
    	        	TimeLog.logElapsed(3, System.currentTimeMillis());

    	        	tabController = new TabController(appContext);
    	        	TimeLog.logElapsed(4, System.currentTimeMillis());

    				tabController.setupTabs(activity.findViewById(R.id.root), R.id.tabHost);
					mark(13);
					
		        	initialized = true;
    			}
    		}
    	}
    }

    /**
     * handler for slideshow
     */
    private final static class SlideshowHandler extends Handler {
    	private final WeakReference<Activity_Main> activityRef;

    	public SlideshowHandler(Activity_Main activity) {
    		this.activityRef = new WeakReference(activity);
    	}

    	@Override
    	public final void handleMessage(Message msg) {
   			Activity_Main activity = this.activityRef.get();
        		
   			if (activity != null) {
    			// The next tick is scheduled first, so the loop keeps running while paused and
    			// even if the dispatch throws. Pausing only skips showing a slide and advancing
    			// the index.
    			slideshowHandler.sendEmptyMessageDelayed(0, 8000);
    			
    			if (!slideshowPaused) {
				    try {
				        Intent intent;
						String filePath, urlAddress, link;
					
						// Any exception from reading the item or dispatching it is swallowed, and
						// the index still advances below.
						if (promotionLoader.getItems().size() > 0) {
							urlAddress = promotionLoader.getItems().get(slideIndex).imagePath;
							// The image is looked up in the cache by the Base64Codec-encoded full
							// URL, the same naming used for the vendor images in onCreate.
							filePath = Prefs.getCacheDir() + "/" + Base64Codec.encode("http://www.skincare.example" + urlAddress);
				            
							link = promotionLoader.getItems().get(slideIndex).link;
				      	
							intent = slideIntent;
							intent.setAction(".jpg");
							intent.putExtra("/resource/img/ui/ui_4.txt", UnicodeUnescape.unescape(promotionLoader.getItems().get(slideIndex).detail));
							intent.putExtra("/resource/img/ui/ui_4.png", filePath);
							intent.putExtra("EXTRA_URL_ADDRESS", link);
                    	
							// Tab 0 receives the slide's unescaped detail text, its cached image
							// path and its link.
							tabController.dispatchIntent(0, intent);
						}
				    } catch (Exception ex) {
				    }
				        
				    // Wraps after the last downloaded slide; with slideCount 3, the index goes 0,
				    // 1, 2 and back to 0.
				    slideIndex = slideIndex < slideCount - 1 ? slideIndex + 1 : 0;
    			}
   			}
   		}
   	}
}
