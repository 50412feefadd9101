/*
 * Builds a titleless warning-style panel once, in the constructor; show writes a label and a
 * percentage into its second line and displays it, and dismiss closes it.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.priderex.android.util.ScreenMetrics;
import com.priderex.missq.R;

/**
 * The care test's result: its improvement rate and rating, on a panel without buttons.
 */
public final class AccessoryResultDialog {

	private final Dialog dialog;

	public AccessoryResultDialog(Context context) {
		dialog = new Dialog(context, R.style.WarningDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_warning_noinformation);
		dialog.setCancelable(true);
		// Both lines span the screen width less the line inset, e.g. 1080 less 216 gives 864 px.
		dialog.findViewById(R.id.rlayout_warning_line1).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getLineInset();
		dialog.findViewById(R.id.rlayout_warning_line2).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getLineInset();
	}

	/**
	 * The text is the label, a space, the rate and a percent sign, e.g. rate 35 gives the label
	 * followed by " 35%".
	 */
	public final void show(int rate, int labelResId) {
		((TextView) dialog.findViewById(R.id.txt_warning_line2)).setText(dialog.getContext().getString(labelResId) + " " + rate + "%");
		dialog.show();
	}

	public final void dismiss() {
		dialog.dismiss();
	}
}
