/*
 * Builds one share dialog with six tappable rows and three button slots, all sized from
 * ScreenMetrics, and keeps it together with its content in static fields. Callers construct it,
 * then set content, title, size and cancel button through static or instance methods, then show
 * it. Row taps go to ShareItemClickListener, which reads the static content at that moment. Button
 * taps go to onClick, which runs the stored listener and then closes the dialog.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.priderex.android.util.ScreenMetrics;
import com.priderex.missq.R;

/**
 * Every field that matters is static, so building a new ShareToDialog replaces the dialog and
 * context used by all static methods and by the listeners. The last one constructed wins.
 */
public final class ShareToDialog
	implements android.view.View.OnClickListener {

	/**
	 * Passed to setText on every show; it holds 0 until setTitleResId runs.
	 */
	private static int titleResId = 0;			

	/**
	 * onClick reads these without null checks; dummyButtonListener is set by setCancelButton and,
	 * being static, is shared by every instance.
	 */
	private static DialogInterface.OnClickListener
		firstButtonListener, secondButtonListener, dummyButtonListener;
	/**
	 * These are read at click time by ShareItemClickListener, not copied when the dialog is built.
	 * shareText must be non-null before a row is tapped, because it is compared with "" there.
	 */
	static String shareText;
	static String shareImages;
	static String shareLink;

	/**
	 * Package-visible, and replaced by each constructor before the dialog is built from it.
	 */
	static Context context;

	/**
	 * Null until the first constructor runs; dismiss checks for that, while show, resize,
	 * setCancelable and setCancelButton use it directly and so need a constructor to have run.
	 */
	static Dialog shareDialog;

	/**
	 * One listener per instance, built with this instance, but attached to the static dialog that
	 * a later constructor replaces.
	 */
	final View.OnClickListener itemClickListener;

	/**
	 * Assigns the static state first, then builds and sizes the dialog and wires its listeners;
	 * calling it again replaces all of that for every holder of an older instance.
	 */
	public ShareToDialog(Context ctx) {
		super();
		this.itemClickListener = new ShareItemClickListener(this);
		ShareToDialog.context = ctx;

		// context was assigned just above, so the dialog is built on this constructor's argument.
		ShareToDialog.shareDialog = new Dialog(context, R.style.LinkDialog);

		// Window features must be requested before setContentView, or the platform throws.
		ShareToDialog.shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView inflates the layout, so every findViewById after it finds the rows and
		// buttons.
		ShareToDialog.shareDialog.setContentView(R.layout.dialog_shareto);

		// The window attributes are changed in place before show. With screenWidth 1080 and
		// horizontalMargin 120, the window is 960 wide.
		ShareToDialog.shareDialog.getWindow().getAttributes().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.horizontalMargin();
		// The height is the screen less a tenth of it, e.g. 1920 less 192 gives 1728 px.
		ShareToDialog.shareDialog.getWindow().getAttributes().height =
				ScreenMetrics.screenHeight() - ScreenMetrics.verticalMargin();

		//对话框
		ShareToDialog.shareDialog.findViewById(R.id.layout_linkdialog)
				.getLayoutParams().width = ScreenMetrics.screenWidth() - ScreenMetrics.horizontalMargin();

		// The root layout gets the same size as the window, so the content fills it exactly.
		ShareToDialog.shareDialog.findViewById(R.id.layout_linkdialog)
				.getLayoutParams().height = ScreenMetrics.screenHeight() - ScreenMetrics.verticalMargin();

		//标题行
		ShareToDialog.shareDialog.findViewById(R.id.rr_wdialog_line1)
				.getLayoutParams().height = ScreenMetrics.lineHeight();

		//信息行
		ShareToDialog.shareDialog.findViewById(R.id.rr_wdialog_line2)
				.getLayoutParams().height = ScreenMetrics.line2Height();

		// The title and button rows are one line tall and the middle row is line2Height. resize
		// later overrides the middle row.
		ShareToDialog.shareDialog.findViewById(R.id.rr_wdialog_line3)
				.getLayoutParams().height = ScreenMetrics.lineHeight();
		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_title)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());

		//文本行
		ShareToDialog.shareDialog.findViewById(R.id.txt_line1).getLayoutParams().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.textWidthMargin();

		// Each text row is the screen width less a fifth, e.g. 1080 less 216 gives 864 px, and one
		// line tall, 160 px on a 1920 px screen.
		shareDialog.findViewById(R.id.txt_line1).getLayoutParams().height =
				1 * ScreenMetrics.lineHeight();

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line1)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());

		// Rows two to six repeat the first row's width, height and text size step by step.
		ShareToDialog.shareDialog.findViewById(R.id.txt_line2).getLayoutParams().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.textWidthMargin();

		shareDialog.findViewById(R.id.txt_line2).getLayoutParams().height =
				1 * ScreenMetrics.lineHeight();

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line2)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());

		ShareToDialog.shareDialog.findViewById(R.id.txt_line3).getLayoutParams().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.textWidthMargin();

		shareDialog.findViewById(R.id.txt_line3).getLayoutParams().height =
				1 * ScreenMetrics.lineHeight();

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line3)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());

		ShareToDialog.shareDialog.findViewById(R.id.txt_line4).getLayoutParams().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.textWidthMargin();

		shareDialog.findViewById(R.id.txt_line4).getLayoutParams().height =
				1 * ScreenMetrics.lineHeight();

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line4)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());

		ShareToDialog.shareDialog.findViewById(R.id.txt_line5).getLayoutParams().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.textWidthMargin();

		shareDialog.findViewById(R.id.txt_line5).getLayoutParams().height =
				1 * ScreenMetrics.lineHeight();

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line5)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());

		ShareToDialog.shareDialog.findViewById(R.id.txt_line6).getLayoutParams().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.textWidthMargin();

		shareDialog.findViewById(R.id.txt_line6).getLayoutParams().height =
				1 * ScreenMetrics.lineHeight();

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line6)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());

		//按钮
		Button dummyButton = (Button)ShareToDialog.shareDialog.findViewById(R.id.btn_dummy);
		// btn_dummy is the cancel slot. btn1 and btn2 are hidden by setCancelButton.
		Button firstButton = (Button)ShareToDialog.shareDialog.findViewById(R.id.btn1);
		Button secondButton = (Button)ShareToDialog.shareDialog.findViewById(R.id.btn2);

		// Buttons are a bar height less two margins, e.g. 192 less 2 times 13 gives 166 px on a
		// 1080 by 1920 screen.
		dummyButton.getLayoutParams().height = ScreenMetrics.buttonHeight();
		firstButton.getLayoutParams().height = ScreenMetrics.buttonHeight();
		secondButton.getLayoutParams().height = ScreenMetrics.buttonHeight();

		// The buttons use the title text size, 1.25 times the base font, e.g. 22.5 dp for an 18 dp
		// font.
		dummyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());

		firstButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());

		secondButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());

		// All three buttons go to onClick, which tells them apart by id.
		dummyButton.setOnClickListener(this);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);

		//文本行
		ShareToDialog.shareDialog.findViewById(R.id.txt_line1).setOnClickListener(itemClickListener);
		// The six share rows share one listener, which picks the target by comparing view
		// identity.
		ShareToDialog.shareDialog.findViewById(R.id.txt_line2).setOnClickListener(itemClickListener);
		ShareToDialog.shareDialog.findViewById(R.id.txt_line3).setOnClickListener(itemClickListener);
		ShareToDialog.shareDialog.findViewById(R.id.txt_line4).setOnClickListener(itemClickListener);
		ShareToDialog.shareDialog.findViewById(R.id.txt_line5).setOnClickListener(itemClickListener);
		ShareToDialog.shareDialog.findViewById(R.id.txt_line6).setOnClickListener(itemClickListener);

		return;
	}

	/**
	 * Returns at once; the rows keep what the constructor gave them.
	 */
	public static void reset(){
		return;
	}

	public static void setTitleResId(int resId){
		ShareToDialog.titleResId = R.string.lbl_shareto;
	}

	/**
	 * The arguments are text, images and link, in that order. An empty text makes the first and
	 * fifth rows share the image only.
	 */
	public static void setShareContent(String text, String images, String link){
		// Only references are stored; each call replaces all three at once, nulls included.
		ShareToDialog.shareText = text;
		ShareToDialog.shareImages = images;
		ShareToDialog.shareLink = link;
	}

	public static void setCancelable(boolean cancelable){
		ShareToDialog.shareDialog.setCancelable(true);

		return;
	}

	/**
	 * The title is applied on every show, so a setTitleResId made after construction still takes
	 * effect.
	 */
	public static void show(){
		// Reads the static dialog, so it shows the one built by the latest constructor.
		Dialog dialog = ShareToDialog.shareDialog;

		((TextView)dialog.findViewById(R.id.txt_title)).setText(ShareToDialog.titleResId);
		if (null != dialog)
			dialog.show();
		return;
	}

	/**
	 * The middle row becomes 7 line heights and the layout becomes 9. The window becomes 10, one
	 * line taller than the layout. With lineHeight 60 that gives a 420 row, a 540 layout and a 600
	 * window.
	 */
	public static void resize(int rows){
		Dialog dialog = ShareToDialog.shareDialog;
		int line2Height = ScreenMetrics.lineHeight() * 7;

		dialog.getWindow().getAttributes().height =
		ScreenMetrics.lineHeight() + line2Height + ScreenMetrics.lineHeight() + ScreenMetrics.lineHeight();
		dialog.findViewById(R.id.layout_linkdialog).getLayoutParams().height =
		ScreenMetrics.lineHeight() + line2Height + ScreenMetrics.lineHeight();
		// The middle row then equals the layout height less its one-line title and button rows.
		dialog.findViewById(R.id.rr_wdialog_line2).getLayoutParams().height = line2Height;

		return;
	}

	/**
	 * This does nothing if no ShareToDialog has been built yet.
	 */
	public static void dismiss(){
		if(null != ShareToDialog.shareDialog)
			ShareToDialog.shareDialog.dismiss();
		return;
	}

	/**
	 * Only the cancel slot stays visible. btn1 and btn2 are INVISIBLE rather than GONE, so they
	 * still take up their width in the row.
	 */
	public final void setCancelButton(int textId, DialogInterface.OnClickListener listener){
		// Being static, the latest call replaces the cancel action for every instance.
		ShareToDialog.dummyButtonListener = listener;

		//目前始终是取消
		((Button)ShareToDialog.shareDialog.findViewById(R.id.btn_dummy)).setText(R.string.label_cancelled);

		Dialog dialog = ShareToDialog.shareDialog;
		Button dummyButton = (Button)dialog.findViewById(R.id.btn_dummy);
		Button firstButton = (Button)dialog.findViewById(R.id.btn1);
		Button secondButton = (Button)dialog.findViewById(R.id.btn2);

		// On a 1080 px screen all three slots are 270 px wide, a quarter of the width each.
		dummyButton.getLayoutParams().width = ScreenMetrics.dummyButtonWidth();
		firstButton.getLayoutParams().width = ScreenMetrics.buttonWidth();
		secondButton.getLayoutParams().width = ScreenMetrics.buttonWidth();

		// Visibility is set again on every call, so the cancel slot reappears even if it was
		// hidden earlier.
		dummyButton.setVisibility(View.VISIBLE);
		firstButton.setVisibility(View.INVISIBLE);
		secondButton.setVisibility(View.INVISIBLE);

		return;
	}

	/**
	 * The which argument is always 0. The dialog closes after any button, once the button's
	 * listener has run.
	 */
	@Override
	public final void onClick(View view) {
		// The ids are compared one by one; a view with any other id goes straight to closing the
		// dialog.
		if (R.id.btn_dummy == view.getId()) {
			ShareToDialog.dummyButtonListener.onClick(ShareToDialog.shareDialog, 0);
		}else if (R.id.btn1 == view.getId()){
			ShareToDialog.firstButtonListener.onClick(ShareToDialog.shareDialog, 0);
		}else if (R.id.btn2 == view.getId()){
			ShareToDialog.secondButtonListener.onClick(ShareToDialog.shareDialog, 0);
		}
		// This runs after the listener, so the listener sees the dialog still showing.
		ShareToDialog.dismiss();
		return;
	}
}
