/*
 * Shows a scored history of stored skin measurements as a chart, and picks an ad image from the
 * chart's average score. refresh loads every record and scores each row from its water, oil and
 * cell values with computeScore. filterIndices narrows the rows by colour group. updatePosition
 * groups the rows by rating or body position. updateChart turns those groups into the chart series
 * and passes its average through levelFromScore to showAdLevel. handleShareResult runs a chain of
 * requests through the host that fills adUrls, which showAdLevel can use once it has shown the
 * bundled drawables of a row. Almost all state is static and shared, and the constructor (through
 * bindViews) must run before refresh, updateChart or releaseBitmaps.
 */
package com.priderex.android.missq.shell.measure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priderex.android.database.MeasureDatabase;
import com.priderex.android.database.RecordData;
import com.priderex.android.gesture.SwipeDirectionDetector;
import com.priderex.android.ui.shape.BitmapHelper;
import com.priderex.android.ui.shape.ChartView;
import com.priderex.android.missq.shell.dialog.RecordTraceDialog;
import com.priderex.android.missq.shell.dialog.ShareToDialog;
import com.priderex.android.missq.news.NewsView;
import com.priderex.android.util.BitmapUtil;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.TimeLog;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Most fields are static, so building a second RecordView rebinds rootView, context, chartView,
 * the dialogs and the toast for every user of the class.
 */
public final class RecordView {

    /**
     * Created in bindViews, given values by updateChart and recycled by releaseBitmaps, so those
     * calls need the constructor to have run first.
     */
    static ChartView chartView;
    static int chartOffset;
    static int iconSize;
    /**
     * One row per ad level, indexed by the value showAdLevel receives (levelFromScore returns 1 to
     * 5), and one column per adIndex. Row 5 has only two entries, so an adIndex of 2 there already
     * points at URL slot 0 instead of a drawable.
     */
    static final int[][] adDrawables = {
            {
                    R.drawable.empty, R.drawable.empty, R.drawable.empty, R.drawable.empty
            },
            {
                    R.drawable.sp_2_1, R.drawable.sp_2_2, R.drawable.sp_2_3, R.drawable.sp_2_4
            },
            {
                    R.drawable.sp_3_1, R.drawable.sp_3_2, R.drawable.sp_3_3, R.drawable.sp_3_4
            },
            {
                    R.drawable.sp_4_1, R.drawable.sp_4_2, R.drawable.sp_4_3, R.drawable.sp_4_4
            },
            {
                    R.drawable.sp_5_1, R.drawable.sp_5_2, R.drawable.sp_5_3, R.drawable.sp_5_4
            },
            {
                    R.drawable.sp_6_1, R.drawable.sp_6_2
            }
    };
    /**
     * Six rows of three slots, parallel to the rows of adDrawables. bindViews fills every slot
     * with the blank resource string, which showAdLevel treats as "no downloaded image".
     * handleShareResult stores promotion index n at row n / 3, column n % 3.
     */
    static final String[][] adUrls = {
            new String[3],new String[3],new String[3],new String[3],new String[3],new String[3]
    };
    /**
     * Counts through a row's bundled drawables first and then its URL slots; showAdLevel sets it
     * back to 0 when the URL slot it points at gives no image.
     */
    static int adIndex = 0;

    /**
     * Replaced on every refresh; its lists are read by row number, and scores gets one entry per
     * row appended by refresh.
     */
    static RecordData recordData = null;
    /**
     * Group code for filterIndices: 4 keeps every row, and any other value filters by a stored
     * per-group date. refresh resets it to 4.
     */
    static int mode = 4;
    static int position = 0; /*0:eval, 1:t-point, 2:u-point, 3:hand, 5:neck*/
    /**
     * refresh compares this with the stored registration preference. handleShareResult copies the
     * preference in after a Success or Failure result, and its first four characters become part
     * of each promotion request path.
     */
    private static String regCode = "0000000000";
    static View rootView;
    static Context context;
    /**
     * Receives the requests built in refresh and handleShareResult through openDetail; the
     * constructor fails with a ClassCastException if the context is not a NewsView.
     */
    private static NewsView host;
    /**
     * Last ad row shown. refresh redraws it before the chart is recomputed, and showAdLevel
     * overwrites it.
     */
    static int level = 1;

    static TextView toastText;
    static Toast toast;
    static private RelativeLayout bubbleLayout;

    /**
     * Kept so releaseBitmaps can recycle them. positionBitmap and zoomBitmap are only other
     * references to bubbleBitmap.
     */
    private static Bitmap chartBitmap = null;
    private static Bitmap bubbleBitmap = null;
    private static Bitmap positionBitmap = null;
    private static Bitmap zoomBitmap = null;

    static int maxCount = 10;
    /**
     * Rebuilt by updatePosition. In evaluation mode the four rating lists end up the same length
     * and aligned by rank; otherwise only positionIndices is filled.
     */
    static ArrayList<Integer> ratingOneIndices = new ArrayList<Integer>();
    static ArrayList<Integer> ratingTwoIndices = new ArrayList<Integer>();
    static ArrayList<Integer> ratingThreeIndices = new ArrayList<Integer>();
    static ArrayList<Integer> ratingFiveIndices = new ArrayList<Integer>();
    static ArrayList<Integer> positionIndices = new ArrayList<Integer>();

    static SwipeDirectionDetector swipeDetector;
    /**
     * Instance field initializers run before the constructor body, so this and the other listener
     * fields already exist when bindViews attaches them.
     */
    final View.OnClickListener tabClickListener = new ColorTabClickListener(this);

    /**
     * The weights add up to 100 and each weighted term is at most 99, so computeScore's total can
     * reach at most 99 before clamping.
     */
    static private int waterWeight = 80;
    static private int oilWeight = 10;
    static private int cellWeight = 10;
    static private int waterMin = 0;
    static private int waterMax = 80;
    static private double waterBestValue = 80;
    static private int oilMin = 0;
    static private int oilMax = 100;
    static private double oilBestValue = 35;
    static private int cellMin = 0;
    static private int cellMax = 100;
    static private double cellBestValue = 100;
    static private double waterScale = 0;
    static private double oilScale = 0;
    static private double cellScale = 0;

    static {
        /*Setting of default scores*/
        waterBestValue = 99.0 / Math.abs(waterMax - waterMin + 1) * (Math.abs(waterMin - waterBestValue) + 1.0);
        // The static block puts each best value on the same 0 to 99 scale that computeScore gets
        // from value * scale. With the defaults, water gives 99 / 81 * (80 + 1) = 99, oil gives 99
        // / 101 * (35 + 1) ≈ 35.29, and cell gives 99 / 101 * (100 + 1) = 99.
        oilBestValue = 99.0 / Math.abs(oilMax - oilMin + 1) * (Math.abs(waterMin - oilBestValue) + 1.0);
        cellBestValue = 99.0 / Math.abs(cellMax - cellMin + 1) * (Math.abs(waterMin - cellBestValue) + 1.0);
    }

    static RecordTraceDialog traceDialog;
    static ShareToDialog messageDialog;

    /**
     * Builds both dialogs before bindViews so that releaseBitmaps can later dismiss them.
     * bindViews also sets the scales that computeScore needs, so refresh must not run before this
     * constructor.
     */
    public RecordView(Context context, View rootView, int index) {
        this.context = context;
        host = (NewsView) context;
        traceDialog = new RecordTraceDialog(this.context);
        messageDialog = new ShareToDialog(this.context);
        bindViews(rootView);
    }

    /**
     * Resets to all groups and evaluation view, reloads and scores the records, then redraws the
     * chart, the ad and the side images. It can also open the share request when the registration
     * code has not been recorded.
     */
    public final void refresh() {
        mode = 4;
        position = 0;
    /*Load all records and compute a score for each of them*/
        TimeLog.logElapsed(0, System.currentTimeMillis());
        recordData = MeasureDatabase.load(0, "");

        // Uses the shortest of the three lists, capped at 5000. For example, 120 waters, 118 oils
        // and 130 cells give 118.
        int limit = 5000;
        if (limit >= recordData.waters.size()) {
            limit = recordData.waters.size();
        }
        if (limit >= recordData.oils.size())
            limit = recordData.oils.size();
        if (limit >= recordData.cells.size()) {
            limit = recordData.cells.size();
        }
        // Each row below limit gets exactly one score, and a non-numeric value stores 0 instead of
        // skipping the row. Scores therefore stay in row order, so updateChart can look them up by
        // row index.
        for (int counter = 0; counter < limit; counter++) {
            try {
                int value =
                        computeScore(
                                Integer.parseInt(recordData.waters.get(counter)),
                                Integer.parseInt(recordData.oils.get(counter)),
                                Integer.parseInt(recordData.cells.get(counter)));
                recordData.scores.add(value);
            } catch (Exception e) {
                recordData.scores.add(0);
            }
        }
        TimeLog.logElapsed(301, System.currentTimeMillis());

        chartView.setLineColor(context.getResources().getColor(R.color.green));
        chartView.draw(rootView.findViewById(R.id.img_chart));
        TimeLog.logElapsed(302, System.currentTimeMillis());

        /*reset the ad size and position*/
        int mainHeight =
                ScreenMetrics.getScreenHeight()
                        - ScreenMetrics.getMargin()
                        - ScreenMetrics.getAdSpacing()
                        - ScreenMetrics.getButtonSize();
        // mainHeight is the screen height minus the margin, the ad spacing and one button size.
        // The dummy ad view is sized to a mainHeight square and given a white square background of
        // that size.
        Bitmap background =
                BitmapHelper.decodeResource(
                        context.getResources(), R.drawable.empty_white, mainHeight, mainHeight);

        if (background != null) {
            Bitmap croppedBitmap = BitmapHelper.cropToSquare(background, mainHeight);
            if (croppedBitmap != null) {
                ViewUtils.setSize(
                        rootView.findViewById(R.id.tab_record_img_ad_dummy).getLayoutParams(),
                        mainHeight,
                        mainHeight);
                BitmapDrawable drawableBack =
                        new BitmapDrawable(context.getResources(), croppedBitmap);
                BitmapUtil.recycle(background);
                rootView.findViewById(R.id.tab_record_img_ad_dummy).setBackgroundDrawable(drawableBack);
            }
        }
        // Redraws the previously remembered level right away; updateChart below replaces it with
        // the level taken from the new chart average.
        showAdLevel(level);

        // With mode 4 and offset 0 this keeps evaluation view: every row is sorted into the four
        // rating lists, and the chart shows their per-rank averages.
        ArrayList<Integer> indices = filterIndices(mode, recordData);
        updatePosition(position, 0, indices);
        updateChart(
                position,
                positionIndices,
                ratingOneIndices,
                ratingTwoIndices,
                ratingThreeIndices,
                ratingFiveIndices);

        // Fires on every refresh until regCode equals the stored registration preference. Only a
        // Success or Failure result in handleShareResult copies the preference into regCode.
        if (!(regCode.equals(Prefs.getStringById(R.string.preference_reg)))) {
            Intent intent = new Intent();
            intent.setAction("http://www.skincare.example/cgi-bin/sharelink.cgi?");
            intent.putExtra("EXTRA_URL_ADDRESS", "http://www.skincare.example/cgi-bin/sharelink.cgi?");
            host.openDetail(intent);
        }

        // Decoded at the margin width and the screen height minus the bottom bar, and used as the
        // background of dummy_.
        chartBitmap =
                BitmapHelper.decodeResource(
                        context.getResources(),
                        R.drawable.b4,
                        ScreenMetrics.getMargin(),
                        ScreenMetrics.getScreenHeight() - ScreenMetrics.getBottomBarHeight());
        if (chartBitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), chartBitmap);
            rootView.findViewById(R.id.dummy_).setBackgroundDrawable(drawable);
        }

        bubbleBitmap =
                BitmapHelper.decodeResource(
                        context.getResources(),
                        R.drawable.bubblemsg,
                        ScreenMetrics.getMargin(),
                        ScreenMetrics.getMargin());
        if (bubbleBitmap != null) {
            rootView
                    .findViewById(R.id.tab_record_bubble_uvinfo)
                    .setBackgroundDrawable(
                            new BitmapDrawable(this.context.getResources(), bubbleBitmap));
            // One bitmap backs three backgrounds, so recycling bubbleBitmap in releaseBitmaps
            // affects the bubble, position and zoom views together.
            positionBitmap = bubbleBitmap;
            rootView
                    .findViewById(R.id.img_position)
                    .setBackgroundDrawable(
                            new BitmapDrawable(this.context.getResources(), positionBitmap));
            zoomBitmap = bubbleBitmap;
            rootView
                    .findViewById(R.id.img_zoom)
                    .setBackgroundDrawable(
                            new BitmapDrawable(this.context.getResources(), zoomBitmap));
        }
    }

    /**
     * Each measure becomes (distance from its minimum + 1) * scale on the 0 to 99 scale. It scores
     * 99 minus its distance from the best value, weighted in percent. Example: water 80, oil 35,
     * cell 100 gives 81 * 99 / 81 = 99, 36 * 99 / 101 ≈ 35.29 and 101 * 99 / 101 = 99. All three
     * distances are 0, so the total is 79.2 + 9.9 + 9.9 = 99.
     */
    private static int computeScore(int water, int oil, int cell) {
        double total = 0;
        try {
            double value1 = Math.abs(waterMin - water) + 1;
            double value2 = Math.abs(oilMin - oil) + 1;
            double value3 = Math.abs(cellMin - cell) + 1;
            total =
                    (99 - Math.abs(waterBestValue - value1 * waterScale)) * waterWeight / 100.0
                            + (99 - Math.abs(oilBestValue - value2 * oilScale)) * oilWeight / 100.0
                            + (99 - Math.abs(cellBestValue - value3 * cellScale)) * cellWeight / 100.0;
        } catch (Exception e) {
        }
        // Clamps the result to 5..99. Water 200 with the ideal oil and cell values gives (99 - |99
        // - 245.67|) * 0.8 ≈ -38.1, plus 19.8, so about -18.3, which becomes 5.
        if (total >= 100) total = 99;
        if (total < 5) total = 5;
        int value = (int) total;
        return value;
    }

    final View.OnClickListener positionClickListener = new RefreshClickListener(this);

    /**
     * Returns row numbers below the shortest of the four lists (capped at 5000). The list is empty
     * if any of them is null. Group 4 keeps every such row. Other groups keep rows whose date
     * falls strictly after the date stored for that group, so a row on the same day is dropped.
     */
    static ArrayList<Integer> filterIndices(int group, RecordData data) {
        ArrayList<Integer> totalIndices = new ArrayList<Integer>();
        ArrayList<String> dates = data.times;
        ArrayList<String> waters = data.waters;
        ArrayList<String> oils = data.oils;
        ArrayList<String> cells = data.cells;
        if (dates != null && waters != null && oils != null && cells != null) {
            int limit = 5000;
            if (limit >= dates.size()) {
                limit = dates.size();
            }
            if (limit >= waters.size()) {
                limit = waters.size();
            }
            if (limit >= oils.size()) {
                limit = oils.size();
            }
            if (limit >= cells.size()) {
                limit = cells.size();
            }
            if (group != 4) {
                // If the stored date is missing or does not match the pattern, parse throws inside
                // the loop for every row, and the group comes back empty without any error.
                String filterDate = Prefs.getStringByKey("preference_accessory_date_" + group);
                for (int counter = 0; counter < limit; counter++) {
                    try {
                        SimpleDateFormat sdf =
                                new SimpleDateFormat(
                                        "yyyy / MM / dd", Locale.getDefault());
                        Date configDate = sdf.parse(filterDate);
                        SimpleDateFormat sdf2 =
                                new SimpleDateFormat(
                                        "yyyy / MM / dd", Locale.getDefault());
                        Date targetDate = sdf2.parse(dates.get(counter));
                        if (targetDate.after(configDate)) {
                            totalIndices.add(counter);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                /*load all indices*/
                for (int counter = 0; counter < limit; counter++) {
                    totalIndices.add(counter);
                }
            }
        }
        return totalIndices;
    }

    /**
     * Static, and it relies on the constructor having created chartView and both dialogs. The
     * position and zoom backgrounds share bubbleBitmap, so they are recycled along with it.
     */
    public static void releaseBitmaps() {
        chartView.recycle();
        traceDialog.dismiss();
        messageDialog.dismiss();
        BitmapUtil.recycle(chartBitmap);
        BitmapUtil.recycle(bubbleBitmap);
    }

    final View.OnClickListener adClickListener = new ShareImageClickListener(this);

    final View.OnClickListener zoomClickListener = new ChartClickListener(this);

    final View.OnTouchListener chartTouchListener = new ChartTouchListener(this);

    final View.OnClickListener bubbleClickListener = new NextPageClickListener(this);

    final View.OnTouchListener positionTouchListener = new ChartTouchForwardListener(this);

    /**
     * Moves the view to the next or previous position, sets the title, stores the new position and
     * rebuilds the index lists that updateChart reads. The parameter hides the static field, so
     * the result is written back through RecordView.position.
     */
    static void updatePosition(int position, int offset, ArrayList<Integer> indices) {
        /*1 moves forward, -1 moves back, any other value keeps the position*/
        ArrayList<String> waters = recordData.waters;
        ArrayList<String> oils = recordData.oils;
        ArrayList<String> cells = recordData.cells;
        ArrayList<String> ratings = recordData.positions;
        int title;
        // The forward cycle is 0, 1, 2, 3, 5 and back to 0; offset -1 walks the same cycle in
        // reverse. For example, 0 with -1 goes to 5, the neck view.
        if (offset == 1) {
            if (position == 0) {
                title = R.string.lbl_record_position_t;
                position = 1;
            } else if (position == 1) {
                title = R.string.lbl_record_position_u;
                position = 2;
            } else if (position == 2) {
                title = R.string.lbl_record_position_hand;
                position = 3;
            } else if (position == 3) {
                title = R.string.lbl_record_position_neck;
                position = 5;
            } else if (position == 5) {
                title = R.string.lbl_record_eval;
                position = 0;
            } else {
                title = R.string.lbl_record_eval;
            }
        } else if (offset == -1) {
            if (position == 0) {
                title = R.string.lbl_record_position_neck;
                position = 5;
            } else if (position == 1) {
                title = R.string.lbl_record_eval;
                position = 0;
            } else if (position == 2) {
                title = R.string.lbl_record_position_t;
                position = 1;
            } else if (position == 3) {
                title = R.string.lbl_record_position_u;
                position = 2;
            } else if (position == 5) {
                title = R.string.lbl_record_position_hand;
                position = 3;
            } else {
                title = R.string.lbl_record_eval;
            }
        } else {
            if (position == 0) {
                title = R.string.lbl_record_eval;
                position = 0;
            } else if (position == 1) {
                title = R.string.lbl_record_position_t;
                position = 1;
            } else if (position == 2) {
                title = R.string.lbl_record_position_u;
                position = 2;
            } else if (position == 3) {
                title = R.string.lbl_record_position_hand;
                position = 3;
            } else if (position == 5) {
                title = R.string.lbl_record_position_neck;
                position = 5;
            } else {
                title = R.string.lbl_record_eval;
            }
        }
        ((TextView) rootView.findViewById(R.id.txt_position)).setText(title);
        RecordView.position = position;
    /*Collect indices per rating for evaluation, or the indices of the selected position otherwise*/
        if (waters != null && oils != null && cells != null && ratings != null && indices != null) {
            ratingOneIndices.clear();
            ratingTwoIndices.clear();
            ratingThreeIndices.clear();
            ratingFiveIndices.clear();
            positionIndices.clear();
            ArrayList<Integer> ratingOneTemp = new ArrayList<Integer>();
            ArrayList<Integer> ratingTwoTemp = new ArrayList<Integer>();
            ArrayList<Integer> ratingThreeTemp = new ArrayList<Integer>();
            ArrayList<Integer> ratingFiveTemp = new ArrayList<Integer>();
            // The branch depends on the title resource, not on the position number, so an unknown
            // position also runs the rating grouping below.
            if(title == R.string.lbl_record_eval) {
                for (int counter = 0; counter < indices.size(); counter++) {
                    try {
                        // The list read here is recordData.positions, so a single code per row
                        // acts as the evaluation rating here and as the position match below.
                        // Values other than 1, 2, 3 and 5 are ignored.
                        if (ratings.get(indices.get(counter)).equals(String.valueOf(1))) {
                            ratingOneTemp.add(indices.get(counter));
                        } else if (ratings.get(indices.get(counter)).equals(String.valueOf(2))) {
                            ratingTwoTemp.add(indices.get(counter));
                        } else if (ratings.get(indices.get(counter)).equals(String.valueOf(3))) {
                            ratingThreeTemp.add(indices.get(counter));
                        } else if (ratings.get(indices.get(counter)).equals(String.valueOf(5))) {
                            ratingFiveTemp.add(indices.get(counter));
                        }
                    } catch (Exception e) {
                    }
                }

                // Trims all four groups to the size of the smallest, keeping the newest entries
                // (the last ones). Sizes 5, 3, 7 and 4 give limit 3. The groups then keep temp
                // positions 2 to 4, 0 to 2, 4 to 6 and 1 to 3. If any rating has no rows, limit is
                // 0 and all four lists stay empty.
                int limit = 5000;
                if (limit >= ratingOneTemp.size()) {
                    limit = ratingOneTemp.size();
                }
                if (limit >= ratingTwoTemp.size()) {
                    limit = ratingTwoTemp.size();
                }
                if (limit >= ratingThreeTemp.size()) {
                    limit = ratingThreeTemp.size();
                }
                if (limit >= ratingFiveTemp.size()) {
                    limit = ratingFiveTemp.size();
                }
                for (int counter = 0; counter < limit; counter++) {
                    int countingValue1 = ratingOneTemp.size() - limit + counter;
                    int countingValue2 = ratingTwoTemp.size() - limit + counter;
                    int countingValue3 = ratingThreeTemp.size() - limit + counter;
                    int countingValue5 = ratingFiveTemp.size() - limit + counter;
                    try {
                        ratingOneIndices.add(ratingOneTemp.get(countingValue1));
                        ratingTwoIndices.add(ratingTwoTemp.get(countingValue2));
                        ratingThreeIndices.add(ratingThreeTemp.get(countingValue3));
                        ratingFiveIndices.add(ratingFiveTemp.get(countingValue5));
                    } catch (Exception e) {
                    }
                }
            }
            else{
                // Keeps the rows whose code equals the current position number, such as "5" in the
                // neck view.
                for (int counter = 0; counter < indices.size(); counter++) {
                    try {
                        if(ratings.get(indices.get(counter)).equals(String.valueOf(position))) {
                            positionIndices.add(indices.get(counter));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * In evaluation view (position 0) each chart point is the integer average of the four rating
     * scores at the same rank, limited to the shortest list. Every other position plots the scores
     * of indices1 one by one. updatePosition passes positionIndices as indices1, followed by the
     * rating lists for ratings 1, 2, 3 and 5.
     */
    final void updateChart(int position,
            ArrayList<Integer> indices1,
            ArrayList<Integer> indices2,
            ArrayList<Integer> indices3,
            ArrayList<Integer> indices4,
            ArrayList<Integer> indices5){
        ArrayList<Integer> scores = new ArrayList<Integer>();
    /*Evaluation*/
        if (position == 0) {
            if(indices2 != null && indices3 != null && indices4 != null && indices5 != null) {
                int limit = 5000;
                if (limit >= indices2.size()) {
                    limit = indices2.size();
                }
                if (limit >= indices3.size()) {
                    limit = indices3.size();
                }
                if (limit >= indices4.size()) {
                    limit = indices4.size();
                }
                if (limit >= indices5.size()) {
                    limit = indices5.size();
                }
                for (int counter = 0; counter < limit; counter++) {
                    try {
                        int value1 = recordData.scores.get((indices2.get(counter)));
                        int value2 = recordData.scores.get((indices3.get(counter)));
                        int value3 = recordData.scores.get((indices4.get(counter)));
                        int value4 = recordData.scores.get((indices5.get(counter)));

                        // Integer division drops the remainder: scores 80, 61, 70 and 90 give 301
                        // / 4 = 75.
                        scores.add((value1 + value2 + value3 + value4) / 4);
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            if (indices1 != null) {
                for (int counter = 0; counter < indices1.size(); counter++) {
                    try {
                        int score = recordData.scores.get(indices1.get(counter));
                        scores.add(score);
                    } catch (Exception e) {
                    }
                }
            }
        }
        // The values are handed over before drawing, and the ad then follows the chart: getAverage
        // goes through levelFromScore to pick the ad row.
        chartView.setValues(scores);
        chartView.draw(rootView.findViewById(R.id.img_chart));
        showAdLevel(levelFromScore(chartView.getAverage()));
    }

    /**
     * Sizes and places every control from ScreenMetrics, attaches the listeners and prepares the
     * ad URL table, the score scales and the toast. The constructor runs this once.
     */
    private void bindViews(View rootView) {
        this.rootView = rootView;
        chartView = new ChartView(context);
        ViewUtils.setSize(
                rootView.findViewById(R.id.tab_record_bubble_uvinfo).getLayoutParams(),
                ScreenMetrics.getMargin(),
                ScreenMetrics.getMargin());
        ViewUtils.setSize(
                rootView.findViewById(R.id.tab_record_bubble_adinfo).getLayoutParams(),
                ScreenMetrics.getScreenHeight()
                        - ScreenMetrics.getMargin()
                        - ScreenMetrics.getBottomBarHeight(),
                ScreenMetrics.getScreenHeight()
                        - ScreenMetrics.getMargin()
                        - ScreenMetrics.getBottomBarHeight());
        ViewUtils.setSize(
                rootView.findViewById(R.id.img_chart).getLayoutParams(),
                ScreenMetrics.getMargin(),
                ScreenMetrics.getMargin());
        /*zoom*/
        ViewUtils.setSize(
                rootView.findViewById(R.id.img_zoom).getLayoutParams(),
                ScreenMetrics.getZoomSize(),
                ScreenMetrics.getZoomSize());
        ViewUtils.setSize(
                rootView.findViewById(R.id.txt_position).getLayoutParams(),
                ScreenMetrics.getBubbleSize(),
                0);
        ViewUtils.setTextSize(rootView.findViewById(R.id.txt_position), ScreenMetrics.getTextSize());
        ViewUtils.setTextSize(
                rootView.findViewById(R.id.txt_position_swipe), ScreenMetrics.getSmallTextSize());
        ViewUtils.setTextSize(rootView.findViewById(R.id.txt_zoom), ScreenMetrics.getTextSize());
        ViewUtils.setSize(
                rootView.findViewById(R.id.img_position).getLayoutParams(),
                ScreenMetrics.getPositionWidth(),
                ScreenMetrics.getPositionHeight());
        ViewUtils.setSize(
                rootView.findViewById(R.id.img_position_bubble).getLayoutParams(),
                ScreenMetrics.getBubbleSize(),
                ScreenMetrics.getBubbleSize());
        ViewUtils.setSize(
                rootView.findViewById(R.id.img_position_icon).getLayoutParams(),
                ScreenMetrics.getIconSize(),
                ScreenMetrics.getIconSize());
        ViewUtils.setSize(
                rootView.findViewById(R.id.tab_record_btn_info).getLayoutParams(),
                ScreenMetrics.getBubbleSize(),
                ScreenMetrics.getInfoHeight());
        ViewUtils.setSize(
                rootView.findViewById(R.id.tab_record_btn_green).getLayoutParams(),
                ScreenMetrics.getButtonSize(),
                ScreenMetrics.getButtonSize());
        ViewUtils.setSize(
                rootView.findViewById(R.id.tab_record_btn_yellow).getLayoutParams(),
                ScreenMetrics.getButtonSize(),
                ScreenMetrics.getButtonSize());
        ViewUtils.setSize(
                rootView.findViewById(R.id.tab_record_btn_red).getLayoutParams(),
                ScreenMetrics.getButtonSize(),
                ScreenMetrics.getButtonSize());
        ViewUtils.setSize(
                rootView.findViewById(R.id.tab_record_btn_blue).getLayoutParams(),
                ScreenMetrics.getButtonSize(),
                ScreenMetrics.getButtonSize());
        ViewUtils.setSize(
                rootView.findViewById(R.id.tab_record_btn_pink).getLayoutParams(),
                ScreenMetrics.getButtonSize(),
                ScreenMetrics.getButtonSize());
        ViewUtils.setMargins(
                rootView.findViewById(R.id.tab_record_control_buttons),
                0,
                ScreenMetrics.getControlsMarginTop(),
                0,
                ScreenMetrics.getControlsMarginBottom());
        ViewUtils.setMargins(
                rootView.findViewById(R.id.tab_record_btn_green),
                0,
                0,
                ScreenMetrics.getButtonMarginLeft(),
                0);
        ViewUtils.setMargins(
                rootView.findViewById(R.id.tab_record_btn_yellow),
                0,
                0,
                ScreenMetrics.getButtonMarginLeft(),
                0);
        ViewUtils.setMargins(
                rootView.findViewById(R.id.tab_record_btn_red),
                0,
                0,
                ScreenMetrics.getButtonMarginLeft(),
                0);
        ViewUtils.setMargins(
                rootView.findViewById(R.id.tab_record_btn_blue),
                0,
                0,
                ScreenMetrics.getButtonMarginLeft(),
                0);
        ViewUtils.setMargins(rootView.findViewById(R.id.tab_record_btn_pink), 0, 0, 0, 0);
        ViewUtils.setMargins(
                rootView.findViewById(R.id.tab_record_btn_info),
                ScreenMetrics.getInfoMargin(),
                0,
                ScreenMetrics.getInfoMargin(),
                ScreenMetrics.getInfoMargin());
        ViewUtils.setMargins(
                rootView.findViewById(R.id.img_zoom), 0, ScreenMetrics.getIconSize(), 0, 0);
        ViewUtils.setMargins(
                rootView.findViewById(R.id.img_position), ScreenMetrics.getIconSize(), 0, 0, 0);
        ViewUtils.setTextSize(
                rootView.findViewById(R.id.tab_record_btn_info), ScreenMetrics.getSmallTextSize());
        ViewUtils.setTextSize(rootView.findViewById(R.id.txt_msg_more), ScreenMetrics.getTextSize());
        rootView.findViewById(R.id.tab_record_btn_green).setOnClickListener(tabClickListener);
        rootView.findViewById(R.id.tab_record_btn_yellow).setOnClickListener(tabClickListener);
        rootView.findViewById(R.id.tab_record_btn_red).setOnClickListener(tabClickListener);
        rootView.findViewById(R.id.tab_record_btn_blue).setOnClickListener(tabClickListener);
        rootView.findViewById(R.id.tab_record_btn_pink).setOnClickListener(tabClickListener);
        rootView.findViewById(R.id.img_zoom).setOnClickListener(zoomClickListener);
        rootView.findViewById(R.id.tab_record_img_ad).setOnClickListener(adClickListener);
        rootView
                .findViewById(R.id.tab_record_img_ad)
                .setOnTouchListener(new PreviousPageSwipeListener(this, context));
        rootView.findViewById(R.id.img_chart).setOnTouchListener(chartTouchListener);
        rootView
                .findViewById(R.id.img_position)
                .setOnTouchListener(new PageSwipeListener(this, context));

        // The loop bound is the slot count of row 0 (three), which matches every row of adUrls.
        // Each slot starts as the blank string that showAdLevel compares against.
        for (int counter = 0; counter < adUrls[0].length; counter++) {
            adUrls[0][counter] = context.getResources().getString(R.string.blank);
            adUrls[1][counter] = context.getResources().getString(R.string.blank);
            adUrls[2][counter] = context.getResources().getString(R.string.blank);
            adUrls[3][counter] = context.getResources().getString(R.string.blank);
            adUrls[4][counter] = context.getResources().getString(R.string.blank);
            adUrls[5][counter] = context.getResources().getString(R.string.blank);
        }

        // Cached from ScreenMetrics here, where the screen values are read.
        chartOffset = ScreenMetrics.getPositionHeight() + ScreenMetrics.getInfoMargin();
        iconSize = ScreenMetrics.getIconSize();

        // Turns a measure's distance from its minimum into the 0 to 99 scale. For example, water
        // uses 99 / 81, so the maximum water reading of 80 maps to (80 + 1) * 99 / 81 = 99.
        waterScale = 99.0 / Math.abs(waterMax - waterMin + 1);
        oilScale = 99.0 / Math.abs(oilMax - oilMin + 1);
        cellScale = 99.0 / Math.abs(cellMax - cellMin + 1);

        // The toast uses a custom view: a centered white label on a translucent shape inside a
        // RelativeLayout, sized to the toast height. showGroupToast only changes the text.
        bubbleLayout = new RelativeLayout(context);
        toast = new Toast(context);
        toastText = new TextView(context);
        toastText.setTextColor(Color.WHITE);
        toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getTextSize());
        toastText.setBackgroundResource(R.drawable.dialogshape_transparent);
        toastText.setGravity(Gravity.CENTER);
        bubbleLayout.addView(toastText);
        ViewUtils.setSize(
                toastText.getLayoutParams(),
                0,
                ScreenMetrics.getToastHeight());
        toast.setView(bubbleLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /*Show a toast naming the selected group of items*/
    void showGroupToast(int group) {
        // Group codes are the same as in filterIndices: 4 is all items, and 0 to 3 are the yellow,
        // red, blue and pink groups. Any other code shows the toast with no item label.
        String text = "";
        if (group == 4) {
            text = " " + context.getResources().getString(R.string.msg_all_items) + " ";
        } else if (group == 0) {
            text = " " + context.getResources().getString(R.string.msg_yellow_items) + " ";
        } else if (group == 1) {
            text = " " + context.getResources().getString(R.string.msg_red_items) + " ";
        } else if (group == 2) {
            text = " " + context.getResources().getString(R.string.msg_blue_items) + " ";
        } else if (group == 3) {
            text = " " + context.getResources().getString(R.string.msg_pink_items) + " ";
        }
        toastText.setText(text);
        toast.show();
    }

    /**
     * Maps a chart average to an ad row from 1 to 5. For example, 70 falls in 65 to 84, which
     * gives 4, returned as 3, so showAdLevel uses the third ad set. Scores of 95 or more and
     * negative scores both give 5.
     */
    static int levelFromScore(int score) {
        int level = -1;
        if (score >= 0
                && score < 45) { // 0~44
            level = 2;
        } else if (score >= 45
                && score < 65) { // 45~64
            level = 3;
        } else if (score >= 65
                && score < 85) { // 65~84
            level = 4;
        } else if (score >= 85
                && score < 95) { // 85~94
            level = 5;
        } else { // 95~100 or negative values
            level = 6;
        }
        return level - 1;
    }

    /**
     * Decides between a downloaded ad (URL slot) and a bundled drawable for the given row, crops
     * it to a square and shows it. The row is recorded in level even when nothing can be decoded.
     */
    static void showAdLevel(int level) {
        int mainHeight =
                ScreenMetrics.getScreenHeight()
                        - ScreenMetrics.getMargin()
                        - ScreenMetrics.getAdSpacing()
                        - ScreenMetrics.getButtonSize();
        // Leaves a sixteenth of the height as border. For example, mainHeight 1600 gives 1600 -
        // 100 = 1500.
        int scaledHeight = mainHeight - (mainHeight / 16);
        Bitmap background = null;
        // Past the bundled drawables, adIndex selects a URL slot. For example, row 1 has four
        // drawables, so adIndex 5 reads slot 1. Slots still holding the blank string, or out of
        // range, decode nothing.
        if (adIndex >= adDrawables[level].length) {
      /*draw ad by url*/
            int index = adIndex - adDrawables[level].length;
            if (index < adUrls[level].length) {
                if (!(adUrls[level][index].equals(context.getResources().getString(R.string.blank)))) {
                    background = BitmapHelper.decodeFile(adUrls[level][index], scaledHeight, scaledHeight);
                }
            }
            // If no downloaded image loaded, adIndex goes back to 0, so the check below falls back
            // to the row's first bundled drawable.
            adIndex = background == null ? 0 : adIndex;
        }
    /*draw the bundled drawable when no downloaded ad is shown*/
        if (adIndex < adDrawables[level].length) {
            // Bundled drawables are decoded at the full mainHeight, while downloaded images are
            // decoded at scaledHeight; both are then cropped to scaledHeight.
            background =
                    BitmapHelper.decodeResource(
                            context.getResources(), adDrawables[level][adIndex], mainHeight, mainHeight);
        }
    /*Crop and show the ad image*/
        if (background != null) {
            // If cropping gives no bitmap, the view keeps its previous image and size.
            Bitmap croppedBitmap = BitmapHelper.cropToSquare(background, scaledHeight);
            if (croppedBitmap != null) {
                BitmapUtil.recycle(background);
                ViewUtils.setSize(
                        rootView.findViewById(R.id.tab_record_img_ad).getLayoutParams(),
                        scaledHeight,
                        scaledHeight);
                ((ImageView) rootView.findViewById(R.id.tab_record_img_ad)).setImageBitmap(croppedBitmap);
            }
        }
    /*remember the current level*/
        RecordView.level = level;
    }

    /**
     * Handles two request types that reuse their action string as the key. A share result leads to
     * the first promotion request. Each promotion result stores its image location in adUrls and
     * asks for the next index, until all 18 slot numbers have been passed.
     */
    public final void handleShareResult(Intent data) {
        if (data != null) {
            String action = data.getAction();
            if (action != null
                    && (action.equals("http://www.skincare.example/cgi-bin/sharelink.cgi?")
                    || action.equals("/resource/img/share/img2-1.jpg"))) {
                if (data.getAction().equals("http://www.skincare.example/cgi-bin/sharelink.cgi?")) {
                    if (data.getStringExtra("http://www.skincare.example/cgi-bin/sharelink.cgi?") != null) {
                        String extra = data.getStringExtra("http://www.skincare.example/cgi-bin/sharelink.cgi?");
                        if (extra.equals("Success")) {
                        }
                        else if (extra.equals("Error")) {
                        }
                        if (extra.equals("Failure")) {}
                        // Only Success or Failure records the registration code and starts the
                        // chain. Any other extra value, such as Error, stops here.
                        if (extra.equals("Success")
                                || extra.equals("Failure")) {
                            regCode = Prefs.getStringById(R.string.preference_reg);
                            // Codes of four characters or fewer do not start the chain, because
                            // substring(0, 4) needs at least four characters.
                            if (regCode.length() > 4) {
                                Intent onDemand = new Intent();
                                onDemand.setAction("/resource/img/share/img2-1.jpg");
                                String urlPath =
                                        "http://www.skincare.example/missq/vendor-"
                                                + regCode.substring(0, 4)
                                                + String.format(
                                                "/resource/img/share/img%d-%d.jpg", 2, 1);
                                // The chain starts at index 3, the first slot of adUrls row 1.
                                // Index 3 gives row 3 / 3 + 1 = 2 and column 3 % 3 + 1 = 1, which
                                // matches the row 2, column 1 numbers in the path. Row 0's slots
                                // are never requested by this chain.
                                onDemand.putExtra("URL_PROMOTION_JPEG_INDEX", String.valueOf(3));
                                onDemand.putExtra("EXTRA_URL_ADDRESS", urlPath);
                                host.openDetail(onDemand);
                            }
                        }
                    }
                } else if (data.getAction().equals("/resource/img/share/img2-1.jpg")) {
                    if (data.getStringExtra("URL_PROMOTION_JPEG_INDEX") != null) {
                        // A non-numeric index makes parseInt throw out of this method. Row and
                        // column are 1-based: index 7 gives row 3 and column 2, stored at
                        // adUrls[2][1].
                        int index = Integer.parseInt(data.getStringExtra("URL_PROMOTION_JPEG_INDEX"));
                        int row = (index / 3) + 1;
                        int col = (index % 3) + 1;
                        // A failed download comes back as "Exception" and leaves its slot blank.
                        if (index < (adUrls.length * adUrls[0].length)
                                && data.getStringExtra("EXTRA_URL_ADDRESS") != null
                                && !data.getStringExtra("EXTRA_URL_ADDRESS").equals("Exception")) {
                            // Stores the value for the slot given by the index; the bound of 6 * 3
                            // = 18 keeps it inside the table.
                            adUrls[row - 1][col - 1] = data.getStringExtra("EXTRA_URL_ADDRESS");
                        }
                        // Requests the next slot, with the same 1-based numbers in the path. For
                        // example, index 4 asks for row 2, column 2. The chain stops after the
                        // result for index 17, the last slot adUrls[5][2], because 18 is not below
                        // 18.
                        if (index + 1 < (adUrls.length * adUrls[0].length)) {
                            index++;
                            row = (index / 3) + 1;
                            col = (index % 3) + 1;
                            Intent onDemand = new Intent();
                            onDemand.setAction("/resource/img/share/img2-1.jpg");
                            String urlPath =
                                    "http://www.skincare.example/missq/vendor-"
                                            + regCode.substring(0, 4)
                                            + String.format("/resource/img/share/img%d-%d.jpg", row, col);
                            onDemand.putExtra("URL_PROMOTION_JPEG_INDEX", String.valueOf(index));
                            onDemand.putExtra("EXTRA_URL_ADDRESS", urlPath);
                            host.openDetail(onDemand);
                        }
                    }
                }
            }
        }
    }
}
