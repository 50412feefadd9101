/*
 * Builds a small toolbar dialog of four image buttons anchored to the top right of the screen,
 * keeping the dialog, its context and its listeners in static fields that the static methods use.
 * The constructor sizes the window and buttons from ScreenMetrics, sends all four button taps to
 * one ShareClickListener and positions the window. Static dismiss closes the toolbar, notifies
 * dismissListener and closes the share dialog, while onClick closes and notifies but leaves the
 * share dialog open. Several static methods only return. setCancelable needs a constructor call
 * first, because it uses the dialog without a null check.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

/**
 * Building this also builds a ShareToDialog, which replaces ShareToDialog's static dialog and context.
 */
public final class ToolBarDialog implements android.view.View.OnClickListener {

	static Dialog dialog;

	private static DialogInterface.OnClickListener
			firstButtonListener, secondButtonListener, dummyButtonListener;

	/**
	 * These are separate from ShareToDialog's fields. Setting them here does not change what the
	 * share rows send.
	 */
	static String shareText;
	static String shareImages;
	static String shareLink;

	static Context context;

	/**
	 * Used only by dismiss to check that a share dialog was built; the share dialog itself is
	 * closed through ShareToDialog's static method.
	 */
	static ShareToDialog shareDialog;

	final View.OnClickListener clickListener;

	/**
	 * dismiss and onClick call this directly after closing the dialog; it is never registered on
	 * the Dialog, so a dismissal by any other route does not reach it.
	 */
	static DialogInterface.OnDismissListener dismissListener = null;

	public ToolBarDialog(Context context) {
		super();
		this.clickListener = new ShareClickListener(this);
		ToolBarDialog.context = context;

		// Each call replaces the static dialog and builds a fresh ShareToDialog, so the static
		// methods act only on the latest toolbar.
		ToolBarDialog.dialog = new Dialog(ToolBarDialog.context, R.style.ToolBarDialog);
		ToolBarDialog.shareDialog = new ShareToDialog(ToolBarDialog.context);

		ToolBarDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ToolBarDialog.dialog.setContentView(R.layout.dialog_toolbar_vertical);

		// The window is two toolbar widths wide and toolbarHeight plus toolbarExtra tall; with
		// toolbarWidth 80 it is 160 wide. The root layout gets the same size so the content fills
		// the window.
		ToolBarDialog.dialog.getWindow().getAttributes().height = ScreenMetrics.toolbarHeight()
				+ ScreenMetrics.toolbarExtra();
		ToolBarDialog.dialog.getWindow().getAttributes().width = ScreenMetrics.toolbarWidth()
				+ ScreenMetrics.toolbarWidth();

		//对话框
		ToolBarDialog.dialog.findViewById(R.id.layout_Tooldialog).getLayoutParams().height =
			ScreenMetrics.toolbarHeight() + ScreenMetrics.toolbarExtra();
		ToolBarDialog.dialog.findViewById(R.id.layout_Tooldialog).getLayoutParams().width =
			ScreenMetrics.toolbarWidth() + ScreenMetrics.toolbarWidth();

		// The four action buttons are squares with a side of horizontalMargin; the three dummy
		// views below are squares with a side of toolbarWidth.
		ViewUtils.setSize(ToolBarDialog.dialog.findViewById(R.id.btn_line1)
							.getLayoutParams(), ScreenMetrics.horizontalMargin(),
						ScreenMetrics.horizontalMargin());
		ViewUtils.setSize(ToolBarDialog.dialog.findViewById(R.id.btn_line2)
						.getLayoutParams(), ScreenMetrics.horizontalMargin(),
				ScreenMetrics.horizontalMargin());
		ViewUtils.setSize(ToolBarDialog.dialog.findViewById(R.id.btn_line3)
						.getLayoutParams(), ScreenMetrics.horizontalMargin(),
				ScreenMetrics.horizontalMargin());
		ViewUtils.setSize(ToolBarDialog.dialog.findViewById(R.id.btn_line4)
						.getLayoutParams(), ScreenMetrics.horizontalMargin(),
				ScreenMetrics.horizontalMargin());

		ViewUtils.setSize(ToolBarDialog.dialog.findViewById(R.id.btn_dummy_center)
						.getLayoutParams(), ScreenMetrics.toolbarWidth(),
				ScreenMetrics.toolbarWidth());
		ViewUtils.setSize(ToolBarDialog.dialog.findViewById(R.id.btn_dummy_right)
						.getLayoutParams(), ScreenMetrics.toolbarWidth(),
				ScreenMetrics.toolbarWidth());
		ViewUtils.setSize(ToolBarDialog.dialog.findViewById(R.id.btn_dummy_left)
						.getLayoutParams(), ScreenMetrics.toolbarWidth(),
				ScreenMetrics.toolbarWidth());

		((ImageView) ToolBarDialog.dialog.findViewById(R.id.btn_line1)).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) ToolBarDialog.dialog.findViewById(R.id.btn_line2)).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) ToolBarDialog.dialog.findViewById(R.id.btn_line3)).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) ToolBarDialog.dialog.findViewById(R.id.btn_line4)).setScaleType(ImageView.ScaleType.FIT_XY);

		((ImageView) ToolBarDialog.dialog.findViewById(R.id.btn_line1)).setImageResource(R.drawable.community);
		((ImageView) ToolBarDialog.dialog.findViewById(R.id.btn_line2)).setImageResource(R.drawable.mapicon_disable);
		((ImageView) ToolBarDialog.dialog.findViewById(R.id.btn_line3)).setImageResource(R.drawable.viewurl);
		((ImageView) ToolBarDialog.dialog.findViewById(R.id.btn_line4)).setImageResource(R.drawable.close_icon);

		// All four buttons share one ShareClickListener instance instead of using this class's
		// onClick.
		ToolBarDialog.dialog.findViewById(R.id.btn_line1).setOnClickListener(clickListener);
		ToolBarDialog.dialog.findViewById(R.id.btn_line2).setOnClickListener(clickListener);
		ToolBarDialog.dialog.findViewById(R.id.btn_line3).setOnClickListener(clickListener);
		ToolBarDialog.dialog.findViewById(R.id.btn_line4).setOnClickListener(clickListener);

		//布局
		Window dialogWindow = ToolBarDialog.dialog.getWindow();

		// With top gravity, lp.y is an offset down from the top edge, so the toolbar sits tabWidth
		// below the top, against the right edge. setAttributes applies the changed gravity and
		// offset.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.y = ScreenMetrics.tabWidth();
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		dialogWindow.setAttributes(lp);

		return;
	}

	public static void reset(){
		return;
	}

	/**
	 * Stored statically, so it outlives this instance and is replaced by the next call; passing
	 * null stops notifications.
	 */
	public static void setDismissListener(DialogInterface.OnDismissListener listener){
		ToolBarDialog.dismissListener = listener;
	}

	public static void setShareContent(String text, String images, String link){
		ToolBarDialog.shareText = text;
		ToolBarDialog.shareImages = images;
		ToolBarDialog.shareLink = link;
	}

	public static void setCancelable(boolean cancelable){
		ToolBarDialog.dialog.setCancelable(cancelable);

		return;
	}

	public static void prepare(){
		return;
	};

	public static void release(){
		return;
	};

	/**
	 * Does nothing until a constructor has run.
	 */
	public static void show(){
		Dialog dialog = ToolBarDialog.dialog;

		if (null != dialog)
			dialog.show();
		return;
	}

	public static void dismiss(){
		if(null != ToolBarDialog.dialog)
			ToolBarDialog.dialog.dismiss();
		// Runs even if no dialog was ever built, in which case the listener receives null.
		if (null != ToolBarDialog.dismissListener )
			ToolBarDialog.dismissListener.onDismiss(ToolBarDialog.dialog);
		// ShareToDialog.dismiss closes whichever ShareToDialog was built last, which may not be the
		// one created here.
		if (null != ToolBarDialog.shareDialog)
			ShareToDialog.dismiss();

		return;
	}

	@Override
	public final void onClick(View view) {
		// A matched id calls its stored listener with which set to 0; an id that matches none of
		// the three still falls through to the dismiss below.
		if (R.id.btn_dummy == view.getId()) {
			ToolBarDialog.dummyButtonListener.onClick(ToolBarDialog.dialog, 0);
		}else if (R.id.btn1 == view.getId()){
			ToolBarDialog.firstButtonListener.onClick(ToolBarDialog.dialog, 0);
		}else if (R.id.btn2 == view.getId()){
			ToolBarDialog.secondButtonListener.onClick(ToolBarDialog.dialog, 0);
		}
		// Closes only the toolbar; unlike static dismiss, this leaves any open share dialog
		// showing.
		ToolBarDialog.dialog.dismiss();
		if (null != ToolBarDialog.dismissListener)
			ToolBarDialog.dismissListener.onDismiss(ToolBarDialog.dialog);
		return;
	}
}
