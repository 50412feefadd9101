/*
 * Shows one stored skin measurement, or a four-position summary, in a full-screen transparent
 * dialog, with a badge that holds a stored or computed value. The constructor builds the dialog,
 * the share dialog and MissQLib, sizes every view from ScreenMetrics and wires listeners: back
 * dismisses, the girl image shares a screenshot, and the bubble area takes taps and slide
 * gestures. show() decodes the bubble and girl bitmaps each time, and dismiss() recycles them, so
 * show() must run again before the dialog is redisplayed. showTraceResult and showPositionResult
 * write the current index, data and mode into package-private statics that other classes in this
 * package can read.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priderex.android.database.RecordData;
import com.priderex.android.ui.shape.BitmapHelper;
import com.priderex.android.missq.lib.MissQLib;
import com.priderex.android.missq.shell.SkinBuckets;
import com.priderex.android.util.BitmapUtil;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

import java.util.ArrayList;

public final class RecordTraceDialog implements View.OnClickListener {
    /**
     * Static and replaced by every constructor call; both result methods use it without a null
     * check, so an instance must be constructed first.
     */
    static Dialog dialog;
    final View.OnClickListener girlClickListener;
    private static Context context = null;
    /**
     * Decoded in show() and recycled in dismiss().
     */
    private static Bitmap bubbleBitmap = null;
    private static Bitmap girlBitmap = null;
    static ShareToDialog shareDialog = null;
    /**
     * Holds the index from the last result call that had n >= 0; a negative index leaves it
     * unchanged.
     */
    static int selectedIndex = 0;
    static RecordData recordData = null;
    static ArrayList<Integer> recordIndices = null;
    private static MissQLib missQLib = null;
    /**
     * Set to 0 once showTraceResult fills the text and to 1 once showPositionResult does; it
     * changes only when that text block completes without an exception.
     */
    static int mode = 0;
    /**
     * The count passed to showPositionResult, paired with selectedIndex for the "i / total"
     * counter.
     */
    static int total = 0;
    
    final View.OnClickListener bubbleClickListener;
    /**
     * Per-position index lists into recordData, stored together by showPositionResult.
     */
    static ArrayList<Integer> tIndices = null;
    static ArrayList<Integer> uIndices = null;
    static ArrayList<Integer> handIndices = null;
    static ArrayList<Integer> neckIndices = null;
    final View.OnClickListener extraClickListener;
    
    public RecordTraceDialog(final Context ctx) {
        super();
        // Girl image taps go to ShareScreenshotListener, and bubble taps go to
        // PreviousClickListener.
        this.girlClickListener = new ShareScreenshotListener(this);
        this.bubbleClickListener = new PreviousClickListener(this);
        this.extraClickListener = new NoOpViewClickListener(this);
        RecordTraceDialog.context = ctx;
        RecordTraceDialog.dialog = new Dialog(RecordTraceDialog.context, R.style.Transparency);
        // ShareToDialog is built here so that dismiss() can close it together with this dialog.
        RecordTraceDialog.shareDialog = new ShareToDialog(ctx);
        RecordTraceDialog.missQLib = new MissQLib(ctx);
        final Dialog dialog = RecordTraceDialog.dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recordtrace);
        dialog.getWindow().getAttributes().width = ScreenMetrics.screenWidth();
        dialog.getWindow().getAttributes().height = ScreenMetrics.screenHeight();
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.findViewById(R.id.layout_userinfodialog).getLayoutParams().width = ScreenMetrics.screenWidth();
        dialog.findViewById(R.id.layout_userinfodialog).getLayoutParams().height = ScreenMetrics.screenHeight();
        // face is a square, smallSize on each side.
        ViewUtils.setSize(dialog.findViewById(R.id.face).getLayoutParams(), ScreenMetrics.smallSize(), ScreenMetrics.smallSize());
        dialog.findViewById(R.id.tab_setting_bar_title).getLayoutParams().width = ScreenMetrics.screenWidth();
        dialog.findViewById(R.id.tab_setting_bar_title).getLayoutParams().height = ScreenMetrics.tabBarHeight();
        ViewUtils.setSize(dialog.findViewById(R.id.btn_back).getLayoutParams(), ScreenMetrics.buttonSize(), ScreenMetrics.buttonSize());
        ViewUtils.setMargins(dialog.findViewById(R.id.btn_back), ScreenMetrics.buttonMarginTop(), 0, ScreenMetrics.sidePadding(), 0);
        ViewUtils.setSize(dialog.findViewById(R.id.sub_dwbmp_left).getLayoutParams(), ScreenMetrics.subLeftWidth(), ScreenMetrics.subHeight());
        ViewUtils.setSize(dialog.findViewById(R.id.sub_dwbmp_center).getLayoutParams(), ScreenMetrics.subCenterWidth(), ScreenMetrics.subHeight());
        ViewUtils.setSize(dialog.findViewById(R.id.sub_dwbmp_right).getLayoutParams(), ScreenMetrics.smallSize(), ScreenMetrics.subHeight());
        ViewUtils.setSize(dialog.findViewById(R.id.img_dwbmp).getLayoutParams(), ScreenMetrics.screenWidth(), ScreenMetrics.imageHeight());
        ViewUtils.setSize(dialog.findViewById(R.id.img_girl).getLayoutParams(), ScreenMetrics.subCenterWidth(), ScreenMetrics.girlHeight());
        ViewUtils.setSize(dialog.findViewById(R.id.record).getLayoutParams(), ScreenMetrics.subCenterWidth(), 0);
        ViewUtils.setSize(dialog.findViewById(R.id.alyz_value).getLayoutParams(), ScreenMetrics.smallSize(), ScreenMetrics.smallSize());
        final TextView recordDateText = (TextView) dialog.findViewById(R.id.record_date);
        recordDateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.recordTextSize());
        final TextView recordNumText = (TextView) dialog.findViewById(R.id.record_num);
        recordNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.recordTextSize());
        final TextView valueLabelText = (TextView) dialog.findViewById(R.id.lbl_value);
        valueLabelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.recordTextSize());
        final TextView analyzeValueText = (TextView) dialog.findViewById(R.id.alyz_value_text);
        analyzeValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.buttonTextSize());
        final TextView recordText = (TextView) dialog.findViewById(R.id.record);
        recordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.largeTextSize());
        // This call replaces the record size set a few lines above, so imageWidth by subHeight is
        // what applies.
        ViewUtils.setSize(dialog.findViewById(R.id.record).getLayoutParams(), ScreenMetrics.imageWidth(), ScreenMetrics.subHeight());
        dialog.findViewById(R.id.btn_back).setOnClickListener(this);
        dialog.findViewById(R.id.img_girl).setOnClickListener(this.girlClickListener);
        final TextView scrollingRecordText = (TextView) dialog.findViewById(R.id.record);
        // ScrollingMovementMethod lets long result text scroll inside its fixed subHeight box.
        scrollingRecordText.setMovementMethod(new ScrollingMovementMethod());
        dialog.findViewById(R.id.img_dwbmp).setOnClickListener(this.bubbleClickListener);
        // The touch listener sees events before the click listener; if SlideNavigator consumes
        // them, the tap never reaches bubbleClickListener.
        dialog.findViewById(R.id.img_dwbmp).setOnTouchListener(new SlideNavigator(this, RecordTraceDialog.context));
        // Taps on the text reach the same listener as the bubble image.
        scrollingRecordText.setOnClickListener(this.bubbleClickListener);
    }
    
    /**
     * Fills the dialog with one record: n indexes recordIndices, and the value found there is row
     * j in recordData's parallel lists. The counter shows size - n, so with 5 entries n = 0 reads
     * "5 / 5" and n = 4 reads "1 / 5".
     */
    public static void showTraceResult(final ArrayList<Integer> recordIndices, final int n, final RecordData recordData) {
        int i = 0;
        int j = 0;
        // With a null list or a negative n, j and i stay 0 and the stored selection is left as it
        // was.
        if (recordIndices != null && n >= 0) {
            j = recordIndices.get(n);
            i = recordIndices.size() - n;
            RecordTraceDialog.selectedIndex = n;
            RecordTraceDialog.recordIndices = recordIndices;
        }
        ((TextView) RecordTraceDialog.dialog.findViewById(R.id.record_date)).setText(R.string.blank);
        ((TextView) RecordTraceDialog.dialog.findViewById(R.id.record_num)).setText(R.string.blank);
        ((TextView) RecordTraceDialog.dialog.findViewById(R.id.record)).setText(R.string.blank);
        // Hidden as INVISIBLE, so the badge keeps its layout space.
        RecordTraceDialog.dialog.findViewById(R.id.alyz_value).setVisibility(View.INVISIBLE);
        // The views are blanked above, so a null recordData leaves the dialog empty with the badge
        // hidden.
        if (recordData != null) {
            int k = 0;
            // Any exception in this block, such as an index out of range, skips the remaining text
            // and leaves recordData and mode unchanged; text set before the failure stays.
            try {
                ((TextView) RecordTraceDialog.dialog.findViewById(R.id.record_date)).setText(recordData.times.get(j));
                ((TextView) RecordTraceDialog.dialog.findViewById(R.id.record_num)).setText(String.valueOf(i) + " / " + recordIndices.size());
                // times, waters, oils, cells and scores are all read at row j; scores feeds %d, so
                // it must hold integers, while the others pass through %s.
                final String format = String.format(RecordTraceDialog.context.getResources().getString(R.string.lbl_result_humidity_level) + " %s\n" + RecordTraceDialog.context.getResources().getString(R.string.lbl_result_oil_level) + " %s\n" + RecordTraceDialog.context.getResources().getString(R.string.lbl_result_active_level) + " %s\n\n" + RecordTraceDialog.context.getResources().getString(R.string.lbl_result_eval_level) + " %d", recordData.waters.get(j), recordData.oils.get(j), recordData.cells.get(j), recordData.scores.get(j));
                ((TextView) RecordTraceDialog.dialog.findViewById(R.id.record)).setText(format);
                RecordTraceDialog.recordData = recordData;
                RecordTraceDialog.mode = 0;
            }
            catch (Exception ex) {}
            // This is a separate try, so the badge is still attempted when the text block failed.
            try {
                // "0" means no stored value: compute it from the record and the user's age setting
                if (recordData.extras.get(j).equals("0")) {
                    try {
                        // Skipped while the age preference still holds its default, which leaves k
                        // at 0 and the badge hidden.
                        if (!Prefs.getStringById(R.string.preference_userinfo_age).equals(Prefs.getDefaultValue())) {
                            final int position = Integer.parseInt(recordData.positions.get(j));
                            final int age = Integer.parseInt(Prefs.getStringById(R.string.preference_userinfo_age));
                            final int water = Integer.parseInt(recordData.waters.get(j));
                            // Age and position pass through SkinBuckets first, and element 3 of
                            // the returned array becomes k; any parse failure is swallowed,
                            // leaving k at 0.
                            k = RecordTraceDialog.missQLib.getSkinValue(SkinBuckets.toAgeStart(age), SkinBuckets.toSkinType(position), water)[3];
                        }
                    }
                    catch (Exception ex2) {}
                    // A zero or negative k, which includes every failure above, keeps the badge
                    // hidden.
                    if (k > 0) {
                        RecordTraceDialog.dialog.findViewById(R.id.alyz_value).setVisibility(View.VISIBLE);
                        ((TextView) RecordTraceDialog.dialog.findViewById(R.id.alyz_value_text)).setText(String.valueOf(k));
                    }
                }
                else {
                    // A stored extra other than "0" is shown as it is, with no age check.
                    RecordTraceDialog.dialog.findViewById(R.id.alyz_value).setVisibility(View.VISIBLE);
                    ((TextView) RecordTraceDialog.dialog.findViewById(R.id.alyz_value_text)).setText(recordData.extras.get(j));
                }
            }
            catch (Exception ex3) {}
        }
    }
    
    /**
     * Static, so it closes whatever dialog the last constructor built; it also closes the share
     * dialog and recycles both bitmaps, which show() must decode again before the next display.
     */
    public static void dismiss() {
        if (RecordTraceDialog.dialog != null) {
            RecordTraceDialog.dialog.dismiss();
        }
        if (RecordTraceDialog.shareDialog != null) {
            ShareToDialog.dismiss();
        }
        BitmapUtil.recycle(RecordTraceDialog.bubbleBitmap);
        BitmapUtil.recycle(RecordTraceDialog.girlBitmap);
    }
    
    public final void show() {
        final Dialog dialog = RecordTraceDialog.dialog;
        if (dialog != null) {
            // Decoded with the target view's width and height on every show; if decoding returns
            // null, the view keeps whatever background it had.
            RecordTraceDialog.bubbleBitmap = BitmapHelper.decodeResource(RecordTraceDialog.context.getResources(), R.drawable.bubble_k, ScreenMetrics.imageWidth(), ScreenMetrics.subHeight());
            if (RecordTraceDialog.bubbleBitmap != null) {
                RecordTraceDialog.dialog.findViewById(R.id.img_dwbmp).setBackgroundDrawable(new BitmapDrawable(RecordTraceDialog.context.getResources(), RecordTraceDialog.bubbleBitmap));
            }
            RecordTraceDialog.girlBitmap = BitmapHelper.decodeResource(RecordTraceDialog.context.getResources(), R.drawable.icon_girl, ScreenMetrics.subCenterWidth(), ScreenMetrics.girlHeight());
            if (RecordTraceDialog.girlBitmap != null) {
                RecordTraceDialog.dialog.findViewById(R.id.img_girl).setBackgroundDrawable(new BitmapDrawable(RecordTraceDialog.context.getResources(), RecordTraceDialog.girlBitmap));
            }
            dialog.show();
        }
    }
    
    /**
     * Shows the T, U, hand and neck scores at position n and their integer average; n indexes each
     * of the four lists, whose values are rows in recordData. The counter reads total - n, so
     * total 6 with n = 1 gives "5 / 6".
     */
    public final void showPositionResult(final int total, int n, final RecordData recordData, final ArrayList<Integer> tIndices, final ArrayList<Integer> uIndices, final ArrayList<Integer> handIndices, final ArrayList<Integer> neckIndices) {
        int i;
        if (n >= 0) {
            RecordTraceDialog.selectedIndex = n;
            RecordTraceDialog.total = total;
            i = total - n;
        } else {
            n = 0;
            i = 0;
        }
        ((TextView) RecordTraceDialog.dialog.findViewById(R.id.record_date)).setText(R.string.blank);
        ((TextView) RecordTraceDialog.dialog.findViewById(R.id.record_num)).setText(R.string.blank);
        ((TextView) RecordTraceDialog.dialog.findViewById(R.id.record)).setText(R.string.blank);
        RecordTraceDialog.dialog.findViewById(R.id.alyz_value).setVisibility(View.INVISIBLE);
        // If any argument is null, the text stays blank and the badge stays hidden.
        if (tIndices != null && uIndices != null && handIndices != null && neckIndices != null && recordData != null) {
            int j = 0;
            try {
                ((TextView) RecordTraceDialog.dialog.findViewById(R.id.record_num)).setText(String.valueOf(i) + " / " + total);
                // A failed lookup jumps to the catch with j still 0, so the badge stays hidden.
                final int tScore = recordData.scores.get(tIndices.get(n));
                final int uScore = recordData.scores.get(uIndices.get(n));
                final int handScore = recordData.scores.get(handIndices.get(n));
                final int neckScore = recordData.scores.get(neckIndices.get(n));
                // The average uses integer division: scores of 60, 55, 70 and 50 sum to 235 and
                // give 58.
                final String format = String.format(RecordTraceDialog.context.getResources().getString(R.string.lbl_record_position_t) + " : %s\n" + RecordTraceDialog.context.getResources().getString(R.string.lbl_record_position_u) + " : %s\n" + RecordTraceDialog.context.getResources().getString(R.string.lbl_record_position_hand) + " : %s\n" + RecordTraceDialog.context.getResources().getString(R.string.lbl_record_position_neck) + " : %s\n\n" + RecordTraceDialog.context.getResources().getString(R.string.lbl_result_eval_level) + " %d", tScore, uScore, handScore, neckScore, (tScore + uScore + handScore + neckScore) / 4);
                ((TextView) RecordTraceDialog.dialog.findViewById(R.id.record)).setText(format);
                // j repeats the printed average and drives the badge below.
                j = (tScore + uScore + handScore + neckScore) / 4;
                RecordTraceDialog.recordData = recordData;
                RecordTraceDialog.mode = 1;
                RecordTraceDialog.tIndices = tIndices;
                RecordTraceDialog.uIndices = uIndices;
                RecordTraceDialog.handIndices = handIndices;
                RecordTraceDialog.neckIndices = neckIndices;
            }
            catch (Exception ex) {}
            if (j > 0) {
                int l = 0;
                try {
                    if (!Prefs.getStringById(R.string.preference_userinfo_age).equals(Prefs.getDefaultValue())) {
                        final int k = Integer.parseInt(Prefs.getStringById(R.string.preference_userinfo_age));
                        // Shift the base value of the user's age group by the average score
                        switch (k) {
                            // Any age code outside 0 to 4 yields 0, which hides the badge.
                            default: {
                                l = 0;
                                break;
                            }
                            // Age code 0 has base 18 at an average of 60; above 60 the value drops
                            // 1 per full 5 points, below it rises 1 per full 3, so 70 gives 18 - 2
                            // = 16 and 45 gives 18 + 5 = 23.
                            case 0: {
                                if (j == 60) {
                                    l = 18;
                                    break;
                                }
                                if (j > 60) {
                                    l = 18 - (j - 60) / 5;
                                    break;
                                }
                                l = 18 + (60 - j) / 3;
                                break;
                            }
                            // Code 1 has base 31 at 50 with the same slopes, so 59 gives 31 - 1 =
                            // 30.
                            case 1: {
                                if (j == 50) {
                                    l = 31;
                                    break;
                                }
                                if (j > 50) {
                                    l = 31 - (j - 50) / 5;
                                    break;
                                }
                                l = 31 + (50 - j) / 3;
                                break;
                            }
                            // Code 2 has base 41 at 40, and below 40 it rises 4 per 10 points,
                            // truncated, so 30 gives 41 + 4 = 45 and 35 gives 41 + 2 = 43.
                            case 2: {
                                if (j == 40) {
                                    l = 41;
                                    break;
                                }
                                if (j > 40) {
                                    l = 41 - (j - 40) / 5;
                                    break;
                                }
                                l = 41 + 4 * (40 - j) / 10;
                                break;
                            }
                            // Codes 3 and 4 rise 1 per 2 points below their pivots of 35 and 30;
                            // for example, code 3 at 31 gives 51 + 2 = 53.
                            case 3: {
                                if (j == 35) {
                                    l = 51;
                                    break;
                                }
                                if (j > 35) {
                                    l = 51 - (j - 35) / 5;
                                    break;
                                }
                                l = 51 + (35 - j) / 2;
                                break;
                            }
                            case 4: {
                                if (j == 30) {
                                    l = 61;
                                    break;
                                }
                                if (j > 30) {
                                    l = 61 - (j - 30) / 5;
                                    break;
                                }
                                l = 61 + (30 - j) / 2;
                                break;
                            }
                        }
                    }
                }
                catch (Exception ex2) {}
                // A high enough average can push l to 0 or below, hiding the badge; for example,
                // code 0 at 150 gives 18 - 18 = 0.
                if (l > 0) {
                    try {
                        RecordTraceDialog.dialog.findViewById(R.id.alyz_value).setVisibility(View.VISIBLE);
                        ((TextView) RecordTraceDialog.dialog.findViewById(R.id.alyz_value_text)).setText(String.valueOf(l));
                    }
                    catch (Exception ex3) {}
                }
                else {
                    try {
                        RecordTraceDialog.dialog.findViewById(R.id.alyz_value).setVisibility(View.INVISIBLE);
                    }
                    catch (Exception ex4) {}
                }
            }
            else {
                try {
                    RecordTraceDialog.dialog.findViewById(R.id.alyz_value).setVisibility(View.INVISIBLE);
                }
                catch (Exception ex5) {}
            }
        }
    }
    
    @Override
    public final void onClick(final View view) {
        // The back button closes the dialog through the static dismiss(), which also recycles the
        // bitmaps.
        dismiss();
    }
}
