/*
 * Shows one warning dialog with two lines whose sizes, margins, text and background the caller
 * sets through static setters before showWarning. The dialog and the auto-dismiss delay are
 * static, so every setter and show call acts on the newest instance's dialog, and the constructor
 * must run first. When the delay is positive, showWarning starts a new Timer whose DismissTask
 * closes the dialog after that many milliseconds.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

import java.util.Timer;

public final class WarningDialog implements View.OnClickListener {

	private static Context context = null;
	static Dialog dialog = null;
	private static int autoDismissDelay = 0;
	
	public WarningDialog(Context context) {
		WarningDialog.context = context;
		
		/** Create a Generic Dialog */
		dialog = new Dialog(WarningDialog.context, R.style.WarningDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_warning_noinformation);
		dialog.setCancelable(true);
		
		// Both lines are inset from the screen width; their heights and the window size come from
		// the setters.
		dialog.findViewById(R.id.rlayout_warning_line1).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getLineInset();
		dialog.findViewById(R.id.rlayout_warning_line2).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getLineInset();
	}
	
	public static void setLine2Height(int line2Height) 
	{
		dialog.findViewById(R.id.rlayout_warning_line2).getLayoutParams().height = line2Height;
	}
	
	public static void setLine2TextSize(int alignment, float textSize) 
	{
		// Bit 2 of alignment gates the change: 3 applies the text size, while 1 leaves it
		// unchanged.
		if ((alignment & 2) == 2) {
			((TextView)dialog.findViewById(R.id.txt_warning_line2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);		
		}
	}

	public static void setLine2Margin(int alignment, int margin) 
	{
		ViewUtils.setMargins(dialog.findViewById(R.id.rlayout_warning_line2), margin, 0, 0, 0);
	}

	public static void setLine1Size(int alignment, int width, int height) 
	{
		ViewUtils.setSize(dialog.findViewById(R.id.txt_warning_line1).getLayoutParams(), width, height);
	}

	public static void dismissWarning() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The delay stays in effect for later shows until it is reset to 0 or less, so each
	 * showWarning after this schedules its own timer.
	 */
	public static void setAutoDismissDelay(int delayInMilliSeconds) {
		autoDismissDelay = delayInMilliSeconds;
	}

	/**
	 * The window attributes and the root layout get the same size so the content fills the window.
	 */
	public static void setDialogSize(int width, int height) {
		dialog.getWindow().getAttributes().width  = width;
		dialog.getWindow().getAttributes().height = height;
		ViewUtils.setSize(dialog.findViewById(R.id.layout_linkdialog).getLayoutParams(), width, height);		
	}

	public static void setLine1Background(int alignment, int backgroundId) {
		dialog.findViewById(R.id.txt_warning_line1).setBackgroundResource(backgroundId);		
	}

	public static void setLine1Margin(int alignment, int marginLeft) {
		ViewUtils.setMargins(dialog.findViewById(R.id.txt_warning_line1), marginLeft, 0, 0, 0);
	}

	public static void setLine2Text(int alignment, int identifier) {
		((TextView)dialog.findViewById(R.id.txt_warning_line2)).setText(identifier);		
	}

	@Override
	public final void onClick(View view) {
	}

	public final void showWarning() {
		if (dialog != null) {
			dialog.show();
		}
		if (WarningDialog.autoDismissDelay > 0) {			
			final Timer timer = new Timer();
			timer.schedule(new DismissTask(this, timer), WarningDialog.autoDismissDelay);
		}
	}
}
