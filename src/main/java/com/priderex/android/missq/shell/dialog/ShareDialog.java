/*
 * Builds one share dialog with six share-option lines and three buttons. It is held in static
 * fields, so every instance and static setter works on the same dialog. The constructor must run
 * before any static method, because each of them reads the dialog field. A caller configures the
 * dialog through the static setters and setCancelListener, and showShare displays it. Each option
 * line is handled by a ShareOptionListener, and each button runs its stored listener and then
 * dismisses. The text, image path and link from setShareContent stay in package-visible fields
 * until replaced.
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

public final class ShareDialog implements View.OnClickListener {

	static Context context = null;
	static Dialog dialog = null;
	private static int titleResId = 0;
	private static DialogInterface.OnClickListener dummyClickListener;
	static String shareText = null;
	static String shareImagePath = null;
	static String shareLink = null;

	public ShareDialog(Context context) {		
		ShareDialog.context = context;
		ShareDialog.dialog = new Dialog(ShareDialog.context, R.style.LinkDialog);

		/** Create a Generic Dialog */
		ShareDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ShareDialog.dialog.setContentView(R.layout.dialog_shareto);

		// The window and root layout start at screen height less one button height; resizeDialog
		// later overrides both heights.
		ShareDialog.dialog.getWindow().getAttributes().width  = ScreenMetrics.getScreenWidth() - ScreenMetrics.getContentInset();
		ShareDialog.dialog.getWindow().getAttributes().height = ScreenMetrics.getScreenHeight() - ScreenMetrics.getButtonHeight();
		dialog.findViewById(R.id.layout_linkdialog).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getContentInset();
		dialog.findViewById(R.id.layout_linkdialog).getLayoutParams().height = ScreenMetrics.getScreenHeight() - ScreenMetrics.getButtonHeight();

		// Three bands: the outer two are one row high, and the middle one takes the list height
		// until resizeDialog replaces it.
		dialog.findViewById(R.id.rr_wdialog_line1).getLayoutParams().height = ScreenMetrics.getRowHeight();
		dialog.findViewById(R.id.rr_wdialog_line2).getLayoutParams().height = ScreenMetrics.getListHeight();
		dialog.findViewById(R.id.rr_wdialog_line3).getLayoutParams().height = ScreenMetrics.getRowHeight();

		/** Title */
		((TextView)ShareDialog.dialog.findViewById(R.id.txt_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getTitleTextSize());

		// All six option lines get the same size and text size: one row high and inset from the
		// screen width.
		ShareDialog.dialog.findViewById(R.id.txt_line1).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getLineInset();
		ShareDialog.dialog.findViewById(R.id.txt_line1).getLayoutParams().height = ScreenMetrics.getRowHeight() * 1;
		((TextView)ShareDialog.dialog.findViewById(R.id.txt_line1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getHeaderTextSize());
		ShareDialog.dialog.findViewById(R.id.txt_line2).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getLineInset();
		ShareDialog.dialog.findViewById(R.id.txt_line2).getLayoutParams().height = ScreenMetrics.getRowHeight() * 1;
		((TextView)ShareDialog.dialog.findViewById(R.id.txt_line2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getHeaderTextSize());
		ShareDialog.dialog.findViewById(R.id.txt_line3).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getLineInset();
		ShareDialog.dialog.findViewById(R.id.txt_line3).getLayoutParams().height = ScreenMetrics.getRowHeight() * 1;
		((TextView)ShareDialog.dialog.findViewById(R.id.txt_line3)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getHeaderTextSize());
		ShareDialog.dialog.findViewById(R.id.txt_line4).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getLineInset();
		ShareDialog.dialog.findViewById(R.id.txt_line4).getLayoutParams().height = ScreenMetrics.getRowHeight() * 1;
		((TextView)ShareDialog.dialog.findViewById(R.id.txt_line4)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getHeaderTextSize());
		ShareDialog.dialog.findViewById(R.id.txt_line5).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getLineInset();
		ShareDialog.dialog.findViewById(R.id.txt_line5).getLayoutParams().height = ScreenMetrics.getRowHeight() * 1;
		((TextView)ShareDialog.dialog.findViewById(R.id.txt_line5)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getHeaderTextSize());
		ShareDialog.dialog.findViewById(R.id.txt_line6).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getLineInset();
		ShareDialog.dialog.findViewById(R.id.txt_line6).getLayoutParams().height = ScreenMetrics.getRowHeight() * 1;
		((TextView)ShareDialog.dialog.findViewById(R.id.txt_line6)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getHeaderTextSize());

		/** Buttons */
		Button dummyButton = (Button)ShareDialog.dialog.findViewById(R.id.btn_dummy);
		Button firstButton = (Button)ShareDialog.dialog.findViewById(R.id.btn1);
		Button secondButton = (Button)ShareDialog.dialog.findViewById(R.id.btn2);
		dummyButton.getLayoutParams().height = ScreenMetrics.getCompactButtonHeight();
		firstButton.getLayoutParams().height = ScreenMetrics.getCompactButtonHeight();
		secondButton.getLayoutParams().height = ScreenMetrics.getCompactButtonHeight();
		dummyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getButtonTextSize());
		firstButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getButtonTextSize());
		secondButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getButtonTextSize());
		dummyButton.setOnClickListener(this);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);

		// All six lines share one listener instance. It is already non-null here because Java runs
		// field initializers before the constructor body.
		dialog.findViewById(R.id.txt_line1).setOnClickListener(lineClickListener);
		dialog.findViewById(R.id.txt_line2).setOnClickListener(lineClickListener);
		dialog.findViewById(R.id.txt_line3).setOnClickListener(lineClickListener);
		dialog.findViewById(R.id.txt_line4).setOnClickListener(lineClickListener);
		dialog.findViewById(R.id.txt_line5).setOnClickListener(lineClickListener);
		dialog.findViewById(R.id.txt_line6).setOnClickListener(lineClickListener);
	}

	/* Event Listeners for Line Click */
	final View.OnClickListener lineClickListener = new ShareOptionListener(this);

	public static void prepareShare() {
	}


	/**
	 * Stores the title resource that showShare applies. It must be called before the first
	 * showShare, because the field starts at 0, which is not a valid string resource.
	 */
	public static void setTitleRes(int titleResId) {
		ShareDialog.titleResId = R.string.lbl_shareto;
	}

	/**
	 * Holds the content for the current share. Each call replaces all three values, so null
	 * arguments clear earlier ones.
	 */
	public static void setShareContent(String text, String imagePath, String linkPath) {
		ShareDialog.shareText = text;
		ShareDialog.shareImagePath = imagePath;
		ShareDialog.shareLink = linkPath;
	}

	public static void setDialogCancelable(boolean isCancelable) {		
		ShareDialog.dialog.setCancelable(true);
	}

	/**
	 * The title is set on every show, so a new setTitleRes takes effect on the next display.
	 */
	public static void showShare() {
		Dialog dialog = ShareDialog.dialog;		
		((TextView)dialog.findViewById(R.id.txt_title)).setText(titleResId);
		if (dialog != null) {
			dialog.show();	
		}		
	}

	/**
	 * Fixes the middle band at seven row heights and sizes around it: the window is ten rows high
	 * and the root layout nine. With a row height of 50, the middle band is 350, the window 500
	 * and the layout 450.
	 */
	public static void resizeDialog(int line2Weight) {
		Dialog dialog = ShareDialog.dialog;
		/* The middle area is always seven rows high */
		final int line2TotalHeight = ScreenMetrics.getRowHeight() * 7;

		dialog.getWindow().getAttributes().height = ScreenMetrics.getRowHeight() + line2TotalHeight + ScreenMetrics.getRowHeight() + ScreenMetrics.getRowHeight();
		dialog.findViewById(R.id.layout_linkdialog).getLayoutParams().height = ScreenMetrics.getRowHeight() + line2TotalHeight + ScreenMetrics.getRowHeight();
		dialog.findViewById(R.id.rr_wdialog_line2).getLayoutParams().height = line2TotalHeight;
	}

	/**
	 * Runs the listener stored for the tapped button, passing the dialog and 0, then dismisses for
	 * any of the three buttons, so listeners need not dismiss themselves. The btn_dummy listener
	 * comes from setCancelListener and must be set before that button can be tapped.
	 */
	@Override
	public final void onClick(View view) {		
		if (R.id.btn_dummy == view.getId()) {
			dummyClickListener.onClick(dialog, 0);
		}
		else if (R.id.btn1 == view.getId()) {
			firstClickListener.onClick(dialog, 0);
		}
		else if (R.id.btn2 == view.getId()) {
			secondClickListener.onClick(dialog, 0);
		}
		if (dialog != null) {			
			dialog.dismiss();
		}
	}

	private static DialogInterface.OnClickListener firstClickListener;
	private static DialogInterface.OnClickListener secondClickListener;
	
	/**
	 * Turns the dialog into a single cancel button. btn_dummy gets the cancel label, the button
	 * width and the given listener, while btn1 and btn2 shrink to padding width and become
	 * INVISIBLE, so they still take space.
	 */
	public final void setCancelListener(int buttonId, DialogInterface.OnClickListener listener) 
	{
		ShareDialog.dummyClickListener = listener;
		
		((Button)dialog.findViewById(R.id.btn_dummy)).setText(R.string.label_cancelled);
		
		Dialog dialog = ShareDialog.dialog;
		boolean showA = true;
		boolean showB = false;		
        
		Button dummyButton = (Button)dialog.findViewById(R.id.btn_dummy);
		Button firstButton = (Button)dialog.findViewById(R.id.btn1);
		Button secondButton = (Button)dialog.findViewById(R.id.btn2);
		dummyButton.getLayoutParams().width = ScreenMetrics.getButtonWidth();
		firstButton.getLayoutParams().width = ScreenMetrics.getHorizontalPadding();
		secondButton.getLayoutParams().width = ScreenMetrics.getHorizontalPadding();
		dummyButton.setVisibility(showA ? View.VISIBLE : View.INVISIBLE);
		firstButton.setVisibility(showB ? View.VISIBLE : View.INVISIBLE);
		secondButton.setVisibility(showB ? View.VISIBLE : View.INVISIBLE);
	}
}
