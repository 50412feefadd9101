/*
 * Shows news items one at a time in a pop-up with a title, an image, scrollable detail text and
 * link, share and close actions. The constructor builds and sizes one dialog and routes clicks and
 * swipes back to this object. showItem fills the views for one index and shows the dialog, and the
 * swipe listeners move the shared position and call showItem again. ImageHandler loads the image
 * from a cache file, retrying until it decodes, and only a loaded image enables sharing. All state
 * is static, so the last constructed instance owns the dialog, and dismiss() stops loading, closes
 * both dialogs and frees the bitmap.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.priderex.android.util.BitmapUtil;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AdDialog2 implements View.OnClickListener {

	/**
	 * Static, so constructing a new AdDialog2 replaces the dialog, context, handler and share
	 * dialog used by every earlier instance and by the static dismiss().
	 */
	private static Dialog									dialog					= null;
	private static Context									context					= null;
	private static DialogInterface.OnDismissListener		dismissListener			= null;
	private static ImageHandler								handler					= null;
	private static ShareToDialog							shareDialog				= null;
	
	/**
	 * Package-private so that both swipe listeners can read the list and its size and can step
	 * position before calling showItem.
	 */
	static ArrayList<NewsItem> 					items					= null;
	static int									itemCount				= 0;
	static int									position;

	/**
	 * Text, image file and link of the item on screen. The share action reads them, and imagePath
	 * stays empty until the image has decoded.
	 */
	private static String infoText = null;
	private static String imagePath = null;
	private static String linkUrl = null;
	private static Bitmap adBitmap = null;
	
	/**
	 * Image area size worked out once in the constructor and reused by showItem and by the decoder
	 * in ImageHandler.
	 */
	private static int imageWidth = 0;
	private static int imageHeight = 0;
	
	public AdDialog2(Context ctx)
	{
		context = ctx;

		// The context must also implement OnDismissListener, or this cast throws
		// ClassCastException before the dialog is built.
		dismissListener = (DialogInterface.OnDismissListener) context;

		dialog = new Dialog(context, R.style.LinkDialog);
		handler = new ImageHandler(context);
		shareDialog = new ShareToDialog(context);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_ad);

		(dialog.getWindow()).getAttributes().width = ScreenMetrics.screenWidth() - ScreenMetrics.dialogWidthInset();
		(dialog.getWindow()).getAttributes().height = ScreenMetrics.screenHeight() - ScreenMetrics.dialogHeightInset();

		dialog.findViewById(R.id.layout_linkdialog).getLayoutParams()
				.width = ScreenMetrics.screenWidth() - ScreenMetrics.dialogWidthInset();

		TextView title = (TextView) dialog.findViewById(R.id.txt_title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());
		title.setPadding(ScreenMetrics.horizontalPadding(), ScreenMetrics.verticalPadding(), ScreenMetrics.horizontalPadding(),
				ScreenMetrics.verticalPadding());

		// Fits a 4:3 box into the content area. One candidate takes the full available width with
		// height 3/4 of it, and the other takes the full content height with width 4/3 of it.
		int imgWidth43 = ScreenMetrics.screenWidth() - ScreenMetrics.contentInset();
		int imgHeight1 = imgWidth43 * 3 / 4;
		int imgHeight2 = ScreenMetrics.contentHeight();
		int imgWidth2 = imgHeight2 * 4 / 3;
		// The narrower candidate wins, so the box fits both ways. For example, width 700 and
		// content height 450 give candidates 700x525 and 600x450, and the result is 600x450.
		imageWidth = imgWidth43 > imgWidth2 ? imgWidth2 : imgWidth43;
		// Takes the height that pairs with the chosen width. If both widths are equal, the
		// content-height candidate is used.
		imageHeight = imgWidth2 == imageWidth ? imgHeight2 : imgHeight1;
		
		ViewUtils.setSize(dialog.findViewById(R.id.img_dwbmp).getLayoutParams(),
				imageWidth, imageHeight);

		ViewUtils.setSize(dialog.findViewById(R.id.txt_info).getLayoutParams(),
				ScreenMetrics.screenWidth() - ScreenMetrics.contentInset(), ScreenMetrics.contentHeight());

		// The image and the info text share one click handler and have their own swipe listeners,
		// so a tap opens sharing and a swipe changes the item.
		dialog.findViewById(R.id.img_dwbmp).setOnClickListener(this);
		dialog.findViewById(R.id.img_dwbmp).setOnTouchListener(new AdSwipeTouchListener(this, context));

		ViewUtils.setPadding(dialog.findViewById(R.id.txt_info), 
				ScreenMetrics.horizontalPadding(), ScreenMetrics.dialogHeightInset(), ScreenMetrics.horizontalPadding(), ScreenMetrics.dialogHeightInset());
		dialog.findViewById(R.id.txt_info).setOnClickListener(this);
		((TextView) dialog.findViewById(R.id.txt_info)).setMovementMethod(new ScrollingMovementMethod());
		((TextView) dialog.findViewById(R.id.txt_info)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.defaultTextSize());
		dialog.findViewById(R.id.txt_info).setOnTouchListener(
				new AdInfoSwipeTouchListener(this, context));
		
		Button dummy_btn = (Button) dialog.findViewById(R.id.btn_dummy);
		Button btn1 = (Button) dialog.findViewById(R.id.btn1);
		Button btn2 = (Button) dialog.findViewById(R.id.btn2);
		Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		dummy_btn.getLayoutParams().height = ScreenMetrics.barHeight();
		btn1.getLayoutParams().height = ScreenMetrics.barHeight();
		btn2.getLayoutParams().height = ScreenMetrics.barHeight();
		btn_close.getLayoutParams().height = ScreenMetrics.barHeight();

		dummy_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.defaultTextSize());
		btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.defaultTextSize());
		btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.defaultTextSize());
		btn_close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.defaultTextSize());

		dummy_btn.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn_close.setOnClickListener(this);

		(((TextView) dialog.findViewById(R.id.txt_info))).setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * Callers must pass a valid index into a non-empty list. The list, its size and the index are
	 * stored so that later swipes can move from here.
	 */
	public final void showItem(ArrayList<NewsItem> list, int index)
	{
		items = list;
		itemCount = items.size();
		position = index;
		
		final String title = items.get(index).title;
		final String info = items.get(index).detail;
		final String imgUrl = items.get(index).imagePath;
		infoText = info;
		// Clears the image path so that sharing stays off until ImageHandler has decoded this
		// item's image.
		imagePath = "";
		linkUrl = items.get(index).link;
		boolean noLink = false;
		
		// The literal string "NULL", in any case, marks an item with no link and switches the
		// button bar to close-only mode. A null link would throw here.
		if (linkUrl.equalsIgnoreCase("NULL")) {
			noLink = true;
		}

		TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
		txtTitle.setText(title);

		if (imgUrl != null) {
			int maxWidth = imageWidth;
			dialog.findViewById(R.id.img_dwbmp)
					.getLayoutParams().width = maxWidth;

			// Drops any pending load or retry for the previously shown item, so that its late
			// result can't replace this item's image.
			handler.removeCallbacksAndMessages(null);
			
			String fullUrl = "http://www.skincare.example" + imgUrl;
			// The cache file name is the Base64 form of the full image URL, so the handler reads
			// the file for that URL from the cache directory.
			final String filePhoto = Prefs.getCacheDir() + "/" + Base64Codec.encode(fullUrl);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("Image", filePhoto);
			msg.setData(bundle);
			handler.sendMessage(msg);

		} else {
			((ImageView) dialog.findViewById(R.id.img_dwbmp)).setScaleType(ScaleType.CENTER_INSIDE);
			((ImageView) dialog.findViewById(R.id.img_dwbmp))
					.setImageResource(R.drawable.hourglass_double);
		}
		TextView txtInfo = (TextView) dialog.findViewById(R.id.txt_info);
		txtInfo.setText(info);

		// Mode 1 shows the link and dismiss buttons, and mode 2 shows only the close button.
		if (noLink) {
			setButtonMode(2);
		} else {
			setButtonMode(1);
		}
		dialog.show();
	}

	/**
	 * Holds its context weakly, so a queued message doesn't keep the context alive. It only uses
	 * that reference to check the context still exists, and it takes resources from the shared
	 * static context.
	 */
	private static final class ImageHandler extends Handler {
		private final WeakReference<Context>	contextRef;

		public ImageHandler(Context context) {
			this.contextRef = new WeakReference<Context>(context);
		}

		@Override
		public final void handleMessage(Message msg) {
			Context context = this.contextRef.get();
			// Skips the message if the context has been collected, which also ends the retry loop.
			if (context != null) {
				Bundle b = msg.getData();
				String strMsg = "msg = " + b.getString("Image"); // 將Bundle物件裡的資料取出
				String fullImagePath = b.getString("Image");
				
				// Decodes the cached file at the image area size. The result is null when the file
				// isn't there yet or can't be decoded.
				adBitmap = BitmapHelper.decodeFile(fullImagePath, imageWidth, imageHeight);
				if (adBitmap != null) {
					BitmapDrawable bg = new BitmapDrawable(AdDialog2.context.getResources(), adBitmap);
					((ImageView) dialog.findViewById(R.id.img_dwbmp)).setScaleType(ScaleType.FIT_XY);
					((ImageView) dialog.findViewById(R.id.img_dwbmp)).setImageDrawable(bg);
					// Recording the path only on success is what enables the share action in
					// onClick.
					imagePath = fullImagePath;
				} else {
					((ImageView) dialog.findViewById(R.id.img_dwbmp)).setScaleType(ScaleType.CENTER_INSIDE);
					((ImageView) dialog.findViewById(R.id.img_dwbmp))
							.setImageResource(R.drawable.hourglass_double);
					// On failure it shows the hourglass and posts the same path again after 500
					// ms. It repeats until the decode succeeds, the context is gone, or showItem
					// or dismiss clears the queue.
					handler.removeCallbacksAndMessages(null);
					Message msg1 = new Message();
					Bundle bundle1 = new Bundle();
					bundle1.putString("Image", fullImagePath);
					msg1.setData(bundle1);
					handler.sendMessageDelayed(msg1, 500);
				}
			}
		}
	}
	
	/**
	 * Stops any pending image retry first, so nothing touches the dialog after it closes, then
	 * closes both dialogs and recycles the current bitmap. A constructor must have run, because
	 * the handler is used without a check.
	 */
	public static void dismiss() {
		handler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			dialog.dismiss();
		}
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
		BitmapUtil.recycle(adBitmap);
	}

	@Override
	public final void onClick(View view) {
		if (R.id.btn1 == view.getId()) {
			// Opens the item's link in a web dialog only when the link is non-empty.
			if (!linkUrl.equals("") && linkUrl != null) {
				final WebDialog myWebDialog = new WebDialog();
				myWebDialog.showWebPage(context, linkUrl);
			}
		} else if (R.id.btn2 == view.getId() || R.id.btn_close == view.getId()) {
			// Notifies the owning context before closing, so it can react to the pop-up going
			// away.
			dismissListener.onDismiss(dialog);
			if (dialog != null) {
				dialog.dismiss();
			}
		} else if (R.id.img_dwbmp == view.getId() || R.id.txt_info == view.getId()) {
			// Sharing becomes available only once imagePath is non-empty, that is, after
			// ImageHandler has loaded this item's image.
			if (!imagePath.equals("") && imagePath != null) {
				shareDialog.setTitleResId(R.string.lbl_shareto);
				shareDialog.resize(12);
				shareDialog.reset();
				shareDialog.setCancelable(true);
				shareDialog.setShareContent(infoText, imagePath, linkUrl);
				shareDialog.setCancelButton(R.string.label_cancelled,
						new NoOpDialogClickListener(this));
				shareDialog.show();
			}
		}
	}

	/**
	 * Any mode other than 1 gives the close-only layout. Button widths are reapplied on every
	 * call.
	 */
	private void setButtonMode(int mode) {
		boolean visible = false;
		if (mode == 1) {
			visible = true;
		}
		Button dummy_btn = (Button) dialog.findViewById(R.id.btn_dummy);
		Button btn1 = (Button) dialog.findViewById(R.id.btn1);
		Button btn2 = (Button) dialog.findViewById(R.id.btn2);
		Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		dummy_btn.getLayoutParams().width = ScreenMetrics.horizontalPadding();
		btn1.getLayoutParams().width = ScreenMetrics.iconWidth();
		btn2.getLayoutParams().width = ScreenMetrics.iconWidth();
		btn_close.getLayoutParams().width = ScreenMetrics.iconHeight();
		// The spacer button is always INVISIBLE rather than GONE, so it keeps its width in the
		// layout.
		dummy_btn.setVisibility(View.INVISIBLE);
		btn1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		btn2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		btn_close.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
	}

}
