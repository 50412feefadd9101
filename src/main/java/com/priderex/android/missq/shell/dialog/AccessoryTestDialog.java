/*
 * Shows a full-screen dialog with three measurement rows, each with a seek bar, a value and a
 * timestamp, plus reset and start controls. The constructor stores itself and its helpers in
 * static fields, sizes every view from ScreenMetrics, wires the buttons and fills the rows from
 * preferences through loadSavedResults. A row's start button sets selectedSlot and calls
 * missQLib.start with this object as listener. The library reports back through onUpdate, which
 * posts a status message to MessageHandler. MessageHandler either writes the new value into slots,
 * the views and preferences, or passes the status on to statusHandler or to the confirmation
 * dialog. DismissHandler closes the panels later and, like a successful measurement, sets canStart
 * back to true so another measurement can begin.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priderex.android.ui.shape.BitmapHelper;
import com.priderex.android.missq.lib.IMissQLib;
import com.priderex.android.missq.lib.MissQLib;
import com.priderex.android.missq.shell.SkinBuckets;
import com.priderex.android.missq.shell.measure.Refreshable;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Serves as the back-button listener, the library listener given to missQLib.start, and the
 * Refreshable handed to statusHandler.
 */
public final class AccessoryTestDialog implements View.OnClickListener, IMissQLib.IMissQLibListener, Refreshable {

    static Context context;
    static Dialog dialog;
    static IMissQLib.IMissQLibListener libListener;
    static MessageHandler messageHandler;
    static DismissHandler dismissHandler;
    static MissQLib missQLib;
    static WarningDialog2 confirmDialogs;
    static AccessoryResultDialog statusPanel;
    /**
     * StartButtonListener clears this when a measurement starts. MessageHandler sets it again on
     * success or UPDATE_UNSUPPORTED, and DismissHandler sets it on any message. While it is false,
     * start clicks are ignored.
     */
    static boolean canStart = true;
    /**
     * When true, the reset button asks for confirmation through confirmDialogs. When false,
     * ResetClickListener clears all rows at once.
     */
    static boolean confirmReset = true;
    /**
     * Rows are indexed by selectedSlot. Columns 0 and 1 change at run time: they are loaded from
     * preferences, written by MessageHandler and zeroed by reset. Columns 2 to 4 are fixed view
     * IDs. A value of 0 is shown as no data.
     */
    static final int[][] slots = new int[][] { // 各行: {値, 測定時刻(秒), シークバーID, 時刻ID, 値ID}
            { 0, 0, R.id.seek_0, R.id._time_0, R.id.alyz_value_0 }, //
            { 0, 0, R.id.seek_1, R.id._time_1, R.id.alyz_value_1 }, //
            { 0, 0, R.id.seek_2, R.id._time_2, R.id.alyz_value_2 }
    };

    final View.OnClickListener resetClickListener = new ResetClickListener(this);

    final View.OnClickListener startButtonListener = new StartButtonListener(this);

    /**
     * Set to this in the constructor and handed to statusHandler as its Refreshable on
     * UPDATE_FAILED.
     */
    private static Refreshable callback;
    /**
     * Shared by the icon and the text of the bottom start row.
     */
    final View.OnClickListener iconStartListener = new AnalyzeClickListener(this);
    /**
     * Starts at slots[0].length, which is 5 and outside the three row indices, so no row counts as
     * selected until a start button sets 0, 1 or 2. StartButtonListener uses slots.length (3) as
     * its own no-row value.
     */
    static int selectedSlot = slots[0].length;
    /**
     * Decoded again on every show, scaled to the screen size.
     */
    private static Bitmap background = null;
    private static TestStatusHandler statusHandler;

    /**
     * コンストラクター
     * 
     * @param ctx ダイアログが属するActivity
     */
    public AccessoryTestDialog(Context ctx) {

        // Every field set here is static, so building a second instance rebinds what the handlers
        // and the listener classes use, for all instances.
        AccessoryTestDialog.context = ctx;
        dialog = new Dialog(AccessoryTestDialog.context, R.style.SettingDialog);
        statusHandler = new TestStatusHandler(AccessoryTestDialog.context);
        confirmDialogs = new WarningDialog2(AccessoryTestDialog.context);
        statusPanel = new AccessoryResultDialog(AccessoryTestDialog.context);
        libListener = this;
        callback = this;

        // Created here and stopped again in show before the dialog appears, so a measurement only
        // runs after a start button calls missQLib.start.
        missQLib = new MissQLib(AccessoryTestDialog.context);

        // Both handlers are built on the constructing thread, so under Android's Handler rules
        // they process messages on that thread's Looper. onUpdate relies on this to move its UI
        // work onto them.
        messageHandler = new MessageHandler(AccessoryTestDialog.context);
        dismissHandler = new DismissHandler(AccessoryTestDialog.context);

        Dialog dlg = dialog;

        // ダイアログを加工
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトルをなくす
        // This must follow requestWindowFeature, because Android rejects window features requested
        // after content is set.
        dlg.setContentView(R.layout.dialog_accessorytest);
        // Writes the window size straight into the attributes; together with the fullscreen flag,
        // the dialog covers the whole screen.
        dlg.getWindow().getAttributes().width = ScreenMetrics.screenWidth();
        dlg.getWindow().getAttributes().height = ScreenMetrics.screenHeight();
        dlg.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

        // 背面
        ViewUtils.setSize(dlg.findViewById(R.id.layout_userinfodialog).getLayoutParams(), ScreenMetrics.screenWidth(),
                ScreenMetrics.screenHeight());

        // タイトル
        ViewUtils.setSize(dlg.findViewById(R.id.tab_setting_bar_title).getLayoutParams(), ScreenMetrics.screenWidth(),
                ScreenMetrics.titleBarHeight());

        // 戻るボタン
        ViewUtils.setSize(dlg.findViewById(R.id.btn_back).getLayoutParams(), ScreenMetrics.backButtonSize(),
                ScreenMetrics.backButtonSize());
        ViewUtils.setTextSize(dlg.findViewById(R.id.btn_back), ScreenMetrics.buttonTextSize());

        // リセットボタン
        ViewUtils.setSize(dlg.findViewById(R.id.reset).getLayoutParams(), ScreenMetrics.screenWidth()
                - ScreenMetrics.sideMargin(), ScreenMetrics.titleBarHeight());
        ViewUtils.setSize(dlg.findViewById(R.id.reset_btn).getLayoutParams(), ScreenMetrics.controlWidth(),
                ScreenMetrics.controlHeight());
        ViewUtils.setTextSize(dlg.findViewById(R.id.reset_btn), ScreenMetrics.valueTextSize());

        // 行1
        // 項目名
        ViewUtils.setPadding(dlg.findViewById(R.id.label_0), ScreenMetrics.labelPadding(), 0, 0, 0);
        ViewUtils.setTextSize(dlg.findViewById(R.id.label_0), ScreenMetrics.labelTextSize());

        // 矩形
        ViewUtils.setSize(dlg.findViewById(R.id.rect_0).getLayoutParams(), ScreenMetrics.screenWidth()
                - ScreenMetrics.labelPadding(), ScreenMetrics.rectHeight());

        // スタートボタン
        ViewUtils.setSize(dlg.findViewById(R.id.start_btn_0).getLayoutParams(), ScreenMetrics.iconSize(), ScreenMetrics.iconSize());
        ViewUtils.setSize(dlg.findViewById(R.id.alyz_value_0).getLayoutParams(), ScreenMetrics.iconSize(), ScreenMetrics.iconSize());

        // シークバー
        ViewUtils.setSize(dlg.findViewById(R.id.r_seek_0).getLayoutParams(), ScreenMetrics.seekWidth(), 0);
        ViewUtils.setSize(dlg.findViewById(R.id.space_dummy_0).getLayoutParams(), ScreenMetrics.seekWidth(), 0);

        // 時間
        ViewUtils.setSize(dlg.findViewById(R.id.time_0).getLayoutParams(), ScreenMetrics.controlWidth(), 0);
        ViewUtils.setSize(dlg.findViewById(R.id._time_0).getLayoutParams(), ScreenMetrics.timeValueWidth(), 0);
        ViewUtils.setTextSize(dlg.findViewById(R.id.time_0), ScreenMetrics.timeTextSize());
        ViewUtils.setTextSize(dlg.findViewById(R.id._time_0), ScreenMetrics.timeTextSize());

        // 値
        ViewUtils.setTextSize(dlg.findViewById(R.id.alyz_value_0), ScreenMetrics.valueTextSize());

        // 行2
        // 項目名
        ViewUtils.setPadding(dlg.findViewById(R.id.label_1), ScreenMetrics.labelPadding(), 0, 0, 0);
        ViewUtils.setTextSize(dlg.findViewById(R.id.label_1), ScreenMetrics.labelTextSize());

        // 矩形
        ViewUtils.setSize(dlg.findViewById(R.id.rect_1).getLayoutParams(), ScreenMetrics.screenWidth()
                - ScreenMetrics.labelPadding(), ScreenMetrics.rectHeight());

        // スタートボタン
        ViewUtils.setSize(dlg.findViewById(R.id.start_btn_1).getLayoutParams(), ScreenMetrics.iconSize(), ScreenMetrics.iconSize());
        ViewUtils.setSize(dlg.findViewById(R.id.alyz_value_1).getLayoutParams(), ScreenMetrics.iconSize(), ScreenMetrics.iconSize());

        // シークバー
        ViewUtils.setSize(dlg.findViewById(R.id.r_seek_1).getLayoutParams(), ScreenMetrics.seekWidth(), 0);
        ViewUtils.setSize(dlg.findViewById(R.id.space_dummy_1).getLayoutParams(), ScreenMetrics.seekWidth(), 0);

        // 時間
        ViewUtils.setSize(dlg.findViewById(R.id.time_1).getLayoutParams(), ScreenMetrics.controlWidth(), 0);
        ViewUtils.setSize(dlg.findViewById(R.id._time_1).getLayoutParams(), ScreenMetrics.timeValueWidth(), 0);
        ViewUtils.setTextSize(dlg.findViewById(R.id.time_1), ScreenMetrics.timeTextSize());
        ViewUtils.setTextSize(dlg.findViewById(R.id._time_1), ScreenMetrics.timeTextSize());

        // 値
        ViewUtils.setTextSize(dlg.findViewById(R.id.alyz_value_1), ScreenMetrics.valueTextSize());

        // 行3
        // 項目名
        ViewUtils.setPadding(dlg.findViewById(R.id.label_2), ScreenMetrics.labelPadding(), 0, 0, 0);
        ViewUtils.setTextSize(dlg.findViewById(R.id.label_2), ScreenMetrics.labelTextSize());

        // 矩形
        ViewUtils.setSize(dlg.findViewById(R.id.rect_2).getLayoutParams(), ScreenMetrics.screenWidth()
                - ScreenMetrics.labelPadding(), ScreenMetrics.rectHeight());

        // スタートボタン
        ViewUtils.setSize(dlg.findViewById(R.id.start_btn_2).getLayoutParams(), ScreenMetrics.iconSize(), ScreenMetrics.iconSize());
        ViewUtils.setSize(dlg.findViewById(R.id.alyz_value_2).getLayoutParams(), ScreenMetrics.iconSize(), ScreenMetrics.iconSize());

        // シークバー
        ViewUtils.setSize(dlg.findViewById(R.id.r_seek_2).getLayoutParams(), ScreenMetrics.seekWidth(), 0);
        ViewUtils.setSize(dlg.findViewById(R.id.space_dummy_2).getLayoutParams(), ScreenMetrics.seekWidth(), 0);

        // 時間
        ViewUtils.setSize(dlg.findViewById(R.id.time_2).getLayoutParams(), ScreenMetrics.controlWidth(), 0);
        ViewUtils.setSize(dlg.findViewById(R.id._time_2).getLayoutParams(), ScreenMetrics.timeValueWidth(), 0);
        ViewUtils.setTextSize(dlg.findViewById(R.id.time_2), ScreenMetrics.timeTextSize());
        ViewUtils.setTextSize(dlg.findViewById(R.id._time_2), ScreenMetrics.timeTextSize());

        // 値
        ViewUtils.setTextSize(dlg.findViewById(R.id.alyz_value_2), ScreenMetrics.valueTextSize());

        // 開始
        // 矩形
        ViewUtils.setSize(dlg.findViewById(R.id.rect_start).getLayoutParams(), ScreenMetrics.screenWidth(),
                ScreenMetrics.rectHeight());

        // スタートボタン
        ViewUtils.setSize(dlg.findViewById(R.id.icon_start).getLayoutParams(), ScreenMetrics.iconSize(), ScreenMetrics.iconSize());
        ViewUtils.setTextSize(dlg.findViewById(R.id.start), ScreenMetrics.labelTextSize());

        // イベント
        dlg.findViewById(R.id.btn_back).setOnClickListener(this); // 戻るボタン

        // 行1
        // スタートボタン
        dlg.findViewById(R.id.start_btn_0).setOnClickListener(startButtonListener);

        // 行2
        // スタートボタン
        dlg.findViewById(R.id.start_btn_1).setOnClickListener(startButtonListener);

        // 行3
        // スタートボタン
        dlg.findViewById(R.id.start_btn_2).setOnClickListener(startButtonListener);

        // 開始
        // スタートボタン
        dlg.findViewById(R.id.icon_start).setOnClickListener(iconStartListener);
        dlg.findViewById(R.id.start).setOnClickListener(iconStartListener);

        // リセットボタン
        dlg.findViewById(R.id.reset_btn).setOnClickListener(resetClickListener);

        // This must run before the loop below, which reads the values and times it puts into
        // slots.
        loadSavedResults();

        // 最新の値を画面に表示
        final int nSlots = slots.length;
        // Each row shows its stored value on the seek bar and in the value text. The formatted
        // timestamp is shown only when the value is nonzero; otherwise the no-data label is shown.
        for (int i = 0; i < nSlots; i++) {
            // Multiplying by 1000L does the seconds-to-milliseconds step in long. An int product
            // would overflow for any seconds value above about 2,147,483.
            String s1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(slots[i][1] * 1000L);
            ((SeekBar) dlg.findViewById(slots[i][2])).setProgress(slots[i][0]);
            ((TextView) dialog.findViewById(slots[i][4])).setText(String.valueOf(slots[i][0]));
            if (slots[i][0] == 0) {
                ((TextView) dlg.findViewById(slots[i][3])).setText(R.string.lbl_care_anlyz_nodata);
            }
            else {
                ((TextView) dlg.findViewById(slots[i][3])).setText(s1);
            }
        }

    }

    // 値に応じた評価ラベルのリソースIDを返す
    final int getResultLabelResId(int value) {
        // The ranges are 0–9 poor, 10–29 fair, 30–59 average and 60–79 good. Every other value,
        // including 80 and above and any negative value, falls through to excellent. For example,
        // 45 gives average.
        return value >= 0 && value < 10 ? R.string.lbl_result_poor
                : value >= 10 && value < 30 ? R.string.lbl_result_fair
                : value >= 30 && value < 60 ? R.string.lbl_result_average
                : value >= 60 && value < 80 ? R.string.lbl_result_good : R.string.lbl_result_excellent;
    }

    // 行1→行2と行3→行2の値の変化(時間あたり)から割合(%)を計算
    final int calcImprovementRate(int[][] values) {
        // Only the times of rows 1 and 2 are read; row 0 supplies only its value. Both slopes
        // share the same divisor, so the result reduces to (value2 − value0) / (value1 − value0) ×
        // 100. For example, values 20, 60 and 40 with times 1000 and 1100 give worstSlope 0.4,
        // slope 0.2 and a rate of 50.
        int time1 = values[1][1];
        int time2 = values[2][1];
        int value0 = values[0][0];
        int value1 = values[1][0];
        int value2 = values[2][0];
        float worstSlope;
        float slope;
        // A zero or negative time gap would make the division meaningless, so both slopes become
        // 0, which forces the result to 0 below.
        if (time2 - time1 > 0) {
            worstSlope = ((float) value1 - value0) / (time2 - time1);
            slope = ((float) value1 - value2) / (time2 - time1);
        }
        else {
            slope = 0.0F;
            worstSlope = 0.0F;
        }
        float result;
        // worstSlope is the divisor, so it must be positive. If value1 is not greater than value0,
        // the rate is 0.
        if (worstSlope > 0.0F) {
            result = (worstSlope - slope) / worstSlope * 100.0F;
        }
        else {
            result = 0.0F;
        }
        // The cast truncates toward zero, for example 66.7 becomes 66. Negative rates, such as
        // when value2 is below value0, are clamped to 0.
        return result > 0.0F ? (int) result : 0;
    }

    // アクセサリ結果の保存
    static void saveResult(int nRow, String value, String time) {
        // Values and times are stored as strings, with the time in epoch seconds. Row numbers
        // other than 0, 1 and 2 are silently ignored.
        if (nRow == 0) {
            Prefs.putStringById(R.string.preference_accessory_check_0_time, time);
            Prefs.putStringById(R.string.preference_accessory_check_0_value, value);
        }
        else if (nRow == 1) {
            Prefs.putStringById(R.string.preference_accessory_check_1_time, time);
            Prefs.putStringById(R.string.preference_accessory_check_1_value, value);
        }
        else if (nRow == 2) {
            Prefs.putStringById(R.string.preference_accessory_check_2_time, time);
            Prefs.putStringById(R.string.preference_accessory_check_2_value, value);
        }
    }

    /**
     * Fills columns 0 and 1 of slots from preferences. Each row has its own try, so a row whose
     * strings do not parse is reset to 0 and 0 without touching the others.
     */
    static void loadSavedResults() {
        // 測定値をロード
        try {
            slots[0][0] = Integer.parseInt(Prefs.getStringById(R.string.preference_accessory_check_0_value));
            slots[0][1] = Integer.parseInt(Prefs.getStringById(R.string.preference_accessory_check_0_time));
        }
        catch (Exception e) {
            slots[0][0] = 0;
            slots[0][1] = 0;
        }
        try {
            slots[1][0] = Integer.parseInt(Prefs.getStringById(R.string.preference_accessory_check_1_value));
            slots[1][1] = Integer.parseInt(Prefs.getStringById(R.string.preference_accessory_check_1_time));
        }
        catch (Exception e) {
            slots[1][0] = 0;
            slots[1][1] = 0;
        }
        try {
            slots[2][0] = Integer.parseInt(Prefs.getStringById(R.string.preference_accessory_check_2_value));
            slots[2][1] = Integer.parseInt(Prefs.getStringById(R.string.preference_accessory_check_2_time));
        }
        catch (Exception e) {
            slots[2][0] = 0;
            slots[2][1] = 0;
        }

    }

    /**
     * This must only be called after a constructor has run, because both handlers are used without
     * a null check. Pending messages are removed first so that a queued status or dismiss message
     * cannot reach the dialogs after they are closed.
     */
    public static void release() {
        messageHandler.removeCallbacksAndMessages(null);
        dismissHandler.removeCallbacksAndMessages(null);

        if (dialog != null) {
            dialog.dismiss();
        }
        if (statusHandler != null) {
            statusHandler.dismissTestDialog();
        }
        if (confirmDialogs != null) {
            confirmDialogs.dismiss();
        }
        if (statusPanel != null) {
            statusPanel.dismiss();
        }
    }

    /**
     * ダイアログを表示
     */
    public final void show() {

        if (dialog != null) {
            // Stops any running measurement before showing, so the dialog always opens idle.
            missQLib.stop();
            // 背景画像の設定
            if (null != (background = BitmapHelper.decodeResource(context.getResources(), R.drawable.water12,
                    ScreenMetrics.screenWidth(), ScreenMetrics.screenHeight()))) {
                dialog.findViewById(R.id.layout_userinfodialog)
                        .setBackgroundDrawable(new BitmapDrawable(context.getResources(), background));
            }
            // ダイアログを表示
            dialog.show();

        }
    }

    @Override
    public final void refresh() {
        // Runs DismissHandler after 100 ms, which closes the status and confirmation panels and
        // sets canStart back to true.
        dismissHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
            case R.id.btn2:
                break;
            default:
                v.getId();
                break;
        }
        // Every click reaches this point, whatever the view ID. Pending handler messages are
        // cleared before dismissing so that none update the closed dialog.
        if (dialog != null) {
            messageHandler.removeCallbacksAndMessages(null);
            dismissHandler.removeCallbacksAndMessages(null);
            dialog.dismiss();
        }
    }

    @Override
    public final void onUpdate(int status) {

        // Every status is forwarded as a message instead of being handled here, so the work runs
        // on MessageHandler's thread. In the success branch this first message is replaced by a
        // fresh one and never sent.
        Message message = messageHandler.obtainMessage();
        message.arg1 = status;
        if (message.arg1 == UPDATE_SUCCESSED) {
            // キャリブレーションチェック

            float[] raw = missQLib.getSensitivityRaw();
            float rawP0 = raw[0];
            float rawS0 = raw[1];
            float rawS1 = raw[2];
            String savedP0 = Prefs.getStringById(R.string.preference_sensitivity_setting_1);
            String savedS0 = Prefs.getStringById(R.string.preference_sensitivity_setting_2);
            String savedS1 = Prefs.getStringById(R.string.preference_sensitivity_setting_3);

            float p0 = 0, s0 = 0, s1 = 0;
            // The saved values are parsed only when none of the three preferences equals
            // Prefs.getDefaultValue(). Otherwise p0, s0 and s1 stay 0, and the raw readings are
            // compared against zero.
            if (!(savedP0.equals(Prefs.getDefaultValue()) || savedS0.equals(Prefs.getDefaultValue()) || savedS1
                    .equals(Prefs.getDefaultValue()))) {
                p0 = Float.parseFloat(savedP0);
                s0 = Float.parseFloat(savedS0);
                s1 = Float.parseFloat(savedS1);
            }
            float errP0 = Math.abs(p0 - rawP0);
            float errS0 = Math.abs(s0 - rawS0);
            float errS1 = Math.abs(s1 - rawS1);
            // The tolerance is below 0.05 for the first raw value and at most 1 for the other two.
            // For example, a saved value of 0.50 and a raw value of 0.52 give an error of 0.02,
            // which passes. When all three pass, the connection confirmation dialog is shown.
            // Otherwise UPDATE_SUCCESSED goes on to compute and store a value.
            if (errP0 < 0.05 && errS0 <= 1 && errS1 <= 1) {

                String chkP0 = "_p0=" + Float.toString(p0);
                String chkS0 = "_s0=" + Float.toString(rawP0);

                message = messageHandler.obtainMessage();
                // MessageHandler matches this exact value to show the confirmation dialog instead
                // of storing a measurement.
                message.arg1 = -1342177280;
                messageHandler.sendMessage(message);
            }
            else {
                String chkP0 = "_p0=" + Float.toString(p0);
                String chkS0 = "_s0=" + Float.toString(rawP0);

                message = messageHandler.obtainMessage();
                message.arg1 = UPDATE_SUCCESSED;
                messageHandler.sendMessage(message);
            }
        }
        else {
            // Every status other than UPDATE_SUCCESSED is forwarded unchanged in arg1.
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Dispatches on arg1, the status set by onUpdate. It works on the static fields of
     * AccessoryTestDialog, and does nothing once the context it was built with has been
     * garbage-collected.
     */
    static final class MessageHandler extends Handler {

        private final WeakReference<Context> contextRef;

        public MessageHandler(Context ctx) {
            contextRef = new WeakReference<Context>(ctx);
        }

        @Override
        public final void handleMessage(Message message) {
            if (contextRef.get() != null) {
                int status = message.arg1;
                if (status == UPDATE_SUCCESSED) {
                    final int testValue;

                    // 値計算
                    final int[] skinValues = missQLib.getSkinValue(SkinBuckets.toAgeStart(0), SkinBuckets
                            .toSkinType(1), missQLib.calcSkinLevel());
                    testValue = skinValues[0];
                    // Relies on selectedSlot being 0, 1 or 2, as set by StartButtonListener before
                    // missQLib.start.
                    slots[selectedSlot][0] = testValue;
                    // アクセサリ結果保存のための準備
                    slots[selectedSlot][1] = (int) (System.currentTimeMillis() / 1000);
                    String s0 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(slots[selectedSlot][1] * 1000L);
                    ((SeekBar) dialog.findViewById(slots[selectedSlot][2])).setProgress(testValue);
                    ((TextView) dialog.findViewById(slots[selectedSlot][4])).setText(String.valueOf(testValue));
                    ((TextView) dialog.findViewById(slots[selectedSlot][3])).setText(s0);
                    // アクセサリ結果保存
                    saveResult(selectedSlot, String.valueOf(testValue), String.valueOf(slots[selectedSlot][1]));
                    String s1 = "b0 = " + testValue;
                    // 測定が完了したので測定ダイアログを非表示
                    statusHandler.dismissTestDialog();
                    // ボタンイベントを有効にする
                    canStart = true;
                }
                else if (status == UPDATE_BATTERY_LOW) {
                    // ステータスを更新
                    statusHandler.handleStatus(message.arg1);
                    // n秒後にダイアログの非表示を予約
                    dismissHandler.sendEmptyMessageDelayed(0, 8000);
                }
                else if (status == UPDATE_FAILED) {
                    // ステータスを更新
                    statusHandler.setCallback(callback);
                    statusHandler.handleStatus(message.arg1);
                }
                else if (status == -1342177280) {
                    // 表示中の確認ダイアログを閉じる
                    confirmDialogs.dismiss();

                    // ダイアログを表示
                    confirmDialogs.setTitleResId(R.string.blank);
                    confirmDialogs.resizeForLines(6);
                    confirmDialogs.setInfoResId(R.string.lbl_measure_connect_confirm);
                    // The dialog cannot be cancelled, so the user must choose one of the two
                    // buttons. canStart is left false in this branch.
                    confirmDialogs.setCancelable(false);
                    confirmDialogs.setNegativeButton(R.string.label_confirmed, new DismissMessageListener());
                    confirmDialogs.setNeutralButton(R.string.label_cancelled, new DelayedMessageListener());
                    confirmDialogs.show();
                }
                else {
                    // This status only re-enables start and is not passed on to statusHandler.
                    if (status == UPDATE_UNSUPPORTED) {
                        // ボタンイベントを有効にする
                        canStart = true;
                        return;
                    }
                    // ステータスを更新
                    statusHandler.handleStatus(message.arg1);
                }
            }
        }
    }

    /**
     * Takes any message, whatever its content. It is scheduled by refresh after 100 ms and by the
     * UPDATE_BATTERY_LOW status after 8000 ms.
     */
    static final class DismissHandler extends Handler {

        private final WeakReference<Context> contextRef;

        public DismissHandler(Context ctx) {
            contextRef = new WeakReference<Context>(ctx);
        }

        @Override
        public final void handleMessage(Message message) {
            // Skips the work once the context has been collected. Otherwise it closes all three
            // panels and re-enables start, ending any measurement flow.
            if (contextRef.get() != null) {
                // ステータスパネルを非表示
                statusHandler.dismissTestDialog();
                confirmDialogs.dismiss();
                statusPanel.dismiss();
                // ボタンイベントを有効にする
                canStart = true;
            }
        }
    }
}
