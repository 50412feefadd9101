/*
 * Builds a titleless panel from the status layout that the user cannot cancel; callers size and
 * fill it through the setters, then show and dismiss it. The line setters pick their TextView
 * through line, while setLineHeight alternates between the lines by itself, and show resets that
 * alternation.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

/**
 * A status panel without buttons: an image above two lines of text, line 1 the title and line 2
 * the information. Setters take the line (1 or 2) they act on.
 */
public final class WarningStatusDialog {

	private final Dialog dialog;
	private int lastLine = 2;

	public WarningStatusDialog(Context context) {
		dialog = new Dialog(context, R.style.WarningDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_warning_status);
		dialog.setCancelable(false);
	}

	private TextView line(int line) {
		return (TextView) dialog.findViewById(line == 1 ? R.id.txt_status_line1 : R.id.txt_status_line2);
	}

	/** The width, and the least height of the panel, which grows with its image and lines. */
	public final void setSize(int width, int height) {
		dialog.getWindow().getAttributes().width = width;
		dialog.findViewById(R.id.layout_linkdialog).setMinimumHeight(height);
	}

	public final void setImageBackground(int image, int resId) {
		dialog.findViewById(R.id.img_status).setBackgroundResource(resId);
	}

	public final void setImageMargin(int top) {
		ViewUtils.setMargins(dialog.findViewById(R.id.img_status), top, 0, 0, 0);
	}

	public final void setImageSize(int image, int width, int height) {
		ViewUtils.setSize(dialog.findViewById(R.id.img_status).getLayoutParams(), width, height);
	}

	/**
	 * Called once for each line, line 1 first: the least height of the line, which grows with its
	 * text.
	 */
	public final void setLineHeight(int height) {
		lastLine = lastLine == 1 ? 2 : 1;
		line(lastLine).setMinHeight(height);
	}

	public final void setLineMargin(int line, int top) {
		ViewUtils.setMargins(line(line), top, 0, 0, 0);
	}

	public final void setLineTextSize(int line, float size) {
		line(line).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	public final void setLineText(int line, int resId) {
		line(line).setText(resId);
	}

	public final void show() {
		lastLine = 2;
		dialog.show();
	}

	public final void dismiss() {
		dialog.dismiss();
	}
}
