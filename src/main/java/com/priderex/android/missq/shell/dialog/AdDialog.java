/*
 * Shows a carousel of news items in one dialog. The constructor builds and sizes the layout once,
 * and showAd fills it for one item. The swipe listeners step through the list, and the buttons
 * open the link, close with a callback, or open a share dialog. All state lives in static fields,
 * so every instance and both swipe listeners share one dialog, item list and current index, and a
 * new instance replaces them. Images come from a cache file through ImageHandler, which retries
 * every 500 ms until the file decodes or showAd clears its queue; sharing is offered only once a
 * decode has succeeded.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.priderex.android.ui.shape.BitmapHelper;
import com.priderex.android.missq.regcode.Base64Codec;
import com.priderex.android.missq.news.NewsItem;
import com.priderex.android.missq.shell.WebDialog;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AdDialog implements View.OnClickListener {	

	private static Context context = null;
	private static ValueCallback host = null;
	private static Dialog adDialog = null;
	/**
	 * The list, its size and the current index are package-visible so the swipe listeners can
	 * compute the next index and call showAd again with the same list.
	 */
	static ArrayList<NewsItem> ads = null;
	static int adCount = 0;
	static int currentIndex = 0;
	private static String infoText = null;
	/**
	 * Path of the cache file whose bitmap is on screen. showAd resets it to an empty string, and
	 * ImageHandler sets it only after a successful decode, so onClick can use it to decide whether
	 * to offer sharing.
	 */
	private static String imagePath = null;
	private static String linkUrl = null;
	private static Bitmap image = null;
	/**
	 * Target image size in pixels, computed once in the constructor and used both for the view
	 * size and as the decode bounds.
	 */
	private static int imageWidth = 0;
	private static int imageHeight = 0;
	private static ShareDialog shareDialog = null;
	/**
	 * Created in the constructor, so it handles messages on the looper of the thread that built
	 * the dialog. showAd posts loads to it, and it reposts its own retries.
	 */
	private static ImageHandler imageHandler = null;

	public AdDialog(Context context) {		
		AdDialog.context = context;		
		// The context must also implement ValueCallback; otherwise this cast throws
		// ClassCastException during construction.
		AdDialog.host = (ValueCallback)context;
		AdDialog.adDialog = new Dialog(AdDialog.context, R.style.LinkDialog);
		imageHandler = new ImageHandler(AdDialog.context);
		shareDialog = new ShareDialog(AdDialog.context);
		
		/** Create a Generic Dialog */
		AdDialog.adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AdDialog.adDialog.setContentView(R.layout.dialog_ad);
		
		// The window size is set through its attributes before the first show, leaving insets on
		// each side. The root layout gets the same width so the content matches the window.
		AdDialog.adDialog.getWindow().getAttributes().width  = ScreenMetrics.getScreenWidth() - ScreenMetrics.getDialogInset();
		AdDialog.adDialog.getWindow().getAttributes().height = ScreenMetrics.getScreenHeight() - ScreenMetrics.getDialogVerticalInset();
		AdDialog.adDialog.findViewById(R.id.layout_linkdialog).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getDialogInset();

		/* Title */
		((TextView)AdDialog.adDialog.findViewById(R.id.txt_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getHeaderTextSize());
		AdDialog.adDialog.findViewById(R.id.txt_title).setPadding(ScreenMetrics.getHorizontalPadding(), ScreenMetrics.getVerticalPadding(), ScreenMetrics.getHorizontalPadding(), ScreenMetrics.getVerticalPadding());		
		
		/* Image View: fit a 16:9 image into the content area */
		int w = ScreenMetrics.getScreenWidth() - ScreenMetrics.getContentInset();
		int h = w * 9 / 16;
		int maxHeight = ScreenMetrics.getContentHeight();
		int fitWidth = maxHeight * 16 / 9;
		AdDialog.imageWidth  = w > fitWidth ? fitWidth : w;
		// Equality with fitWidth means the height cap applied (a tie also lands here), so the
		// height is maxHeight rather than the 16:9 height.
		AdDialog.imageHeight = fitWidth == AdDialog.imageWidth ? maxHeight : h;
		ViewUtils.setSize(AdDialog.adDialog.findViewById(R.id.img_dwbmp).getLayoutParams(), AdDialog.imageWidth, AdDialog.imageHeight);
		ViewUtils.setSize(AdDialog.adDialog.findViewById(R.id.txt_info).getLayoutParams(), (ScreenMetrics.getScreenWidth() - ScreenMetrics.getContentInset()), ScreenMetrics.getContentHeight());
		// Both the image and the text handle taps, which open sharing, and swipes, which change
		// the item, so either area can navigate.
		AdDialog.adDialog.findViewById(R.id.img_dwbmp).setOnClickListener(this);
		AdDialog.adDialog.findViewById(R.id.img_dwbmp).setOnTouchListener(new AdImageSwipeListener(this, AdDialog.context));
		
		/* Text View */
		
		ViewUtils.setPadding(AdDialog.adDialog.findViewById(R.id.txt_info), ScreenMetrics.getHorizontalPadding(), ScreenMetrics.getDialogVerticalInset(), ScreenMetrics.getHorizontalPadding(), ScreenMetrics.getDialogVerticalInset());
		AdDialog.adDialog.findViewById(R.id.txt_info).setOnClickListener(this);
		
		((TextView)AdDialog.adDialog.findViewById(R.id.txt_info)).setMovementMethod(new ScrollingMovementMethod());
		((TextView)AdDialog.adDialog.findViewById(R.id.txt_info)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getContentTextSize());
		
		AdDialog.adDialog.findViewById(R.id.txt_info).setOnTouchListener(new AdTextSwipeListener(this, AdDialog.context));
		
		/* Buttons */
		Button dummyButton = (Button)AdDialog.adDialog.findViewById(R.id.btn_dummy);
		Button firstButton = (Button)AdDialog.adDialog.findViewById(R.id.btn1);
		Button secondButton = (Button)AdDialog.adDialog.findViewById(R.id.btn2);
		Button thirdButton = (Button)AdDialog.adDialog.findViewById(R.id.btn_close);
		dummyButton.getLayoutParams().height = ScreenMetrics.getButtonHeight();
		firstButton.getLayoutParams().height = ScreenMetrics.getButtonHeight();
		secondButton.getLayoutParams().height = ScreenMetrics.getButtonHeight();
		thirdButton.getLayoutParams().height = ScreenMetrics.getButtonHeight();
		dummyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getContentTextSize());
		firstButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getContentTextSize());
		secondButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getContentTextSize());
		thirdButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getContentTextSize());
		dummyButton.setOnClickListener(this);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);		
		
		((TextView)AdDialog.adDialog.findViewById(R.id.txt_info)).setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * Fills the dialog for links[index] and shows it. Swipes also re-enter here, passing the
	 * stored list with a new index. The index must lie within the list, and the item's link must
	 * be non-null because it is compared with "NULL" below.
	 */
	public final void showAd(ArrayList<NewsItem> links, int index) {
		Dialog adDialog = AdDialog.adDialog;		
		AdDialog.ads = links;
		AdDialog.adCount = links.size();
		String title = links.get(index).title;
		String info = links.get(index).detail;
		String imagePath = links.get(index).imagePath;
		AdDialog.infoText = info;
		// Cleared so that taps on this item do not offer sharing until its image has actually
		// decoded.
		AdDialog.imagePath = "";
		AdDialog.linkUrl = links.get(index).link;
		AdDialog.currentIndex = index;
		
		// A link of NULL in any letter case marks an item without a link, which selects the
		// close-only button layout below.
		final boolean noLink = AdDialog.linkUrl.equalsIgnoreCase("NULL");
		
		((TextView)adDialog.findViewById(R.id.txt_title)).setText(title);
		// Drops any pending load or retry for the previous ad so it cannot overwrite this ad's
		// image, also when this ad has none.
		imageHandler.removeCallbacksAndMessages(null);
		if (imagePath != null) {
			adDialog.findViewById(R.id.img_dwbmp).getLayoutParams().width = AdDialog.imageWidth;
			
			// The cache file is named by the Base64 encoding of the full image address, built from
			// a fixed host plus the item's relative path. The handler only reads this file,
			// retrying until it decodes.
			String imageFile = Prefs.getCacheDir() + "/" + Base64Codec.encode("http://www.skincare.example" + imagePath);
			Message msg = new Message();
			Bundle msgInfo = new Bundle();
			msgInfo.putString("Image", imageFile);
			msg.setData(msgInfo);
			// The load is queued rather than decoded inline, so when this runs on the handler's
			// thread the dialog is shown before the first decode attempt.
			imageHandler.sendMessage(msg);
			
		} else {
			((ImageView)adDialog.findViewById(R.id.img_dwbmp)).setScaleType(ScaleType.CENTER_INSIDE);
			((ImageView)adDialog.findViewById(R.id.img_dwbmp)).setImageResource(R.drawable.hourglass_double);
		}
		((TextView)adDialog.findViewById(R.id.txt_info)).setText(info);
		// Mode 1 (the item has a link) shows btn1 and btn2. Mode 2 hides both and shows only
		// btn_close.
		int showMode = noLink ? 2 : 1;
		
		Dialog dialog = AdDialog.adDialog;
		boolean showAll = showMode == 1 ? true : false;	        
		
		Button dummyButton = (Button)dialog.findViewById(R.id.btn_dummy);
		Button firstButton = (Button)dialog.findViewById(R.id.btn1);
		Button secondButton = (Button)dialog.findViewById(R.id.btn2);
		Button thirdButton = (Button)dialog.findViewById(R.id.btn_close);
		// Widths are reset on every call. The invisible dummy button acts as a spacer of padding
		// width, and btn_close gets the wide width for when it is the only visible button.
		dummyButton.getLayoutParams().width = ScreenMetrics.getHorizontalPadding();
		firstButton.getLayoutParams().width = ScreenMetrics.getButtonWidth();
		secondButton.getLayoutParams().width = ScreenMetrics.getButtonWidth();
		thirdButton.getLayoutParams().width = ScreenMetrics.getWideButtonWidth();
		dummyButton.setVisibility(View.INVISIBLE);
		firstButton.setVisibility(showAll ? View.VISIBLE : View.INVISIBLE);
		secondButton.setVisibility(showAll ? View.VISIBLE : View.INVISIBLE);
		thirdButton.setVisibility(showAll ? View.INVISIBLE : View.VISIBLE);		
		
		adDialog.show();
	}

	/**
	 * Dispatches taps. btn1 opens the item's link in a WebDialog, btn2 and btn_close report to the
	 * host and dismiss, and taps on the image or text open the share dialog once an image has
	 * loaded.
	 */
	@Override
	public final void onClick(View view) {
		if (R.id.btn1 == view.getId()) {
			if (!linkUrl.equals("")) {
				if (linkUrl != null) {				
					new WebDialog().showWebPage(context, linkUrl);
				}
			}
		} else if ((R.id.btn2 == view.getId()) || (R.id.btn_close == view.getId())) {
			// After swipes, the host receives the index of the item on screen at close, which can
			// differ from the index first passed to showAd.
			host.onValue(currentIndex);
			if (adDialog != null) {
				adDialog.dismiss();
			}
		} else if ((R.id.img_dwbmp == view.getId()) || (R.id.txt_info == view.getId())) {
			if (!imagePath.equals("") && imagePath != null) {
				// The share dialog is reconfigured before each show: title, size, cancelable,
				// content, then the cancel button. showShare comes last because it applies the
				// title.
				shareDialog.setTitleRes(R.string.lbl_shareto);
				shareDialog.resizeDialog(12);
				shareDialog.prepareShare();
				shareDialog.setDialogCancelable(true);			
				shareDialog.setShareContent(AdDialog.infoText, AdDialog.imagePath, AdDialog.linkUrl);
				// The cancel action does nothing itself; ShareDialog dismisses after calling it.
				shareDialog.setCancelListener(R.string.label_cancelled, new NoOpClickListener(this));
				shareDialog.showShare();
			}
	     }
	}
	
	/**
	 * Decodes the cached image for each message and puts it in the view, or shows a placeholder
	 * and reposts the same request after 500 ms. The weak context serves only as a liveness check;
	 * the views and resources come from AdDialog's static fields.
	 */
	private static final class ImageHandler extends Handler
	{
		private final WeakReference<Context> contextRef;
		
		public ImageHandler(final Context context)
		{
			this.contextRef = new WeakReference<Context>(context);
		}
		
		@Override
		public final void handleMessage(final Message msg)
		{
			final Context context = this.contextRef.get();
			if (context != null)
			{
				String imageFile = msg.getData().getString("Image");
				// Decoded at the target image size. A null result takes the placeholder-and-retry
				// branch.
				AdDialog.image = BitmapHelper.decodeFile(imageFile, AdDialog.imageWidth, AdDialog.imageHeight);
				
				if (AdDialog.image != null) {
					BitmapDrawable drawable = new BitmapDrawable(AdDialog.context.getResources(), AdDialog.image);
					((ImageView)AdDialog.adDialog.findViewById(R.id.img_dwbmp)).setScaleType(ScaleType.FIT_XY);
					((ImageView)AdDialog.adDialog.findViewById(R.id.img_dwbmp)).setImageDrawable(drawable);				
					// Recording the path here is what enables sharing in onClick.
					AdDialog.imagePath = imageFile;
				} else { 
					/* Image not available yet: show the placeholder and retry later */
					((ImageView)AdDialog.adDialog.findViewById(R.id.img_dwbmp)).setScaleType(ScaleType.CENTER_INSIDE);
					((ImageView)AdDialog.adDialog.findViewById(R.id.img_dwbmp)).setImageResource(R.drawable.hourglass_double);
					// Clearing the queue first leaves only this retry pending, so repeated
					// failures do not stack messages. Retries continue every 500 ms until a decode
					// succeeds or showAd clears the queue.
					imageHandler.removeCallbacksAndMessages(null);
					Message retry = new Message();
					Bundle msgInfo = new Bundle();
					msgInfo.putString("Image", imageFile);
					retry.setData(msgInfo);
					imageHandler.sendMessageDelayed(retry, 500);
				}
			}
		}
	}
}
