/*
 * Builds a titleless dialog from the share layout and reuses its six text rows: reset writes the
 * care test into the first row and the items into the rest, and onClick routes a tap on the first
 * row or on the cancel slot. setItems and setConnected only store values that reset and onClick
 * read later, so they must be called before those.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.priderex.android.missq.news.NewsItem;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.missq.R;

import java.util.ArrayList;

/**
 * The measure tab's advanced menu: the first row opens the care product test, which needs the
 * probe, and the rows below list the suggested items.
 */
public final class AdvanceDialog implements View.OnClickListener {

	private static final int[] ROWS = { R.id.txt_line1, R.id.txt_line2, R.id.txt_line3, R.id.txt_line4, R.id.txt_line5, R.id.txt_line6 };

	private final Context context;
	private final Dialog dialog;
	/**
	 * Starts as an empty list, so a reset before setItems shows only the care row; setItems keeps
	 * the list it is given rather than a copy.
	 */
	private ArrayList<NewsItem> items = new ArrayList<NewsItem>();
	private boolean connected = false;
	/**
	 * Stays null until setCancelButton runs, and onClick reads it without a check, both for the
	 * cancel slot and for the notice's confirm button.
	 */
	private DialogInterface.OnClickListener cancelListener;

	public AdvanceDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.LinkDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_shareto);
		// The window is the screen width less a tenth of it, e.g. 1080 less 108 gives 972 px.
		dialog.getWindow().getAttributes().width = ScreenMetrics.screenWidth() - ScreenMetrics.horizontalMargin();
		dialog.findViewById(R.id.txt_line1).setOnClickListener(this);
		dialog.findViewById(R.id.btn_dummy).setOnClickListener(this);
	}

	public final void setItems(ArrayList<NewsItem> items) {
		this.items = items;
	}

	public final void setTitleResId(int resId) {
		((TextView) dialog.findViewById(R.id.txt_title)).setText(resId);
	}

	/**
	 * The list area takes the given number of rows, between a title row and a button row.
	 */
	public final void resizeDialog(int rows) {
		// e.g. rows 5 with a 160 px line gives a 1120 px window and an 800 px list area.
		dialog.getWindow().getAttributes().height = ScreenMetrics.lineHeight() * (rows + 2);
		dialog.findViewById(R.id.rr_wdialog_line2).getLayoutParams().height = ScreenMetrics.lineHeight() * rows;
	}

	/**
	 * Fills the rows: the care test, then one suggested item a row; rows left over are hidden.
	 */
	public final void reset() {
		((TextView) dialog.findViewById(ROWS[0])).setText(R.string.lbl_care_test);
		for (int i = 1; i < ROWS.length; i++) {
			TextView row = (TextView) dialog.findViewById(ROWS[i]);
			// Row i shows item i - 1, so at most five items appear; with two items, rows 1 and 2
			// show them and rows 3 to 5 are blanked.
			row.setText(i <= items.size() ? items.get(i - 1).detail : "");
			row.setVisibility(i <= items.size() ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public final void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public final void setConnected(boolean connected) {
		this.connected = connected;
	}

	public final void setCancelButton(int textId, DialogInterface.OnClickListener listener) {
		cancelListener = listener;
		((Button) dialog.findViewById(R.id.btn_dummy)).setText(textId);
		dialog.findViewById(R.id.btn_dummy).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.btn1).setVisibility(View.INVISIBLE);
		dialog.findViewById(R.id.btn2).setVisibility(View.INVISIBLE);
	}

	public final void show() {
		dialog.show();
	}

	public final void dismiss() {
		dialog.dismiss();
	}

	/**
	 * The care test runs only with the probe connected; without it the user is told to connect.
	 */
	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.btn_dummy) {
			cancelListener.onClick(dialog, 0);
		} else if (connected) {
			new AccessoryTestDialog(context).show();
		} else {
			WarningDialog2 notice = new WarningDialog2(context);
			WarningDialog2.setTitleResId(R.string.lbl_no_connected_title);
			WarningDialog2.resizeForLines(6);
			WarningDialog2.setInfoResId(R.string.lbl_no_connected_msg);
			WarningDialog2.setCancelable(true);
			notice.setConfirmButton(R.string.label_confirmed, cancelListener);
			WarningDialog2.show();
		}
		// Runs after every branch, so the menu closes whether the cancel listener, the test dialog
		// or the notice was chosen.
		dialog.dismiss();
	}
}
