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

	private static int titleResId = 0;			

	private static DialogInterface.OnClickListener
		firstButtonListener, secondButtonListener, dummyButtonListener;
	/**
	 * These are read at click time by ShareItemClickListener, not copied when the dialog is built.
	 * shareText must be non-null before a row is tapped, because it is compared with "" there.
	 */
	static String shareText;
	static String shareImages;
	static String shareLink;

	static Context context;

	static Dialog shareDialog;

	final View.OnClickListener itemClickListener;

	public ShareToDialog(Context paramContext) {
		super();
		this.itemClickListener = new ShareItemClickListener(this);
		ShareToDialog.context = paramContext;

		ShareToDialog.shareDialog = new Dialog(context, R.style.LinkDialog);

		// Window features must be requested before setContentView, or the platform throws.
		ShareToDialog.shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ShareToDialog.shareDialog.setContentView(R.layout.dialog_shareto);

		// The window attributes are changed in place before show. With screenWidth 1080 and
		// horizontalMargin 120, the window is 960 wide.
		ShareToDialog.shareDialog.getWindow().getAttributes().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.horizontalMargin();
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
		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line1)).getLayoutParams().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.textWidthMargin();

		((TextView) shareDialog.findViewById(R.id.txt_line1)).getLayoutParams().height =
				1 * ScreenMetrics.lineHeight();

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line1)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line2)).getLayoutParams().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.textWidthMargin();

		((TextView) shareDialog.findViewById(R.id.txt_line2)).getLayoutParams().height =
				1 * ScreenMetrics.lineHeight();

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line2)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line3)).getLayoutParams().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.textWidthMargin();

		((TextView) shareDialog.findViewById(R.id.txt_line3)).getLayoutParams().height =
				1 * ScreenMetrics.lineHeight();

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line3)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line4)).getLayoutParams().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.textWidthMargin();

		((TextView) shareDialog.findViewById(R.id.txt_line4)).getLayoutParams().height =
				1 * ScreenMetrics.lineHeight();

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line4)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line5)).getLayoutParams().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.textWidthMargin();

		((TextView) shareDialog.findViewById(R.id.txt_line5)).getLayoutParams().height =
				1 * ScreenMetrics.lineHeight();

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line5)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line6)).getLayoutParams().width =
				ScreenMetrics.screenWidth() - ScreenMetrics.textWidthMargin();

		((TextView) shareDialog.findViewById(R.id.txt_line6)).getLayoutParams().height =
				1 * ScreenMetrics.lineHeight();

		((TextView)ShareToDialog.shareDialog.findViewById(R.id.txt_line6)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());

		//按钮
		Button localButton1 = (Button)ShareToDialog.shareDialog.findViewById(R.id.btn_dummy);
		// btn_dummy is the cancel slot. btn1 and btn2 are hidden by setCancelButton.
		Button localButton2 = (Button)ShareToDialog.shareDialog.findViewById(R.id.btn1);
		Button localButton3 = (Button)ShareToDialog.shareDialog.findViewById(R.id.btn2);

		localButton1.getLayoutParams().height = ScreenMetrics.buttonHeight();
		localButton2.getLayoutParams().height = ScreenMetrics.buttonHeight();
		localButton3.getLayoutParams().height = ScreenMetrics.buttonHeight();

		localButton1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());

		localButton2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());

		localButton3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());

		// All three buttons go to onClick, which tells them apart by id.
		localButton1.setOnClickListener(this);
		localButton2.setOnClickListener(this);
		localButton3.setOnClickListener(this);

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
	public static void setShareContent(String paramString1, String paramString2, String paramString3){
		ShareToDialog.shareText = paramString1;
		ShareToDialog.shareImages = paramString2;
		ShareToDialog.shareLink = paramString3;
	}

	public static void setCancelable(boolean paramBoolean){
		ShareToDialog.shareDialog.setCancelable(true);

		return;
	}

	/**
	 * The title is applied on every show, so a setTitleResId made after construction still takes
	 * effect.
	 */
	public static void show(){
		Dialog localLinkDialog = ShareToDialog.shareDialog;

		((TextView)localLinkDialog.findViewById(R.id.txt_title)).setText(ShareToDialog.titleResId);
		if (null != localLinkDialog)
			localLinkDialog.show();
		return;
	}

	/**
	 * The middle row becomes 7 line heights and the layout becomes 9. The window becomes 10, one
	 * line taller than the layout. With lineHeight 60 that gives a 420 row, a 540 layout and a 600
	 * window.
	 */
	public static void resize(int paramInt){
		Dialog localLinkDialog = ShareToDialog.shareDialog;
		int i = ScreenMetrics.lineHeight() * 7;

		localLinkDialog.getWindow().getAttributes().height =
		ScreenMetrics.lineHeight() + i  + ScreenMetrics.lineHeight() + ScreenMetrics.lineHeight();
		localLinkDialog.findViewById(R.id.layout_linkdialog).getLayoutParams().height =
		ScreenMetrics.lineHeight() + i  + ScreenMetrics.lineHeight();
		localLinkDialog.findViewById(R.id.rr_wdialog_line2).getLayoutParams().height = i;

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
	public final void setCancelButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener){
		ShareToDialog.dummyButtonListener = paramOnClickListener;

		//目前始终是取消
		((Button)ShareToDialog.shareDialog.findViewById(R.id.btn_dummy)).setText(R.string.label_cancelled);

		Dialog localLinkDialog = ShareToDialog.shareDialog;
		Button localButton1 = (Button)localLinkDialog.findViewById(R.id.btn_dummy);
		Button localButton2 = (Button)localLinkDialog.findViewById(R.id.btn1);
		Button localButton3 = (Button)localLinkDialog.findViewById(R.id.btn2);

		localButton1.getLayoutParams().width = ScreenMetrics.dummyButtonWidth();
		localButton2.getLayoutParams().width = ScreenMetrics.buttonWidth();
		localButton3.getLayoutParams().width = ScreenMetrics.buttonWidth();

		localButton1.setVisibility(View.VISIBLE);
		localButton2.setVisibility(View.INVISIBLE);
		localButton3.setVisibility(View.INVISIBLE);

		return;
	}

	/**
	 * The which argument is always 0. The dialog closes after any button, once the button's
	 * listener has run.
	 */
	@Override
	public final void onClick(View paramView) {
		if (R.id.btn_dummy == paramView.getId()) {
			ShareToDialog.dummyButtonListener.onClick(ShareToDialog.shareDialog, 0);
		}else if (R.id.btn1 == paramView.getId()){
			ShareToDialog.firstButtonListener.onClick(ShareToDialog.shareDialog, 0);
		}else if (R.id.btn2 == paramView.getId()){
			ShareToDialog.secondButtonListener.onClick(ShareToDialog.shareDialog, 0);
		}
		// This runs after the listener, so the listener sees the dialog still showing.
		ShareToDialog.dismiss();
		return;
	}
}
