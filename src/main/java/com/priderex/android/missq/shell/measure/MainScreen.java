/*
 * Lays out the measurement main screen and runs a registration-gated ad display on shared static
 * state. The constructor sizes the widgets from ScreenMetrics, wires the listeners and calls
 * refresh. refresh compares the cached licenseCode with the stored registration code and, when
 * they differ, resets state and asks the host NewsView to open a registration request. Answers
 * come back into handleIntent as intents whose extra keys name a resource. Each handled step
 * stores what it got in Prefs and requests the next resource, forming a chain: registration
 * answer, ad text, ad image, company logo text and image, three splash images, then the service
 * link. Because context, view, host and the bitmaps are static, the constructor must run before
 * any other member.
 */
package com.priderex.android.missq.shell.measure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.missq.R;
import com.priderex.android.util.BitmapUtil;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.android.ui.shape.BitmapHelper;
import com.priderex.android.ui.shape.DotIndicator;
import com.priderex.android.gesture.SwipeDirectionDetector;
import com.priderex.android.missq.news.NewsView;
import com.priderex.android.missq.regcode.Base64Codec;
import com.priderex.android.missq.shell.dialog.ToolBarDialog;

/**
 * 主畫面類。
 */
public final class MainScreen {
	/**
	 * Context 物件。
	 */
	static Context context;
	
	/**
	 * 主畫面的 View 物件。
	 */
	static View view;
	
	/**
	 * 對話框類別。
	 */
	static ToolBarDialog dialog;
	
	/**
	 * 圖檔資源編號陣列。
	 */
	private static final int[] bubbleDrawableIds = new int[] {
		R.drawable.b1,
		R.drawable.b2,
		R.drawable.b3,
		R.drawable.b4,
		R.drawable.b5,
		R.drawable.b6,
		R.drawable.b7
	};
	
	/**
	 * 以按鈕尺寸建立的滑動方向偵測器。
	 */
	static SwipeDirectionDetector swipeDetector;
	
	/**
	 * 圖框計數器。
	 */
	private static int frameIndex = 0;
	
	/**
	 * 主畫面的宿主，由 Context 物件轉型而來。
	 */
	static NewsView host;
	
	/**
	 * 泡泡廣告的圖檔路徑。
	 */
	static String adBubbleText;
	
	/**
	 * 泡泡廣告的連結網址。
	 */
	static String adBubbleLink;
	
	/**
	 * 授權碼。
	 */
	private static String licenseCode = "0000000000";
	
	/**
	 * 廣告文字。
	 */
	static String adText;
	
	/**
	 * 是否正在顯示廣告，決定暫停鈕是否可見。
	 */
	static boolean adShown = false;
	
	/**
	 * 是否已註冊授權碼。
	 */
	private static boolean registered = false;
	
	/**
	 * 公司連結的文字。
	 */
	static String logoText = "";
	
	/**
	 * 背景圖。
	 */
	private static Bitmap backgroundBitmap = null;
	
	/**
	 * 泡泡背景的原圖。
	 */
	private static Bitmap bubbleBitmap = null;
	
	/**
	 * 泡泡中的原圖。
	 */
	private static Bitmap uiBitmap = null;
	
	/**
	 * 處理後的泡泡背景圖。
	 */
	private static Bitmap bubbleScaledBitmap = null;
	
	/**
	 * 處理後的泡泡中的圖。
	 */
	private static Bitmap uiScaledBitmap = null;
	
	/**
	 * 公司連結按鈕的圖。
	 */
	private static Bitmap companyLinkBitmap = null;
	
	/**
	 * 備用的點陣圖。
	 */
	private static Bitmap spareBitmap1 = null;

	/**
	 * 備用的點陣圖。
	 */
	private static Bitmap spareBitmap2 = null;

	/**
	 * 備用的點陣圖。
	 */
	private static Bitmap spareBitmap3 = null;
	
	/**
	 * 觸控監聽器。
	 */
	final View.OnTouchListener touchListener = new PanelTouchListener(this);
	
	/**
	 * 點擊公司連結圖的觸發器。
	 */
	final View.OnClickListener companyLinkClickListener = new ShareClickListener(this);
	
	/**
	 * 點擊暫停鈕的觸發器。
	 */
	final View.OnClickListener pauseClickListener = new PauseClickListener(this);
	
	/**
	 * 未綁定到任何元件的點擊觸發器。
	 */
	final View.OnClickListener unusedClickListener = new NextClickListener(this);
	
	/**
	 * 點擊泡泡圖的觸發器。
	 */
	final View.OnClickListener dwbmpClickListener = new ConfirmClickListener(this);
	
	/**
	 * 類別 MainScreen 的建構函數，設定各元件的尺寸、邊距與字型大小並刷新畫面。
	 * 
	 * @param parentContext 目標 Context 物件。
	 * @param view 目標 View 物件。
	 * @param resIdNull 未使用的參數。
	 */
	public MainScreen(Context parentContext, View view, int resIdNull) {
		// The statics are set before anything else because refresh at the end of the constructor
		// and the static show helpers read them; constructing a second instance replaces them for
		// every caller.
		context = parentContext;
		// The cast throws ClassCastException unless the Context passed in is a NewsView, which
		// later receives every resource request through openDetail.
		host = (NewsView)parentContext;
		MainScreen.view = view;
		MainScreen.dialog = new ToolBarDialog(MainScreen.context);
		
		ViewUtils.setSize(view.findViewById(R.id.dummy).getLayoutParams(), ScreenMetrics.screenWidth(), ScreenMetrics.headerHeight());
		ViewUtils.setSize(view.findViewById(R.id.info_record).getLayoutParams(), ScreenMetrics.screenWidth(), ScreenMetrics.infoRowHeight());
		ViewUtils.setSize(view.findViewById(R.id.info_time).getLayoutParams(), ScreenMetrics.screenWidth(), ScreenMetrics.infoRowHeight());
		ViewUtils.setSize(view.findViewById(R.id.bubble_uvinfo).getLayoutParams(), ScreenMetrics.headerHeight(), ScreenMetrics.headerHeight());
		// The bubble holder is a square of bubbleImageSize plus bubbleFrameWidth, the same size
		// the bubble frame bitmap is decoded and rounded to in showBubbleAd and refresh.
		ViewUtils.setSize(view.findViewById(R.id.bubble_img_dwbmp).getLayoutParams(),
				ScreenMetrics.bubbleImageSize() + ScreenMetrics.bubbleFrameWidth(), ScreenMetrics.bubbleImageSize() + ScreenMetrics.bubbleFrameWidth());
		ViewUtils.setSize(view.findViewById(R.id.img_pause).getLayoutParams(), ScreenMetrics.buttonSize(), ScreenMetrics.pauseButtonHeight());
		ViewUtils.setSize(view.findViewById(R.id.img_uv).getLayoutParams(), ScreenMetrics.uvIconSize(), ScreenMetrics.uvIconSize());
		ViewUtils.setSize(view.findViewById(R.id.img_ad_dummy).getLayoutParams(), ScreenMetrics.screenWidth(), ScreenMetrics.buttonSize());
		ViewUtils.setSize(view.findViewById(R.id.rr_company_link).getLayoutParams(), ScreenMetrics.screenWidth() - ScreenMetrics.sidePadding(),
				ScreenMetrics.headerHeight() + ScreenMetrics.recordIconHeight());
		ViewUtils.setSize(view.findViewById(R.id.img_record).getLayoutParams(),
				ScreenMetrics.recordIconWidth(), ScreenMetrics.recordIconHeight());
		// The ad text gets the height left after a screen-width square and a fixed offset: on a
		// 480 by 800 screen with an offset of 100 it is 800 - 100 - 480 = 220 units high.
		ViewUtils.setSize(view.findViewById(R.id.txt_ad).getLayoutParams(),
				ScreenMetrics.screenWidth() - ScreenMetrics.innerMargin(),
				ScreenMetrics.screenHeight() - ScreenMetrics.adTextOffset() - ScreenMetrics.screenWidth());
		ViewUtils.setSize(view.findViewById(R.id.bar_pagecount).getLayoutParams(), ScreenMetrics.screenWidth(),
				ScreenMetrics.screenHeight() - ScreenMetrics.pageCountHeight());
		ViewUtils.setSize(view.findViewById(R.id.img_pagecount).getLayoutParams(), ScreenMetrics.pageCountWidth(),
				ScreenMetrics.pageCountHeight());
		// The logo image shrinks the button size by innerMargin while its round backdrop shrinks
		// it by bubbleFrameWidth, and both get the same bottom margin below, so the image sits
		// inside the backdrop.
		ViewUtils.setSize(view.findViewById(R.id.img_company_link).getLayoutParams(),
				ScreenMetrics.buttonSize() - ScreenMetrics.innerMargin(), ScreenMetrics.buttonSize() - ScreenMetrics.innerMargin());
		ViewUtils.setSize(view.findViewById(R.id.img_company_link_round).getLayoutParams(),
				ScreenMetrics.buttonSize() - ScreenMetrics.bubbleFrameWidth(), ScreenMetrics.buttonSize() - ScreenMetrics.bubbleFrameWidth());
		
		// The page indicator is pushed in from the right and bottom edges by one button size.
		ViewUtils.setMargins(view.findViewById(R.id.img_pagecount), 0, 0, ScreenMetrics.buttonSize(),
				ScreenMetrics.buttonSize());
		ViewUtils.setMargins(view.findViewById(R.id.img_company_link), 0, 0, 0, ScreenMetrics.companyLinkBottomMargin());
		ViewUtils.setMargins(view.findViewById(R.id.img_company_link_round), 0, 0, 0, ScreenMetrics.companyLinkBottomMargin());
		ViewUtils.setMargins(view.findViewById(R.id.img_pause), 0, 0, ScreenMetrics.pauseRightMargin(), 0);
		
		ViewUtils.setPadding(view.findViewById(R.id.dummy), 0, 0, 0, 0);
		ViewUtils.setPadding(view.findViewById(R.id.bubble_uvinfo), ScreenMetrics.sidePadding(), ScreenMetrics.topPadding(),
				ScreenMetrics.sidePadding(), ScreenMetrics.sidePadding());
		ViewUtils.setPadding(view.findViewById(R.id.address), ScreenMetrics.sidePadding(), ScreenMetrics.topPadding(),
				ScreenMetrics.sidePadding(), ScreenMetrics.sidePadding());
		ViewUtils.setPadding(view.findViewById(R.id.txt_ad), ScreenMetrics.sidePadding(), ScreenMetrics.sidePadding(),
				ScreenMetrics.sidePadding(), ScreenMetrics.sidePadding());
		
		((TextView)view.findViewById(R.id.address)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				ScreenMetrics.smallTextSize());
		((TextView)view.findViewById(R.id.lbl_record)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				ScreenMetrics.normalTextSize());
		((TextView)view.findViewById(R.id.txt_time)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				ScreenMetrics.normalTextSize());
		((TextView)view.findViewById(R.id.txt_uv)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				ScreenMetrics.smallTextSize());
		((TextView)view.findViewById(R.id.txt_ad)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				ScreenMetrics.normalTextSize());
		((TextView)view.findViewById(R.id.txt_reg)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				ScreenMetrics.smallTextSize());
		
		// The pause button text is two resource strings joined by a newline, so it shows as two
		// lines.
		String lblText = context.getResources().getString(R.string.lbl_ad_pause);
		lblText += "\n" + context.getResources().getString(R.string.lbl_ad);
		
		((TextView)view.findViewById(R.id.img_pause)).setText(lblText);
		
		// The detector is built from the button size, so it scales with the same metric used for
		// the buttons.
		swipeDetector = new SwipeDirectionDetector(ScreenMetrics.buttonSize());
		
		((TextView)view.findViewById(R.id.txt_ad)).setMovementMethod(new ScrollingMovementMethod());
		((TextView)view.findViewById(R.id.txt_ad)).setOnTouchListener(new ControlCallback(this, MainScreen.context));
		
		// The bubble image takes both a click listener and a touch listener; the touch listener is
		// a ScrollButtonListener that also gets the context.
		view.findViewById(R.id.img_dwbmp).setOnClickListener(dwbmpClickListener);
		view.findViewById(R.id.img_dwbmp).setOnTouchListener(new ScrollButtonListener(this, MainScreen.context));
		view.findViewById(R.id.img_pause).setOnClickListener(pauseClickListener);
		
		// The page indicator starts on index 0.
		DotIndicator.drawDots(MainScreen.context, view.findViewById(R.id.img_pagecount), 0);
		
		// refresh runs last, once every size, listener and static is in place, because it may draw
		// bitmaps and send the first registration request.
		refresh();
	}
	
	/**
	 * 釋放對話框並回收 Bitmap 物件。
	 */
	public static final void recycleBitmaps() {
		// The dialog is released, then each of the nine bitmap fields is recycled; the fields keep
		// their references afterwards.
		ToolBarDialog.release();
		BitmapUtil.recycle(MainScreen.backgroundBitmap);
		BitmapUtil.recycle(MainScreen.bubbleBitmap);
		BitmapUtil.recycle(MainScreen.uiBitmap);
		BitmapUtil.recycle(MainScreen.bubbleScaledBitmap);
		BitmapUtil.recycle(MainScreen.uiScaledBitmap);
		BitmapUtil.recycle(MainScreen.companyLinkBitmap);
		BitmapUtil.recycle(MainScreen.spareBitmap1);
		BitmapUtil.recycle(MainScreen.spareBitmap2);
		BitmapUtil.recycle(MainScreen.spareBitmap3);
	}
	
	/**
	 * 顯示廣告文字的方法。
	 * 
	 * @param adTextContent 廣告文字。
	 * @return 是否有顯示廣告文字。
	 */
	private static final boolean showAdText(String adTextContent) {
		// adText is cleared first so it only ever holds text that came from a download; the
		// unregistered branch shows the built-in string and returns true with adText still empty.
		adText = "";
		
		if (registered == false) {
			((TextView)view.findViewById(R.id.txt_ad)).setText(R.string.text_ad_main);
			
		}
		else if (adTextContent != null) {
			((TextView)view.findViewById(R.id.txt_ad)).setText(adTextContent);
			adText = adTextContent;
		}
		else return false;
		
		// Both display branches end here; only a registered call with null text returns false, and
		// then the text already on screen stays.
		return true;
	}
	
	/**
	 * 顯示泡泡廣告的方法。
	 * 
	 * @param bubbleContent 泡泡廣告的圖檔路徑。
	 * @param bubbleAddress 泡泡廣告連結。
	 * @return 是否有顯示泡泡廣告。
	 */
	private static final boolean showBubbleAd(String bubbleContent, String bubbleAddress) {
		// Both are cleared first so that a failed display leaves no old path or link; they are set
		// again only on full success.
		adBubbleText = "";
		adBubbleLink = "";
		
		// An unregistered screen ignores both arguments and draws the packaged bubble frame and
		// image; it returns true only when the inner image was rounded and shown.
		if (registered == false) {
			// The frame is decoded at the holder's square size and rounded; the source is recycled
			// only once the rounded copy exists, so a failed rounding leaves the old background in
			// place.
			bubbleBitmap = BitmapHelper.decodeResource(context.getResources(), R.drawable.bubblemsg_double,
					ScreenMetrics.bubbleImageSize() + ScreenMetrics.bubbleFrameWidth(),
					ScreenMetrics.bubbleImageSize() + ScreenMetrics.bubbleFrameWidth());
			
			if (bubbleBitmap != null) {
				bubbleScaledBitmap = BitmapHelper.roundBitmap(bubbleBitmap, ScreenMetrics.bubbleImageSize() + ScreenMetrics.bubbleFrameWidth());
				
				if (bubbleScaledBitmap != null) {
					BitmapUtil.recycle(bubbleBitmap);
					view.findViewById(R.id.bubble_img_dwbmp).setBackgroundDrawable(new BitmapDrawable(
							context.getResources(), bubbleScaledBitmap));
				}
			}
			
			uiBitmap = BitmapHelper.decodeResource(context.getResources(), R.drawable.ui_4_double, ScreenMetrics.bubbleImageSize(), ScreenMetrics.bubbleImageSize());
			
			if (uiBitmap != null) {
				// The packaged image is rounded to one less than bubbleImageSize, while a
				// downloaded one is rounded to the full size: with a size of 120 the packaged
				// image becomes 119.
				uiScaledBitmap = BitmapHelper.roundBitmap(uiBitmap, ScreenMetrics.bubbleImageSize() - 1);
				
				if (uiScaledBitmap != null) {
					BitmapUtil.recycle(uiBitmap);
					((ImageView)view.findViewById(R.id.img_dwbmp)).setImageBitmap(uiScaledBitmap);
					return true;
				}
			}
		}
		else if (bubbleContent != null) {
			// This frame is drawn the same way, but the rounded copy lives only in a local, so
			// bubbleScaledBitmap keeps what it held before.
			bubbleBitmap = BitmapHelper.decodeResource(context.getResources(), R.drawable.bubblemsg_double,
					ScreenMetrics.bubbleImageSize() + ScreenMetrics.bubbleFrameWidth(),
					ScreenMetrics.bubbleImageSize() + ScreenMetrics.bubbleFrameWidth());
			
			if (bubbleBitmap != null) {
				Bitmap scaledBitmap = BitmapHelper.roundBitmap(bubbleBitmap, ScreenMetrics.bubbleImageSize() + ScreenMetrics.bubbleFrameWidth());
				
				if (scaledBitmap != null) {
					BitmapUtil.recycle(bubbleBitmap);
					view.findViewById(R.id.bubble_img_dwbmp).setBackgroundDrawable(new BitmapDrawable(
							context.getResources(), scaledBitmap));
				}
			}
			
			// bubbleContent is a file path whose image is decoded to a bubbleImageSize square;
			// only after rounding succeeds are the path and link recorded.
			uiBitmap = BitmapHelper.decodeFile(bubbleContent, ScreenMetrics.bubbleImageSize(), ScreenMetrics.bubbleImageSize());
			
			if (uiBitmap != null) {
				uiScaledBitmap = BitmapHelper.roundBitmap(uiBitmap, ScreenMetrics.bubbleImageSize());
				
				if (uiScaledBitmap != null) {
					BitmapUtil.recycle(uiBitmap);
					((ImageView)view.findViewById(R.id.img_dwbmp)).setImageBitmap(uiScaledBitmap);
					adBubbleText = bubbleContent;
					adBubbleLink = bubbleAddress;
					return true;
				}
			}
		}
		else return false;
		
		// Reached when a decode or a rounding fails in either branch; the frame background may
		// already have been replaced even though false is returned.
		return false;
	}
	
	/**
	 * 顯示註冊結果的方法。
	 * 
	 * @param messageContent 訊息文字。
	 * @return 是否有顯示註冊結果。
	 */
	private static final boolean showRegText(String messageContent) {
		// Only null is refused; an empty string is still set and replaces the old message.
		if (messageContent != null) {
			((TextView)view.findViewById(R.id.txt_reg)).setText(messageContent);
			return true;
		}
		return false;
	}
	
	/**
	 * 處理傳入的 Intent 物件的方法。註冊結果會依序觸發各項資源的下載請求。
	 * 
	 * @param intent 傳入的 Intent 物件。
	 */
	public final void handleIntent(final Intent intent) {
		// Intents without an action are ignored, as is the second registration action below.
		if (intent == null) return;
		String intentName = intent.getAction();
		if (intentName == null) return;
		
		if (intentName.equals("http://www.skincare.example/cgi-bin/registration2.cgi?")) {
			return;
		}
		
		// Every reply in the download chain carries this action and is told apart by its extra
		// key; one intent with several keys runs several of the blocks below in turn.
		if (intentName.equals("http://www.skincare.example/cgi-bin/registration.cgi?")) {
			if (intent.getAction().equals("http://www.skincare.example/cgi-bin/registration.cgi?") == true) {
				if (intent.getStringExtra("http://www.skincare.example/cgi-bin/registration.cgi?") != null) {
					String act = intent.getStringExtra("http://www.skincare.example/cgi-bin/registration.cgi?");
					
					// Success clears the message with a blank string; Failure and Error show the
					// duplicated-license text.
					if (act.equals("Success")) {
						showRegText(context.getResources().getString(R.string.blank));
					}
					else if (act.equals("Failure")) {
						showRegText(context.getResources().getString(R.string.txt_license_duplicated));
					}
					else if (act.equals("Error")) {
						showRegText(context.getResources().getString(R.string.txt_license_duplicated));
						// Error also marks the screen unregistered, hides the pause button, clears
						// the logo text and turns both logo flags off in Prefs.
						registered = false;
						adShown = false;
						view.findViewById(R.id.img_pause).setVisibility(adShown ? View.VISIBLE : View.INVISIBLE);
						logoText = "";
						
						Prefs.putStringById(R.string.preference_splashlogo_on, "OFF");
						Prefs.putStringById(R.string.preference_mainlogo_on, "OFF");
					}
					
					// Because of the short-circuit, licenseCode is reloaded from Prefs only for
					// Success or Failure; a stored code such as ABCD12345, five or more
					// characters, marks the screen registered and requests the ad text for
					// vendor-ABCD, the first four characters.
					if ((act.equals("Success") || act.equals("Failure")) &&
							(licenseCode = Prefs.getStringById(R.string.preference_reg)).length() > 4) {
						registered = true;
						
						// Each request is a new intent with the registration action and one extra
						// whose key names the resource and whose value is its full address, handed
						// to host.openDetail.
						Intent intentAdText = new Intent();
						intentAdText.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
						intentAdText.putExtra("/resource/img/ui/ui_4.txt", "http://www.skincare.example/missq/vendor-" + licenseCode.substring(0, 4) +
								"/resource/img/ui/ui_4.txt");
						host.openDetail(intentAdText);
					}
				}
				
				// Ad image reply: the extra holds a local file path or the literal Error. When the
				// bubble shows, the path and the ON flag are saved so refresh can redraw it
				// without downloading.
				if (intent.getStringExtra("/resource/img/ui/ui_4.png") != null) {
					String png = intent.getStringExtra("/resource/img/ui/ui_4.png");
					
					if (!png.equals("Error")) {
						if (showBubbleAd(intent.getStringExtra("/resource/img/ui/ui_4.png"), "") == true) {
							Prefs.putStringById(R.string.preference_mainlogo_on, "ON");
							Prefs.putStringById(R.string.preference_mainlogo_path, png);
						}
					}
					
					// The chain moves on to the company logo text whether or not the ad image
					// worked, provided the code is long enough.
					if (licenseCode.length() > 4) {
						Intent intentAdLogo = new Intent();
						intentAdLogo.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
						intentAdLogo.putExtra("/resource/img/ui/ui_5.txt", "http://www.skincare.example/missq/vendor-" + licenseCode.substring(0, 4) +
								"/resource/img/ui/ui_5.txt");
						host.openDetail(intentAdLogo);
					}
				}
				
				// Ad text reply: when it shows, the text is saved and the ad image is requested
				// next; on Error the image step is skipped and the chain jumps to the logo text.
				if (intent.getStringExtra("/resource/img/ui/ui_4.txt") != null) {
					String text = intent.getStringExtra("/resource/img/ui/ui_4.txt");
					
					if (!text.equals("Error")) {
						if (showAdText(intent.getStringExtra("/resource/img/ui/ui_4.txt")) == true) {
							Prefs.putStringById(R.string.preference_mainlogo_text, text);
							
							Intent intentAdPng = new Intent();
							intentAdPng.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
							intentAdPng.putExtra("/resource/img/ui/ui_4.png", "http://www.skincare.example/missq/vendor-" + licenseCode.substring(0, 4) +
									"/resource/img/ui/ui_4.png");
							host.openDetail(intentAdPng);
						}
						else {
							if (licenseCode.length() > 4) {
								Intent intentAdLogo = new Intent();
								intentAdLogo.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
								intentAdLogo.putExtra("/resource/img/ui/ui_5.txt", "http://www.skincare.example/missq/vendor-" + licenseCode.substring(0, 4) +
										"/resource/img/ui/ui_5.txt");
								host.openDetail(intentAdLogo);
							}
						}
					}
					else {
						if (licenseCode.length() > 4) {
							Intent intentAdLogo = new Intent();
							intentAdLogo.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
							intentAdLogo.putExtra("/resource/img/ui/ui_5.txt", "http://www.skincare.example/missq/vendor-" + licenseCode.substring(0, 4) +
									"/resource/img/ui/ui_5.txt");
							host.openDetail(intentAdLogo);
						}
					}
				}
				
				// The splash images are requested one after another, ui_1 leading to ui_2 and ui_2
				// to ui_3; the reply's value is not checked, so any reply, including Error, moves
				// the chain on.
				if (intent.getStringExtra("/resource/img/ui/ui_1.png") != null) {
					Intent intentSplashLogo2 = new Intent();
					intentSplashLogo2.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
					intentSplashLogo2.putExtra("/resource/img/ui/ui_2.png", "http://www.skincare.example/missq/vendor-" + licenseCode.substring(0, 4) +
							"/resource/img/ui/ui_2.png");
					host.openDetail(intentSplashLogo2);
				}
				
				if (intent.getStringExtra("/resource/img/ui/ui_2.png") != null) {
					Intent intentSplashLogo3 = new Intent();
					intentSplashLogo3.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
					intentSplashLogo3.putExtra("/resource/img/ui/ui_3.png", "http://www.skincare.example/missq/vendor-" + licenseCode.substring(0, 4) +
							"/resource/img/ui/ui_3.png");
					host.openDetail(intentSplashLogo3);
				}
				
				// After the third splash image the service link is requested, ending the chain.
				if (intent.getStringExtra("/resource/img/ui/ui_3.png") != null) {
					Intent intentServiceLink = new Intent();
					intentServiceLink.setAction("http://www.skincare.example/cgi-bin/servicelink.cgi?");
					intentServiceLink.putExtra("http://www.skincare.example/cgi-bin/servicelink.cgi?",
							"http://www.skincare.example/cgi-bin/servicelink.cgi?");
					host.openDetail(intentServiceLink);
					
					String regCode = Prefs.getStringById(R.string.preference_reg);
					
					// The code is read again from Prefs here, not from licenseCode; each cache
					// file name is the cache directory plus the Base64Codec encoding of the image
					// address.
					if (regCode.length() > 4) {
						String vendorId = regCode.substring(0, 4);
						String splashPath1 = Prefs.getCacheDir() + "/" +
								Base64Codec.encode("http://www.skincare.example/missq/vendor-" + vendorId + "/resource/img/ui/ui_1.png");
						String splashPath2 = Prefs.getCacheDir() + "/" +
								Base64Codec.encode("http://www.skincare.example/missq/vendor-" + vendorId + "/resource/img/ui/ui_2.png");
						String splashPath3 = Prefs.getCacheDir() + "/" +
								Base64Codec.encode("http://www.skincare.example/missq/vendor-" + vendorId + "/resource/img/ui/ui_3.png");
						
						// 任一啟動畫面標誌已存在時即開啟啟動畫面標誌。
						if (BitmapFactory.decodeFile(splashPath1) != null) {
							// The splash flag is only ever turned on in this block; if none of the
							// three files decodes as a bitmap, it keeps its old value.
							Prefs.putStringById(R.string.preference_splashlogo_on, "ON");
						}
						if (BitmapFactory.decodeFile(splashPath2) != null) {
							Prefs.putStringById(R.string.preference_splashlogo_on, "ON");
						}
						if (BitmapFactory.decodeFile(splashPath3) != null) {
							Prefs.putStringById(R.string.preference_splashlogo_on, "ON");
						}
					}
				}
				
				// Logo text reply: on success the text goes into logoText and the logo image is
				// requested; on Error the chain skips straight to the first splash image.
				if (intent.getStringExtra("/resource/img/ui/ui_5.txt") != null) {
					if (!intent.getStringExtra("/resource/img/ui/ui_5.txt").equals("Error")) {
						String displayMessage = "display ui_5.txt : " + intent.getStringExtra("/resource/img/ui/ui_5.txt");
						Intent intentCompanyLogoPng = new Intent();
						intentCompanyLogoPng.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
						intentCompanyLogoPng.putExtra("/resource/img/ui/ui_5.png", "http://www.skincare.example/missq/vendor-" + licenseCode.substring(0, 4) +
								"/resource/img/ui/ui_5.png");
						logoText = intent.getStringExtra("/resource/img/ui/ui_5.txt");
						host.openDetail(intentCompanyLogoPng);
					}
					else if (licenseCode.length() > 4) {
						Intent intentSplashLogoPng = new Intent();
						intentSplashLogoPng.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
						intentSplashLogoPng.putExtra("/resource/img/ui/ui_1.png", "http://www.skincare.example/missq/vendor-" + licenseCode.substring(0, 4) +
								"/resource/img/ui/ui_1.png");
						host.openDetail(intentSplashLogoPng);
					}
				}
				
				// Logo image reply: the image is rounded to bubbleImageSize, and only then is the
				// company link made visible and clickable; refresh hides it again when the code
				// changes.
				if (intent.getStringExtra("/resource/img/ui/ui_5.png") != null) {
					String png = intent.getStringExtra("/resource/img/ui/ui_5.png");
					
					if (!png.equals("Error")) {
						companyLinkBitmap = BitmapHelper.decodeFile(intent.getStringExtra("/resource/img/ui/ui_5.png"),
								ScreenMetrics.bubbleImageSize(), ScreenMetrics.bubbleImageSize());
						
						if (companyLinkBitmap != null) {
							Bitmap scaledBitmap = BitmapHelper.roundBitmap(companyLinkBitmap, ScreenMetrics.bubbleImageSize());
							
							if (scaledBitmap != null) {
								BitmapUtil.recycle(companyLinkBitmap);
								((ImageView)view.findViewById(R.id.img_company_link)).setImageBitmap(scaledBitmap);
								((ImageView)view.findViewById(R.id.img_company_link)).setVisibility(View.VISIBLE);
								view.findViewById(R.id.img_company_link).setOnClickListener(companyLinkClickListener);
							}
						}
					}
					
					// The first splash image is requested next whether or not the logo decoded.
					if (licenseCode.length() > 4) {
						Intent intentSplashLogoPng = new Intent();
						intentSplashLogoPng.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
						intentSplashLogoPng.putExtra("/resource/img/ui/ui_1.png", "http://www.skincare.example/missq/vendor-" + licenseCode.substring(0, 4) +
								"/resource/img/ui/ui_1.png");
						host.openDetail(intentSplashLogoPng);
					}
				}
			}
		}
		else if (intentName.equals(".jpg")) {
			// This action needs both the ad image and the ad text extras; when unregistered, the
			// helpers show the packaged bubble and text and the pause button stays hidden.
			if (intent.getStringExtra("/resource/img/ui/ui_4.png") != null &&
					intent.getStringExtra("/resource/img/ui/ui_4.txt") != null) {
				// adShown follows registration and decides whether the pause button shows.
				adShown = registered;
				view.findViewById(R.id.img_pause).setVisibility(adShown ? View.VISIBLE : View.INVISIBLE);
				
				// The link comes from EXTRA_URL_ADDRESS and is empty when absent, so adBubbleLink
				// is never null after a successful display.
				String adLink = intent.getStringExtra("EXTRA_URL_ADDRESS");
				if (adLink == null) adLink = "";
				
				if (showBubbleAd(intent.getStringExtra("/resource/img/ui/ui_4.png"), adLink) == true) {
					showAdText(intent.getStringExtra("/resource/img/ui/ui_4.txt"));
				}
				else {
					// When the bubble cannot be shown, the text is left untouched and the pause
					// button is hidden again.
					adShown = false;
					view.findViewById(R.id.img_pause).setVisibility(!adShown ? View.INVISIBLE : View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * 刷新畫面的方法。
	 */
	public final void refresh() {
		// The time is written only when the stored value differs from the Prefs default; otherwise
		// the text already in the layout stays.
		final String timeContent = Prefs.getStringById(R.string.preference_measure_time);
		if (!timeContent.equals(Prefs.getDefaultValue())) {
			((TextView)view.findViewById(R.id.txt_time)).setText(timeContent);
		}
		
		// A mismatch between licenseCode and the stored code restarts the flow: the host is
		// cleared, the flags are reset, the company link is hidden and a registration request is
		// sent.
		if (!licenseCode.equals(Prefs.getStringById(R.string.preference_reg))) {
			// licenseCode changes only in handleIntent on a Success or Failure answer, so every
			// refresh repeats this request until such an answer arrives.
			final Intent intent = new Intent(); intent.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
			intent.putExtra("EXTRA_URL_ADDRESS", "http://www.skincare.example/cgi-bin/registration.cgi?");
			host.clear();
			adShown = false;
			registered = false;
			((ImageView)view.findViewById(R.id.img_company_link)).setVisibility(View.INVISIBLE);
			host.openDetail(intent);
		}
		
		// Stays true unless a saved ad bubble is redrawn below, and decides whether the packaged
		// bubble must be drawn.
		boolean noBubble = true;
		
		// The saved ad is redrawn from Prefs without any request; right after a code change
		// registered is false, so this step is skipped then.
		if (registered == true && Prefs.getStringById(R.string.preference_mainlogo_on).equals("ON")) {
			String imagePath = Prefs.getStringById(R.string.preference_mainlogo_path);
			String imageText = Prefs.getStringById(R.string.preference_mainlogo_text);
			
			if (showBubbleAd(imagePath, "") == true) {
				showAdText(imageText);
				noBubble = false;
			}
		}
		
		BitmapUtil.mark(1100);
		// The background is decoded at full screen size on every refresh and set only when
		// decoding succeeds.
		backgroundBitmap = BitmapHelper.decodeResource(context.getResources(), R.drawable.bg, ScreenMetrics.screenWidth(), ScreenMetrics.screenHeight());
		
		if (backgroundBitmap != null) {
			view.findViewById(R.id.bg_main).setBackgroundDrawable(new BitmapDrawable(
					context.getResources(), backgroundBitmap));
		}
		
		// The packaged bubble is drawn as in the unregistered branch of showBubbleAd, but
		// adBubbleText and adBubbleLink are left as they are.
		if (noBubble == true) {
			bubbleBitmap = BitmapHelper.decodeResource(context.getResources(), R.drawable.bubblemsg_double,
					ScreenMetrics.bubbleImageSize() + ScreenMetrics.bubbleFrameWidth(),
					ScreenMetrics.bubbleImageSize() + ScreenMetrics.bubbleFrameWidth());
			
			if (bubbleBitmap != null) {
				bubbleScaledBitmap = BitmapHelper.roundBitmap(bubbleBitmap, ScreenMetrics.bubbleImageSize() + ScreenMetrics.bubbleFrameWidth());
				
				if (bubbleScaledBitmap != null) {
					BitmapUtil.recycle(bubbleBitmap);
					view.findViewById(R.id.bubble_img_dwbmp).setBackgroundDrawable(new BitmapDrawable(
							context.getResources(), bubbleScaledBitmap));
				}
			}
			
			uiBitmap = BitmapHelper.decodeResource(context.getResources(), R.drawable.ui_4_double, ScreenMetrics.bubbleImageSize(), ScreenMetrics.bubbleImageSize());
			
			if (uiBitmap != null) {
				// As in showBubbleAd, the packaged image is rounded to one less than
				// bubbleImageSize.
				uiScaledBitmap = BitmapHelper.roundBitmap(uiBitmap, ScreenMetrics.bubbleImageSize() - 1);
				
				if (uiScaledBitmap != null) {
					BitmapUtil.recycle(uiBitmap);
					((ImageView)view.findViewById(R.id.img_dwbmp)).setImageBitmap(uiScaledBitmap);
				}
			}
			
			BitmapUtil.mark(1101);
		}
	}
}
