/*
 * Turns status codes from IMissQLibListener into dialogs. UPDATE_SUPPORTED and UPDATE_START show
 * the shared WarningStatusDialog with two text lines, and UPDATE_BATTERY_LOW shows it with a
 * warning image. UPDATE_FAILED hides that dialog and shows WarningDialog2, whose confirm button
 * runs ConfirmClickListener and so calls callback.refresh(). The context, both dialogs and the
 * callback are static, so each construction replaces the dialogs that handleStatus and
 * dismissTestDialog use. Construct an instance before handleStatus, and call setCallback before a
 * failure can be confirmed.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.Context;

import com.priderex.android.missq.lib.IMissQLib.IMissQLibListener;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.missq.shell.measure.Refreshable;
import com.priderex.missq.R;

public final class TestStatusHandler
{
	private static Context context;

	private static WarningDialog2 messageDialog;
	private static WarningStatusDialog testDialog;

	static Refreshable callback;

	public TestStatusHandler(Context ctx)
	{
		context = ctx;

		testDialog = new WarningStatusDialog(context);
		messageDialog = new WarningDialog2(context);
	}

	public static void dismissTestDialog()
	{
		if(testDialog != null)
		{
			testDialog.dismiss();
		}
	}

	public static void setCallback(final Refreshable clb)
	{
		callback = clb;
	}

	/**
	 * Each status is tested in its own if; a code matching none changes nothing, and the result is
	 * always true.
	 */
	public final boolean handleStatus(final int status)
	{
		WarningStatusDialog testing = testDialog;

		// 提示開始測試
		if(status == IMissQLibListener.UPDATE_SUPPORTED)
		{
			// Each branch dismisses first, then sets size, margins and text, then shows again, so
			// the dialog reappears with the new layout.
			testing.dismiss();

			testing.setSize(ScreenMetrics.getScreenWidth()-ScreenMetrics.getHorizontalInset(), ScreenMetrics.getPanelHeight());
			testing.setImageBackground(1, R.color.transparent);

			testing.setImageMargin(ScreenMetrics.getRowHeight());
			testing.setLineHeight(ScreenMetrics.getRowHeight());
			testing.setLineHeight(ScreenMetrics.getVerticalPadding());

			testing.setLineMargin(1, ScreenMetrics.getVerticalInset());
			testing.setLineMargin(2, ScreenMetrics.getVerticalInset()+ScreenMetrics.getLineSpacing());

			testing.setLineTextSize(1, ScreenMetrics.getTextSizeTitle());
			testing.setLineTextSize(2, ScreenMetrics.getTextSizeNormal());

			testing.setLineText(1, R.string.lbl_start_test);
			testing.setLineText(2, R.string.lbl_start_test_info);

			testing.show();
		}

		// 測試進行中
		if (status == IMissQLibListener.UPDATE_START)
		{
			testing.dismiss();

			// The in-progress panel is taller than the start panel: large panel height plus
			// vertical padding.
			testing.setSize(ScreenMetrics.getScreenWidth()-ScreenMetrics.getHorizontalInset(), ScreenMetrics.getPanelHeightLarge()+ScreenMetrics.getVerticalPadding());
			testing.setImageBackground(1, R.color.transparent);

			testing.setImageMargin(ScreenMetrics.getRowHeight());
			testing.setLineHeight(ScreenMetrics.getRowHeight());
			testing.setLineHeight(ScreenMetrics.getVerticalPadding());

			testing.setLineMargin(1, ScreenMetrics.getVerticalInset());
			testing.setLineMargin(2, ScreenMetrics.getVerticalInset()+ScreenMetrics.getLineSpacing());

			testing.setLineTextSize(1, ScreenMetrics.getTextSizeTitle());
			testing.setLineTextSize(2, ScreenMetrics.getTextSizeNormal());

			testing.setLineText(1, R.string.lbl_under_testing);
			testing.setLineText(2, R.string.lbl_under_testing_info);

			testing.show();
		}

		// 測試失敗
		if (status == IMissQLibListener.UPDATE_FAILED)
		{
			testing.dismiss();

			WarningDialog2 msgDlg = messageDialog;
			msgDlg.dismiss();

			msgDlg.setTitleResId(R.string.lbl_test_fail);
			msgDlg.resizeForLines(8);
			msgDlg.setInfoResId(R.string.lbl_test_fail_info_msg);
			// Not cancelable, so only the confirm button closes it, which also triggers the
			// refresh.
			msgDlg.setCancelable(false);

			// A new listener is made each time; it reads the static callback when clicked.
			msgDlg.setConfirmButton(R.string.label_confirmed, new ConfirmClickListener(TestStatusHandler.this));

			msgDlg.show();
		}

		// 電量不足
		if (status == IMissQLibListener.UPDATE_BATTERY_LOW)
		{
			testing.dismiss();

			// The low-battery layout uses the warning drawable, sized to the warning icon size
			// plus the warning icon padding in both width and height.
			testing.setSize(ScreenMetrics.getScreenWidth()-ScreenMetrics.getHorizontalInset(), ScreenMetrics.getWarningHeight());
			testing.setImageBackground(1, R.drawable.warning);
			testing.setImageMargin(ScreenMetrics.getListHeight());
			testing.setImageSize(1, ScreenMetrics.getWarningIconSize()+ScreenMetrics.getWarningIconPadding(), ScreenMetrics.getWarningIconSize()+ScreenMetrics.getWarningIconPadding());

			testing.setLineHeight(ScreenMetrics.getRowHeight());
			testing.setLineHeight(ScreenMetrics.getPanelHeight());

			testing.setLineMargin(1, 0);
			testing.setLineMargin(2, ScreenMetrics.getVerticalInset()+ScreenMetrics.getVerticalPadding());

			testing.setLineTextSize(1, ScreenMetrics.getTextSizeTitle());
			testing.setLineTextSize(2, ScreenMetrics.getTextSizeNormal());

			testing.setLineText(1, R.string.lbl_test_batterylow_title);
			testing.setLineText(2, R.string.lbl_test_batterylow_msg);

			testing.show();
		}

		return true;
	}
}
