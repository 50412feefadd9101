/*
 * Full-screen sensitivity settings dialog that sizes every view from ScreenMetrics, restores a
 * seek bar from stored preferences and runs a measurement through MissQLib. Tapping the start view
 * goes to StartTestClickListener, which shows a progress dialog and starts the library with this
 * object as listener. Results arrive through onUpdate, which posts the code to DialogHandler. The
 * handler saves the three measured values and moves the seek bar, or shows a failure dialog, and
 * in both cases re-enables the start view. All state is static and shared with the listener
 * classes in this package, so the constructor must run before show or dismiss.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.android.missq.lib.IMissQLib.IMissQLibListener;
import com.priderex.android.missq.lib.MissQLib;
import com.priderex.missq.R;

import java.lang.ref.WeakReference;

public final class SensitivityDialog implements OnClickListener,
		IMissQLibListener {

	/**
	 * Builds the dialog and every helper it shares through static fields. Each call replaces the
	 * previous instance's dialog, library, handler and popups.
	 */
	public SensitivityDialog(Context context) {
		SensitivityDialog.context = context;
		dialog = new Dialog(SensitivityDialog.context, R.style.SettingDialog);
		// The start listener later passes this to lib.start, so library callbacks reach onUpdate.
		libListener = this;
		lib = new MissQLib(SensitivityDialog.context);
		// Created here with no Looper argument, so messages are delivered on the thread that runs
		// the constructor.
		handler = new DialogHandler(SensitivityDialog.context);
		finishedPopup = new WarningDialog(SensitivityDialog.context);
		resultDialog = new WarningDialog2(SensitivityDialog.context);

		Dialog d = SensitivityDialog.dialog;
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_sensitivitysetting);
		d.getWindow().getAttributes().width = ScreenMetrics.getScreenWidth();
		d.getWindow().getAttributes().height = ScreenMetrics.getScreenHeight();
		d.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		d.findViewById(R.id.layout_userinfodialog).getLayoutParams().width = ScreenMetrics
				.getScreenWidth();
		d.findViewById(R.id.layout_userinfodialog).getLayoutParams().height = ScreenMetrics
				.getScreenHeight();

		d.findViewById(R.id.tab_setting_bar_title).getLayoutParams().width = ScreenMetrics
				.getScreenWidth();
		d.findViewById(R.id.tab_setting_bar_title).getLayoutParams().height = ScreenMetrics
				.getBarHeight();

		d.findViewById(R.id.txt_title).getLayoutParams().width = ScreenMetrics
				.getScreenWidth();
		d.findViewById(R.id.txt_title).getLayoutParams().height = ScreenMetrics
				.getRowHeight();
		d.findViewById(R.id.btn_back).getLayoutParams().width = ScreenMetrics
				.getButtonWidth();
		d.findViewById(R.id.btn_back).getLayoutParams().height = ScreenMetrics
				.getRowHeight();
		ViewUtils.setTextSize(d.findViewById(R.id.btn_back),
				ScreenMetrics.getButtonTextSize());

		d.findViewById(R.id.dummy_color_rect_msg).getLayoutParams().width = ScreenMetrics
				.getScreenWidth() - ScreenMetrics.getSideMargin();
		// The message area takes the screen height minus three bar heights. For example, 1920 - 3
		// × 120 = 1560.
		d.findViewById(R.id.dummy_color_rect_msg).getLayoutParams().height = ScreenMetrics
				.getScreenHeight()
				- ScreenMetrics.getBarHeight()
				- ScreenMetrics.getBarHeight() - ScreenMetrics.getBarHeight();

		d.findViewById(R.id.msg).getLayoutParams().width = ScreenMetrics
				.getScreenWidth() - ScreenMetrics.getSideMargin();
		d.findViewById(R.id.msg).getLayoutParams().height = ScreenMetrics
				.getMsgHeight();

		ViewUtils.setSize(d.findViewById(R.id.seekbar_levels).getLayoutParams(), ScreenMetrics.getScreenWidth() - ScreenMetrics.getSideMargin(), ScreenMetrics.getContentHeight());
		ViewUtils.setSize(d.findViewById(R.id.txt_level_l).getLayoutParams(), ScreenMetrics.getLevelWidth(), ScreenMetrics.getLevelHeight());
		ViewUtils.setSize(d.findViewById(R.id.txt_level_h).getLayoutParams(), ScreenMetrics.getLevelWidth(), ScreenMetrics.getLevelHeight());

		ViewUtils.setTextSize(d.findViewById(R.id.txt_level_l), ScreenMetrics.getTextSize()); 
		ViewUtils.setTextSize(d.findViewById(R.id.txt_level_h), ScreenMetrics.getTextSize());

		d.findViewById(R.id.img_girl).getLayoutParams().width = ScreenMetrics.getLevelWidth() - ScreenMetrics.getSideMargin();
		d.findViewById(R.id.img_girl).getLayoutParams().height = ScreenMetrics.getContentHeight();

		TextView title = (TextView) d.findViewById(R.id.txt_title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				ScreenMetrics.getTextSize());
		title.setPadding(ScreenMetrics.getSideMargin(),
				ScreenMetrics.getVerticalPadding(),
				ScreenMetrics.getSideMargin(),
				ScreenMetrics.getVerticalPadding());

		((TextView) d.findViewById(R.id.img_dwbmp))
				.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						ScreenMetrics.getTextSize());
		d.findViewById(R.id.img_dwbmp).setPadding(
				ScreenMetrics.getButtonPadding(),
				ScreenMetrics.getVerticalPadding(),
				ScreenMetrics.getButtonPadding(),
				ScreenMetrics.getVerticalPadding());

		d.findViewById(R.id.img_dwbmp).getLayoutParams().width = ScreenMetrics
				.getImageWidth();
		d.findViewById(R.id.img_dwbmp).getLayoutParams().height = ScreenMetrics
				.getImageHeight();
		d.findViewById(R.id.img_dwbmp_dummy).getLayoutParams().width = ScreenMetrics
				.getImageWidth();
		d.findViewById(R.id.img_dwbmp_dummy).getLayoutParams().height = ScreenMetrics
				.getImageHeight();

		((TextView) d.findViewById(R.id.btn_back)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getButtonTextSize());

		// clickListener and seekListener are field initializers. They run before this constructor
		// body, so they are already set here.
		d.findViewById(R.id.btn_back).setOnClickListener(this);
		((SeekBar) d.findViewById(R.id.seekbar_sense))
				.setOnSeekBarChangeListener(seekListener);

		d.findViewById(R.id.img_dwbmp).setOnClickListener(clickListener);

		// Restore the seek bar only when all three stored values are set
		String s1 = Prefs
				.getStringById(R.string.preference_sensitivity_setting_1);
		String s2 = Prefs
				.getStringById(R.string.preference_sensitivity_setting_2);
		String s3 = Prefs
				.getStringById(R.string.preference_sensitivity_setting_3);
		if (!s1.equals(Prefs.getDefaultValue())
				&& !s2.equals(Prefs.getDefaultValue())
				&& !s3.equals(Prefs.getDefaultValue())) {
			// The seek bar shows the first value times 100, truncated. A stored 0.756 gives
			// progress 75. A stored string that is not a number makes parseFloat throw.
			float f1 = Float.parseFloat(s1);
			((SeekBar) dialog.findViewById(R.id.seekbar_sense))
					.setProgress((int) (f1 * 100.0f));

		}
	}

	/**
	 * Shared with DialogHandler, which moves the seek bar after a successful measurement.
	 */
	private static Dialog dialog = null;
	static IMissQLibListener libListener = null;
	static MissQLib lib = null;
	/**
	 * Set by StartTestClickListener when a test begins, and dismissed by whichever path ends the
	 * test.
	 */
	static ProgressDialog progressDialog = null;
	private static DialogHandler handler = null;
	private static WarningDialog finishedPopup = null;
	private static WarningDialog2 resultDialog = null;
	static Context context = null;
	/**
	 * Guards the start view. It is false from the start of a test until the handler receives one
	 * of its four result codes, so taps during a test are ignored.
	 */
	static boolean enabled = true;
	/**
	 * Set by any failure code and cleared once the failure dialog is shown.
	 */
	private static boolean failed = false;

	/**
	 * Holds the context weakly, so a queued message does not keep it alive. Once the context is
	 * gone, messages are dropped.
	 */
	private static final class DialogHandler extends Handler {
		public DialogHandler(Context con) {
			this.con = new WeakReference<Context>(con);
		}

		@Override
		public void handleMessage(Message msg) {
			Context con = this.con.get();
			if (null == con) {
				return;
			}

			// Sensitivity measurement finished; the other codes below mark a failed test
			if (msg.arg1 == UPDATE_SUCCESSED) {
				// Reads the first three raw values, so the returned array must hold at least
				// three.
				float[] sense = SensitivityDialog.lib.getSensitivityRaw();
				float f1 = sense[0];
				float f2 = sense[1];
				float f3 = sense[2];
				// A zero first value saves nothing and shows no popup. The progress dialog is
				// still closed and the start view re-enabled.
				if (f1 != 0.0f) {
					Prefs.putStringById(
							R.string.preference_sensitivity_setting_1,
							Float.toString(f1));
					Prefs.putStringById(
							R.string.preference_sensitivity_setting_2,
							Float.toString(f2));
					Prefs.putStringById(
							R.string.preference_sensitivity_setting_3,
							Float.toString(f3));
					((SeekBar) SensitivityDialog.dialog
							.findViewById(R.id.seekbar_sense))
							.setProgress((int) (f1 * 100.0f));
					SensitivityDialog.failed = false;

					finishedPopup.setDialogSize(ScreenMetrics.getImageWidth(),
							ScreenMetrics.getImageWidth());
					finishedPopup.setLine2Height(ScreenMetrics.getLevelHeight());
					finishedPopup.setLine2Margin(2,
							ScreenMetrics.getMarginSmall());
					finishedPopup.setLine2Margin(1,
							ScreenMetrics.getMarginLarge());
					finishedPopup.setLine2Margin(2,
							ScreenMetrics.getTextSize());
					finishedPopup.setLine1Background(1,
							R.drawable.water);
					finishedPopup.setLine1Margin(1,
							ScreenMetrics.getLine1Margin());
					finishedPopup.setLine1Size(
							1,
							ScreenMetrics.getLine1Margin()
									+ ScreenMetrics.getGap(),
							ScreenMetrics.getLine1Margin()
									+ ScreenMetrics.getGap());
					finishedPopup.setLine2Text(2,
							R.string.lbl_finished);
					// The finished popup closes itself after 2000 ms.
					finishedPopup.setAutoDismissDelay(2000);
					finishedPopup.showWarning();
				}

				if (null != SensitivityDialog.progressDialog) {
					SensitivityDialog.progressDialog.dismiss();
				}

				SensitivityDialog.enabled = true;
			} else if (UPDATE_FAILED == msg.arg1) {
				SensitivityDialog.failed = true;
				if (null != SensitivityDialog.progressDialog) {
					SensitivityDialog.progressDialog.dismiss();
				}

				SensitivityDialog.enabled = true;
			} else if (UPDATE_BATTERY_LOW == msg.arg1) {
				SensitivityDialog.failed = true;
				if (null != SensitivityDialog.progressDialog) {
					SensitivityDialog.progressDialog.dismiss();
				}

				SensitivityDialog.enabled = true;
			} else if (UPDATE_UNSUPPORTED == msg.arg1) {
				SensitivityDialog.failed = true;
				if (null != SensitivityDialog.progressDialog) {
					SensitivityDialog.progressDialog.dismiss();
				}

				SensitivityDialog.enabled = true;
			}

			// Runs after every message, so all three failure codes lead to the same failure
			// dialog.
			if (SensitivityDialog.failed) {
				// The dialog is dismissed before it is reconfigured, so a failure dialog still
				// open from an earlier test is replaced, not stacked.
				resultDialog.dismiss();
				resultDialog.setTitleResId(R.string.lbl_test_fail);
				resultDialog.resizeForLines(8);
				resultDialog.setInfoResId(R.string.lbl_test_fail_info_msg);
				resultDialog.setCancelable(false);
				resultDialog.setConfirmButton(R.string.label_confirmed,
						new DismissListener());
				resultDialog.show();
				SensitivityDialog.failed = false;
			}
		}

		private final WeakReference<Context> con;
	}

	/**
	 * Needs the constructor to have run, since lib is used once the dialog exists. lib.stop() is
	 * called before every show.
	 */
	public static void show() {
		Dialog d = SensitivityDialog.dialog;
		if (null != d) {
			lib.stop();
			SensitivityDialog.dialog.show();
		}
	}

	/**
	 * Removing pending messages first stops a late result from updating views or opening popups
	 * after the dialog closes. handler is used without a null check, so the constructor must have
	 * run.
	 */
	public static void dismiss() {
		handler.removeCallbacksAndMessages(null);
		if (null != dialog) {
			dialog.dismiss();
		}
		if (null != resultDialog) {
			resultDialog.dismiss();
		}
		if (null != finishedPopup) {
			finishedPopup.dismissWarning();
		}
	}

	@Override
	public void onClick(View v) {
		// Has no effect on the flow. Every click on this listener dismisses the dialog.
		if (R.id.btn1 != v.getId() && R.id.btn2 != v.getId()) {
			v.getId();
		}
		if (null != SensitivityDialog.dialog) {
			// Drops any queued result before closing, as dismiss() does.
			handler.removeCallbacksAndMessages(null);
			SensitivityDialog.dialog.dismiss();
		}
	}

	/**
	 * May be called off the UI thread. The code is passed on through the handler, and all view
	 * work happens in handleMessage.
	 */
	@Override
	public void onUpdate(int arg1) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}

	final OnClickListener clickListener = new StartTestClickListener(
			this);
	final OnSeekBarChangeListener seekListener = new SensitivitySeekListener(
			this);
}
