/*
 * Builds and shows a full-screen license screen with a message bubble, a character image, a key
 * field and back and confirm buttons.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.android.ui.shape.BitmapHelper;
import com.priderex.android.util.BitmapUtil;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

import java.io.File;

/**
 * The constructor sizes every view and chooses the initial message from the stored key. show()
 * decodes the two images, and close() dismisses the dialog and recycles them. The dialog and
 * context are static and package-visible because the click listeners reach them through the class,
 * so the last constructed instance is the one they act on.
 */
public final class LicenseDialog {

	static Dialog		dialog		= null;
	static Context		context		= null;

	private static Bitmap bubbleBitmap = null;
	private static Bitmap girlBitmap = null;

	public LicenseDialog(Context ctx) {
		context = ctx;
		dialog = new Dialog(context, R.style.SettingDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_license);
		(dialog.getWindow()).getAttributes().width = ScreenMetrics.screenWidth();
		(dialog.getWindow()).getAttributes().height = ScreenMetrics.screenHeight();

		// Sets the window to full screen, to go with the screen-sized width and height above.
		dialog.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ViewUtils.setSize(
				dialog.findViewById(R.id.layout_userinfodialog)
						.getLayoutParams(), ScreenMetrics.screenWidth(), ScreenMetrics.screenHeight());
		ViewUtils.setSize(
				dialog.findViewById(R.id.rr_btn_lic_confirm).getLayoutParams(),
				ScreenMetrics.buttonWidth() + ScreenMetrics.buttonMargin(), ScreenMetrics.barHeight());
		ViewUtils.setSize(
				dialog.findViewById(R.id.btn_lic_confirm).getLayoutParams(),
				ScreenMetrics.buttonWidth(), ScreenMetrics.buttonHeight());
		((TextView) dialog.findViewById(R.id.btn_lic_confirm))
				.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.defaultTextSize());

		dialog.findViewById(R.id.tab_setting_bar_title).getLayoutParams().width = ScreenMetrics
				.screenWidth();
		dialog.findViewById(R.id.tab_setting_bar_title).getLayoutParams().height = ScreenMetrics
				.barHeight();
		dialog.findViewById(R.id.txt_title).getLayoutParams().width = ScreenMetrics
				.screenWidth();
		dialog.findViewById(R.id.txt_title).getLayoutParams().height = ScreenMetrics
				.titleHeight();
		dialog.findViewById(R.id.btn_back).getLayoutParams().width = ScreenMetrics
				.backButtonWidth();
		dialog.findViewById(R.id.btn_back).getLayoutParams().height = ScreenMetrics
				.titleHeight();

		ViewUtils.setTextSize(dialog.findViewById(R.id.btn_back),
				ScreenMetrics.backTextSize());

		dialog.findViewById(R.id.dummy_color_rect_msg).getLayoutParams().width = ScreenMetrics.screenWidth() - ScreenMetrics.horizontalPadding();
		// The message area's height is the screen height minus three bar heights.
		dialog.findViewById(R.id.dummy_color_rect_msg).getLayoutParams().height = ScreenMetrics.screenHeight() - ScreenMetrics.barHeight() - ScreenMetrics.barHeight() - ScreenMetrics.barHeight();
		dialog.findViewById(R.id.msg).getLayoutParams().width = ScreenMetrics.screenWidth() - ScreenMetrics.horizontalPadding();
		dialog.findViewById(R.id.msg).getLayoutParams().height = ScreenMetrics.messageHeight();
		ViewUtils.setSize(dialog.findViewById(R.id.img_girl).getLayoutParams(), ScreenMetrics.iconWidth(),
				ScreenMetrics.iconHeight() );

		TextView title = (TextView) dialog.findViewById(R.id.txt_title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.defaultTextSize());
		title.setPadding(ScreenMetrics.horizontalPadding(), ScreenMetrics.verticalPadding(),
				ScreenMetrics.horizontalPadding(), ScreenMetrics.verticalPadding());

		((TextView) dialog.findViewById(R.id.img_dwbmp)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.messageTextSize());
		((TextView) dialog.findViewById(R.id.img_dwbmp)).setPadding(ScreenMetrics.bubblePadding(), ScreenMetrics.verticalPadding(),
				ScreenMetrics.bubblePadding(), ScreenMetrics.verticalPadding());
		dialog.findViewById(R.id.img_dwbmp).getLayoutParams().width = ScreenMetrics.contentWidth();
		dialog.findViewById(R.id.img_dwbmp).getLayoutParams().height = ScreenMetrics.contentHeight();

		((TextView) dialog.findViewById(R.id.btn_back)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.backTextSize());
		((TextView) dialog.findViewById(R.id.img_dwbmp)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.defaultTextSize());
		((TextView) dialog.findViewById(R.id.txt_serial)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.messageTextSize());
		((TextView) dialog.findViewById(R.id.txt_serial)).setPadding(ScreenMetrics.horizontalPadding(), ScreenMetrics.verticalPadding(),
				ScreenMetrics.horizontalPadding(), ScreenMetrics.verticalPadding());
		
		ViewUtils.setSize(dialog.findViewById(R.id.dummy_licensekey_btn).getLayoutParams(),
				0, ScreenMetrics.barHeight());
		ViewUtils.setSize(dialog.findViewById(R.id.dummy_licensekey).getLayoutParams(),
				ScreenMetrics.screenWidth() - ScreenMetrics.bubblePadding() - ScreenMetrics.buttonWidth(), 0);
		
		// Java runs the listener field initializers before this constructor body, so these
		// listeners already exist here.
		dialog.findViewById(R.id.btn_back).setOnClickListener(closeClickListener);
		dialog.findViewById(R.id.btn_lic_confirm).setOnClickListener(confirmClickListener);

		String blankValue = context.getResources().getString(R.string.blank);
		String lblLic = context.getResources().getString(R.string.preference_reg);
		String prefLic = Prefs.getStringById(R.string.preference_reg);
		
		// A stored key that equals the preference default, the blank string or the preference's
		// own name counts as no key and gets the "none" message. Any other value shows the check
		// message with the field masked.
		if (prefLic.equals(Prefs.getDefaultValue()) || prefLic.equals(blankValue) || prefLic.equals(lblLic)) {
			((TextView) dialog.findViewById(R.id.img_dwbmp)).setText(context.getResources().getString(R.string.txt_license_none));
		} else {
			((TextView) dialog.findViewById(R.id.img_dwbmp)).setText(context.getResources().getString(R.string.txt_license_check_msg));
			((EditText) dialog.findViewById(R.id.licensekey)).setText("********");
		}

	}

	/**
	 * Decodes the bubble and character images on every call, at the content and icon sizes, and
	 * sets them as view backgrounds. A failed decode just leaves that background unchanged.
	 */
	public final void show() {
		if (dialog != null) {
			int iBmpWidth = ScreenMetrics.contentWidth();
			int iBmpHeight = ScreenMetrics.contentHeight();
			bubbleBitmap = BitmapHelper.decodeResource(context.getResources(),
					R.drawable.bubble_k_3, iBmpWidth, iBmpHeight);
			if (bubbleBitmap != null) {
				dialog.findViewById(R.id.img_dwbmp).setBackgroundDrawable(
						new BitmapDrawable(context.getResources(), bubbleBitmap));
			}

			int iGirlWidth = ScreenMetrics.iconWidth();
			int iGirlHeight = ScreenMetrics.iconHeight();
			girlBitmap = BitmapHelper.decodeResource(context.getResources(),
					R.drawable.icon_girl, iGirlWidth, iGirlHeight);
			if (girlBitmap != null) {
				dialog.findViewById(R.id.img_girl).setBackgroundDrawable(
						new BitmapDrawable(context.getResources(), girlBitmap));
			}
			
			dialog.show();
		}
	}

	final TextView.OnEditorActionListener			editorActionListener			= new LicenseEditorListener(
																							this);
	final android.view.View.OnClickListener			confirmClickListener			= new LicenseConfirmListener(
																							this);
	final android.view.View.OnClickListener			closeClickListener				= new LicenseCloseListener(
																							this);

	/**
	 * Recycles the bitmaps only when a dialog exists, after dismissing it, so the views no longer
	 * draw them.
	 */
	static public void close() {
		if (dialog != null) {
			dialog.dismiss();
			BitmapUtil.recycle(bubbleBitmap);
			BitmapUtil.recycle(girlBitmap);
		}
	}

	/**
	 * For a directory, it deletes each direct entry with File.delete and returns true only if
	 * every delete succeeded. An empty directory gives true, while a null argument or a plain file
	 * gives false and nothing is deleted.
	 */
	static boolean deleteRecursive(File fileOrDirectory) {
		boolean succeeded = false;
		if (fileOrDirectory != null) {
			try {
				if (fileOrDirectory.isDirectory()) {
					succeeded = true;
					String[] fileName = fileOrDirectory.list();
					// File.delete fails on a non-empty subdirectory, so such an entry stays in
					// place and makes the result false.
					for (int i = 0; i < fileName.length; i++) {
						boolean deleted = false;
						File path = new File(fileOrDirectory, fileName[i]);
						if (path != null) {
							deleted = path.delete();
						}
						if (deleted == false) {
							succeeded = false;
						}
					}

					return succeeded;
				}
			} catch (Exception ex) {
				// errors while listing or deleting are ignored
			}
		}
		return succeeded;
	}
}
