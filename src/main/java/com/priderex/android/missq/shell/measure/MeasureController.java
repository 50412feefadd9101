/*
 * Drives a skin measurement screen: it sizes and wires the screen's views, runs a repeating device
 * connection check, turns sensor results into result dialogs and rates the last score for an age
 * group. The shared state lives in static fields that the constructor fills. So the constructor
 * must run before any static method here, and a second instance replaces the first one's views,
 * dialogs and handlers. Sensor callbacks reach onUpdate, which only posts result codes to
 * ResultHandler; ResultHandler builds the dialogs, while ResetHandler, ConnectHandler and
 * EvalHideHandler do delayed UI work. onImageCycle restarts the connection check, and
 * onIndexSelected stops it or retries it.
 */
package com.priderex.android.missq.shell.measure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.priderex.android.ui.shape.BitmapHelper;
import com.priderex.android.missq.listener.StatusUpdateListener;
import com.priderex.android.missq.lib.IMissQLib;
import com.priderex.android.missq.lib.MissQLib;
import com.priderex.android.missq.news.NewsItem;
import com.priderex.android.missq.news.NewsView;
import com.priderex.android.missq.shell.SkinBuckets;
import com.priderex.android.missq.shell.dialog.AdDialog2;
import com.priderex.android.missq.shell.dialog.AdvanceDialog;
import com.priderex.android.missq.shell.dialog.ResultDialog;
import com.priderex.android.missq.shell.dialog.TestStatusHandler;
import com.priderex.android.missq.shell.dialog.WarningDialog2;
import com.priderex.android.util.BitmapUtil;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.android.widget.WheelMarker;
import com.priderex.missq.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the library listener, the index selection listener and the Refreshable given to the
 * progress dialog; the click listeners created below each receive this instance.
 */
public final class MeasureController implements IMissQLib.IMissQLibListener, IndexSelectionListener, Refreshable {
	/**
	 * Backgrounds that onImageCycle steps through; once the index reaches the last of the seven
	 * entries it wraps back to the first.
	 */
	private static final int[] skinImages = {
			R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7
	};
	
	
	/**
	 * Handles each result code in arg1 on the looper of the thread that built the controller, and
	 * shows the matching UI: the result list, the reference check, warnings or progress status.
	 */
	static final class ResultHandler extends Handler {
		/**
		 * Held weakly so a pending message does not keep the context alive; once the context has
		 * been collected, the message is dropped without any UI work.
		 */
		private final WeakReference<Context> contextRef;

		public ResultHandler(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		public final void handleMessage(Message msg) {
			Context ctx = contextRef.get();
			if (ctx == null) {
				return;
			}
			// measurement result: build and show the result list
			if (msg.arg1 == UPDATE_SUCCESSED) {
				// The back button shows only when onUpdate found noise in the reading that led to
				// this result.
				rootView.findViewById(R.id.tab_measure_btn_back).setVisibility(noiseDetected ? View.VISIBLE : View.INVISIBLE);
				// The library returns levels for the age group and skin type that SkinBuckets
				// derives from ageIndex and spotKind; the rows below use index 0 as humidity, 1 as
				// oil, 3 as age and 4 as active level.
				int[] resultList = missQLib.getSkinValue(SkinBuckets.toAgeStart(ageIndex),  SkinBuckets.toSkinType(spotKind), missQLib.calcSkinLevel());
				ArrayList<String> listItems = new ArrayList<String>();
				listItems.add(String.format(appContext.getResources().getString(R.string.lbl_result_age_years) + " %2d ", resultList[3]));
				// Humidity picks a status band: 80 and above gives status 1, 65 to 79 status 2, 50
				// to 64 status 3, 30 to 49 status 4 and below 30 status 5, so a humidity of 70
				// gives status 2.
				listItems.add(appContext.getResources().getString(resultList[0] >= 80 ? R.string.measure_status_1 :
					 resultList[0] >= 65 && resultList[0] < 80 ? R.string.measure_status_2 :
					 resultList[0] >= 50 && resultList[0] < 65 ? R.string.measure_status_3 :
					 resultList[0] >= 30 && resultList[0] < 50 ? R.string.measure_status_4 :
					 resultList[0] < 30 ? R.string.measure_status_5 : R.string.blank));
				listItems.add(String.format(appContext.getResources().getString(R.string.lbl_result_humidity_level) + " %2d ", resultList[0]));
				listItems.add(String.format(appContext.getResources().getString(R.string.lbl_result_oil_level) + " %2d ", resultList[1]));
				listItems.add(String.format(appContext.getResources().getString(R.string.lbl_result_active_level) + " %2d ", resultList[4]));
				String age_str = appContext.getResources().getString(R.string.lbl_age_1);
				// Any ageIndex outside 0 to 4, including the -1 meaning no selection, falls back
				// to the first age label.
				if (ageIndex >= 0 && ageIndex <= 4) {
					if (ageIndex == 0) {
						age_str = appContext.getResources().getString(R.string.lbl_age_1);
					} else if (ageIndex == 1) {
						age_str = appContext.getResources().getString(R.string.lbl_age_2);
					} else if (ageIndex == 2) {
						age_str = appContext.getResources().getString(R.string.lbl_age_3);
					} else if (ageIndex == 3) {
						age_str = appContext.getResources().getString(R.string.lbl_age_4);
					} else if (ageIndex == 4) {
						age_str = appContext.getResources().getString(R.string.lbl_age_5);
					} else {
						age_str = appContext.getResources().getString(R.string.lbl_age_1);
					}
				} else {
					age_str = appContext.getResources().getString(R.string.lbl_age_1);
				}
				listItems.add(String.format(appContext.getResources().getString(R.string.lbl_select_age) + " %s", age_str));
				String clear_table_str, oil_table_str, sensitivity_table_str;
				// These keep "--" if building the reference table throws.
				clear_table_str = "--";
				oil_table_str = "--";
				sensitivity_table_str = "--";
				try {
					// reference levels per age group
					int[] clear_levels = {45, 45, 40, 40, 35};
					// The sensitivity row is indexed by the same age group as the clear row.
					int[] sensitivity_levels = {56, 54, 52, 50, 48};
					// The middle value is a fixed 35. The outer two use ageIndex only when it is 1
					// to 4, so 0 and -1 both take the first entry: for ageIndex 2 the row reads
					// 40, 35, 52, and for -1 it reads 45, 35, 56.
					int[] space_table = {
							ageIndex > 0 && ageIndex < clear_levels.length ? clear_levels[ageIndex] : clear_levels[0],
							35,
							ageIndex > 0 && ageIndex < clear_levels.length ? sensitivity_levels[ageIndex] : sensitivity_levels[0]
					};
					clear_table_str = Integer.toString(space_table[0]);
					oil_table_str = Integer.toString(space_table[1]);
					sensitivity_table_str = Integer.toString(space_table[2]);
				} catch (Exception e) {
				}
				// The three reference values are appended after the labelled rows, in the same
				// order as space_table.
				listItems.add(String.format(clear_table_str));
				listItems.add(String.format(oil_table_str));
				listItems.add(String.format(sensitivity_table_str));
				// button-1, cancel
				listDialog.setButton1(R.string.label_cancelled, new SaveRecordListener());
				// button-2, save
				int confirmed_label = (publicTab == 0 ? R.string.label_btn_save : R.string.label_confirmed);
				listDialog.setButton2(confirmed_label, new SaveRecordWithStatsListener());
				// The progress dialog and spot markers are cleared before the result list opens,
				// and the humidity value is passed along with the rows.
				MeasureController.progressDialog.dismissTestDialog();
				MeasureController.updateSpotImages(null);
				MeasureController.listDialog.showResult(listItems, resultList[0]);
			} else if (msg.arg1 == -1342177279) {
				// save the reference value of the measured spot
				int[] resultList = missQLib.getSkinValue(
						SkinBuckets.toAgeStart(ageIndex),
						SkinBuckets.toSkinType(spotKind),
						missQLib.calcSkinLevel());
				// The reference check runs only for spot kinds that have a key (1, 2, 3, 5) and
				// only while publicTab is 0. Otherwise the result list is posted right away.
				int ref_key = getReferenceStringId(spotKind);
				// Cleared only when the warning dialog takes over, which skips posting the result
				// list from here.
				boolean overwrite = true;
				// With a spot kind that has no key, or another tab, nothing is read or stored and
				// the result list is posted directly.
				if (ref_key != 0 && publicTab == 0) {
					String ref_val = Prefs.getStringById(ref_key);
					// A stored value equal to the default or "0" counts as no reference, so the
					// new humidity is stored as it is.
					if (!ref_val.equals(Prefs.getDefaultValue()) && !ref_val.equals("0")) {
						// A stored value that is not a number throws here; the catch leaves
						// overwrite true, so the result list is still posted and nothing is
						// stored.
						try {
							int old_val = Integer.parseInt(ref_val);
							// Readings within 20 of the reference are averaged in with integer
							// division: stored 50 and measured 62 differ by 12, so 56 is stored. A
							// measured 75 differs by 25, so the warning opens instead and the
							// stored value is left alone.
							if (Math.abs(old_val - resultList[0]) < 20) {
								int new_val = (old_val + resultList[0]) / 2;
								Prefs.putStringById(ref_key,
										String.valueOf(new_val));
							} else {
								// too far from the stored reference: ask the user first
								overwrite = false;
								// Any open warning is closed first; the dialog is then set up
								// through WarningDialog2's static setters, and its buttons are set
								// on confirmDialog.
								confirmDialog.dismiss();
								WarningDialog2.setTitleResId(R.string.lbl_measure_ref_title);
								WarningDialog2.resizeForLines(3);
								WarningDialog2.setInfoResId(R.string.lbl_measure_ref_text);
								WarningDialog2.setCancelable(false);
								confirmDialog.setNegativeButton(R.string.label_confirmed, new WriteSkinListener());
								confirmDialog.setNeutralButton(R.string.label_cancelled, new SendMessageListener());
								WarningDialog2.show();
							}
						} catch (Exception e) {
						}
					} else {
						Prefs.putStringById(ref_key, String.valueOf(resultList[0]));
					}
				}
				if (overwrite) {
					// Re-enters this handler with UPDATE_SUCCESSED, so the result list is built in
					// a later message, after the reference has been settled.
					Message message = resultHandler.obtainMessage();
					message.arg1 = UPDATE_SUCCESSED;
					resultHandler.sendMessage(message);
				}
			} else if (msg.arg1 == UPDATE_BATTERY_LOW) {
				// The low battery status is shown through the progress dialog.
				progressDialog.handleStatus(msg.arg1);
				// The reset runs 8 seconds later, closing every dialog and setting ready.
				resetHandler.sendEmptyMessageDelayed(0, 8000L);
			} else if (msg.arg1 == UPDATE_FAILED) {
				// Hands the controller to the progress dialog as its Refreshable; calling
				// refresh() on it posts the reset after 100 ms.
				progressDialog.setCallback(skinCallback);
				progressDialog.handleStatus(msg.arg1);
			} else if (msg.arg1 == UPDATE_UNSUPPORTED) {
				// For an unsupported reading, any open warning is closed and a three-line notice
				// with a single confirm button is shown, not cancelable.
				confirmDialog.dismiss();
				WarningDialog2.setTitleResId(R.string.lbl_test_fail);
				WarningDialog2.resizeForLines(3);
				WarningDialog2.setInfoResId(R.string.lbl_test_unsupported);
				WarningDialog2.setCancelable(false);
				confirmDialog.setConfirmButton(R.string.label_confirmed, new ScheduleRefreshListener());
				WarningDialog2.show();
			} else if (msg.arg1 == -1342177280) {
				// Reached from onUpdate when the sensitivity matches the stored settings: a
				// six-line prompt with confirm and cancel buttons, not cancelable.
				confirmDialog.dismiss();
				WarningDialog2.setTitleResId(R.string.blank);
				WarningDialog2.resizeForLines(6);
				WarningDialog2.setInfoResId(R.string.lbl_measure_connect_confirm);
				WarningDialog2.setCancelable(false);
				confirmDialog.setNegativeButton(R.string.label_confirmed, new ClearMessageListener());
				confirmDialog.setNeutralButton(R.string.label_cancelled, new ScheduleRetryListener());
				WarningDialog2.show();
			} else {
				// Any other code is passed to the progress dialog as a status.
				progressDialog.handleStatus(msg.arg1);
			}
		}
	}
	
	
	/**
	 * Returns the screen to idle: it closes all six dialogs, hides every spot marker and sets
	 * ready, which makes isBusy() false. refresh() and the low battery path schedule it.
	 */
	static final class ResetHandler extends Handler {
		private final WeakReference<Context> contextRef;

		public ResetHandler(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		public final void handleMessage(Message msg) {
			Context ctx = contextRef.get();
			if (ctx == null) {
				return;
			}
			MeasureController.progressDialog.dismissTestDialog();
			MeasureController.listDialog.dismiss();
			MeasureController.promptDialog.dismiss();
			MeasureController.optionDialog.dismiss();
			MeasureController.confirmDialog.dismiss();
			MeasureController.connectDialog.dismiss();
			updateSpotImages(null);
			ready = true;
		}
	}

	// starts, stops or retries the device connection check
	static final class ConnectHandler extends Handler {
		private final WeakReference<Context> contextRef;

		public ConnectHandler(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		public final void handleMessage(Message msg) {
			Context ctx = contextRef.get();
			if (ctx == null) {
				return;
			}
			// Acts on the state set before the message was posted: 0 starts the library with the
			// status listener, while 1 and 3 stop it. Any other value does nothing.
			if (connectState == 0) {
				missQLib.start(sensorListener);
			} else if (connectState == 1) {
				// State 1 ends the check: the connect texts are hidden and the connection dialog
				// is closed.
				missQLib.stop();
				rootView.findViewById(R.id.connect_title).setVisibility(View.INVISIBLE);
				rootView.findViewById(R.id.connect_msg).setVisibility(View.INVISIBLE);
				connectDialog.dismiss();
			} else if (connectState == 3) {
				missQLib.stop();
				// The title is read before it is overwritten. Only when it still shows the waiting
				// label set by onImageCycle does the failure dialog open, so later retries in the
				// same cycle show the retry text without reopening the dialog.
				String current_label = ((TextView) rootView.findViewById(R.id.connect_title)).getText().toString();
				String ready_label = appContext.getResources().getString(R.string.lbl_connect_check_wait);
				((TextView) rootView.findViewById(R.id.connect_title)).setText(R.string.lbl_connect_retry);
				((TextView) rootView.findViewById(R.id.connect_msg)).setText(R.string.lbl_connect_retry_msg);
				rootView.findViewById(R.id.connect_title).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.connect_msg).setVisibility(View.VISIBLE);
				if (current_label.equals(ready_label)) {
					connectDialog.setTitleResId(R.string.lbl_connect_fail);
					connectDialog.resizeForLines(8);
					connectDialog.setInfoResId(R.string.lbl_connect_fail_msg);
					connectDialog.setCancelable(true);
					connectDialog.setConfirmButton(R.string.label_confirmed, new DialogCancelListener(this));
					connectDialog.show();
				}
				// Returning to state 0 and posting again after 10 seconds restarts the library, so
				// the check repeats every 10 seconds until state 1 is chosen or the messages are
				// removed.
				connectState = 0;
				connectHandler.sendEmptyMessageDelayed(0, 10000L);
			}
		}
	}
	
	
	/**
	 * Hides the evaluation panel; showEvaluation schedules it 6 seconds after showing the panel.
	 */
	private static final class EvalHideHandler extends Handler {
		private final WeakReference<Context> contextRef;

		public EvalHideHandler(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		public final void handleMessage(Message msg) {
			Context ctx = contextRef.get();
			if (ctx == null) {
				return;
			}
			rootView.findViewById(R.id.rr_tab_measure_eval).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Used in this code only for the connection failure notice, while confirmDialog carries the
	 * measurement prompts.
	 */
	static WarningDialog2 connectDialog;
	static int blueColor;
	static int whiteColor;
	static ResultHandler resultHandler;
	static ResetHandler resetHandler;
	static EvalHideHandler evalHideHandler;
	private static ConnectHandler connectHandler;
	private static StatusUpdateListener sensorListener;
	static WarningDialog2 confirmDialog;
	static IMissQLib.IMissQLibListener libListener;
	static Context appContext;
	/**
	 * ResetHandler sets this back to true, and isBusy() reports its negation.
	 */
	static boolean ready = true;
	/**
	 * Read by ConnectHandler on each message: 0 starts the check, 1 stops it and 3 retries it.
	 */
	static int connectState = 0;
	static View rootView;
	static MissQLib missQLib;
	private static Refreshable skinCallback;
	static boolean measuring = false;
	/**
	 * The constructing context, cast to NewsView; handleSkinIntent reads news items from it and
	 * opens detail views through it.
	 */
	static NewsView promoStore;
	private static TestStatusHandler progressDialog;
	final View.OnClickListener onRestoreClick = new ResetClickListener(this);
	private static ResultDialog listDialog;
	static AdvanceDialog promptDialog;
	private static AdDialog2 optionDialog;
	/**
	 * Holds the most recently decoded background so releaseAll can recycle it.
	 */
	private static Bitmap currentBitmap = null;
	/**
	 * Starts at 0, so the first onImageCycle shows the second skin image.
	 */
	private static int imageIndex = 0;
	/**
	 * -1 means no age group is chosen; otherwise 0 to 4, indexing the age labels, the reference
	 * rows and the evaluation bands.
	 */
	static int ageIndex = -1;
	static int pickedAge = -1;
	/**
	 * Set by selectSpot: 1 for center, up and bottom; 2 for left and right; 3 for the hand spots;
	 * 5 for the neck spots.
	 */
	static int spotKind = 0;
	/**
	 * 0 gives the save label and enables the reference check in ResultHandler.
	 */
	static int publicTab = 0;
	final View.OnClickListener onBackClick = new NoiseErrorClickListener(this);
	final View.OnClickListener onAdvanceClick = new AdvanceClickListener(this);
	final View.OnClickListener onPrivacyClick = new TabSwitchClickListener(this);
	final View.OnClickListener onSpotClick = new StartClickListener(this);
	final View.OnClickListener onAgeClick = new ScrollSelectionClickListener(this);
	final WheelMarker scrollCallback = new ScrollCallback(this);
	/**
	 * -1 means no score yet, and showEvaluation then hides the panel.
	 */
	static int lastScore = -1;
	/**
	 * Set in onUpdate on each successful reading and cleared by onImageCycle.
	 */
	private static boolean noiseDetected = false;


	/**
	 * Stores the context and root view in the static fields, creates the library, dialogs and
	 * handlers, then sizes the views from ScreenMetrics and attaches the click listeners. The
	 * context must be a NewsView or the cast throws.
	 */
	public MeasureController(Context context, View rootView, int selectedAge) {
		appContext = context;
		MeasureController.libListener = this;
		promoStore = (NewsView) appContext;
		MeasureController.skinCallback = this;
		MeasureController.rootView = rootView;
		MeasureController.missQLib = new MissQLib(appContext);
		MeasureController.progressDialog = new TestStatusHandler(appContext);
		MeasureController.listDialog = new ResultDialog(appContext);
		MeasureController.promptDialog = new AdvanceDialog(appContext);
		MeasureController.optionDialog = new AdDialog2(appContext);
		confirmDialog = new WarningDialog2(appContext);
		connectDialog = new WarningDialog2(appContext);
		// Handlers built with no looper attach to the current thread's looper, so this must run on
		// the UI thread for their handleMessage to touch views.
		resultHandler = new ResultHandler(appContext);
		resetHandler = new ResetHandler(appContext);
		evalHideHandler = new EvalHideHandler(appContext);
		connectHandler = new ConnectHandler(appContext);
		sensorListener = new StatusUpdateListener(this);
		ViewUtils.setSize(rootView.findViewById(R.id.tab_measure_bar_title).getLayoutParams(), ScreenMetrics.screenWidth(), ScreenMetrics.titleBarHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.rr_measure_face).getLayoutParams(), ScreenMetrics.screenWidth(), ScreenMetrics.screenHeight() - ScreenMetrics.titleBarHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.tab_measure_btn_back).getLayoutParams(), ScreenMetrics.titleBarHeight(), ScreenMetrics.titleBarHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.tab_measure_btn_restore).getLayoutParams(), ScreenMetrics.buttonWidth(), ScreenMetrics.buttonHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.tab_measure_btn_advance).getLayoutParams(), ScreenMetrics.buttonWidth(), ScreenMetrics.buttonHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.tab_measure_btn_private).getLayoutParams(), ScreenMetrics.wideButtonWidth(), ScreenMetrics.buttonHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.tab_measure_btn_public).getLayoutParams(), ScreenMetrics.wideButtonWidth(), ScreenMetrics.buttonHeight());
		// The back button is sized a second time, replacing the title-bar size set above with the
		// button height.
		ViewUtils.setSize(rootView.findViewById(R.id.tab_measure_btn_back).getLayoutParams(), ScreenMetrics.buttonHeight(), ScreenMetrics.buttonHeight());
		ViewUtils.setMargins(rootView.findViewById(R.id.tab_measure_btn_back), ScreenMetrics.margin(), ScreenMetrics.margin(), ScreenMetrics.margin(), ScreenMetrics.margin());
		ViewUtils.setSize(rootView.findViewById(R.id.image_spot_center).getLayoutParams(), ScreenMetrics.spotIconSize(), ScreenMetrics.spotIconSize());
		ViewUtils.setSize(rootView.findViewById(R.id.image_spot_left).getLayoutParams(), ScreenMetrics.spotIconSize(), ScreenMetrics.spotIconSize());
		ViewUtils.setSize(rootView.findViewById(R.id.image_spot_right).getLayoutParams(), ScreenMetrics.spotIconSize(), ScreenMetrics.spotIconSize());
		ViewUtils.setSize(rootView.findViewById(R.id.image_spot_up).getLayoutParams(), ScreenMetrics.spotIconSize(), ScreenMetrics.spotIconSize());
		ViewUtils.setSize(rootView.findViewById(R.id.image_spot_bottom).getLayoutParams(), ScreenMetrics.spotIconSize(), ScreenMetrics.spotIconSize());
		ViewUtils.setSize(rootView.findViewById(R.id.image_spot_dummy_up).getLayoutParams(), ScreenMetrics.spotIconSize(), ScreenMetrics.spotIconSize());
		ViewUtils.setSize(rootView.findViewById(R.id.image_spot_neck).getLayoutParams(), ScreenMetrics.spotIconSize(), ScreenMetrics.spotIconSize());
		ViewUtils.setSize(rootView.findViewById(R.id.image_spot_neck_left).getLayoutParams(), ScreenMetrics.spotIconSize(), ScreenMetrics.spotIconSize());
		ViewUtils.setSize(rootView.findViewById(R.id.image_spot_hand).getLayoutParams(), ScreenMetrics.spotIconSize(), ScreenMetrics.spotIconSize());
		ViewUtils.setSize(rootView.findViewById(R.id.image_spot_hand_up).getLayoutParams(), ScreenMetrics.spotIconSize(), ScreenMetrics.spotIconSize());
		ViewUtils.setSize(rootView.findViewById(R.id.measure_spot_center).getLayoutParams(), ScreenMetrics.wideButtonWidth(), ScreenMetrics.centerSpotHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.measure_spot_left).getLayoutParams(), ScreenMetrics.buttonWidth(), ScreenMetrics.spotHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.measure_spot_right).getLayoutParams(), ScreenMetrics.buttonWidth(), ScreenMetrics.spotHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.measure_spot_up).getLayoutParams(), ScreenMetrics.wideSpotWidth(), ScreenMetrics.spotHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.measure_spot_bottom).getLayoutParams(), ScreenMetrics.wideSpotWidth(), ScreenMetrics.tallSpotHeight() - ScreenMetrics.bottomInset());
		ViewUtils.setSize(rootView.findViewById(R.id.measure_spot_hand_up).getLayoutParams(), ScreenMetrics.buttonWidth(), ScreenMetrics.tallSpotHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.measure_spot_hand_up_dummy).getLayoutParams(), ScreenMetrics.buttonWidth(), ScreenMetrics.tallSpotHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.measure_spot_dummy_up).getLayoutParams(), ScreenMetrics.wideSpotWidth(), ScreenMetrics.tallSpotHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.measure_spot_neck).getLayoutParams(), ScreenMetrics.narrowWidth(), ScreenMetrics.spotHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.measure_spot_neck_left).getLayoutParams(), ScreenMetrics.narrowWidth(), ScreenMetrics.spotHeight());
		ViewUtils.setSize(rootView.findViewById(R.id.measure_spot_hand).getLayoutParams(), ScreenMetrics.narrowWidth(), ScreenMetrics.spotHeight());
		// The age panel, minus the bottom inset, is split into six rows: a panel of 600 with an
		// inset of 60 gives rows of 90 and an icon of 75.
		int evaluateHeight = (ScreenMetrics.agePanelHeight() - ScreenMetrics.bottomInset()) / 6;
		int evaluateIconSize = evaluateHeight * 5 / 6;
		ViewUtils.setSize(rootView.findViewById(R.id.rr_tab_measure_age).getLayoutParams(), ScreenMetrics.wideButtonWidth(), ScreenMetrics.agePanelHeight() - ScreenMetrics.bottomInset());
		ViewUtils.setSize(rootView.findViewById(R.id.ll_tab_measure_age).getLayoutParams(), ScreenMetrics.screenWidth() - ScreenMetrics.margin(), ScreenMetrics.agePanelHeight() - ScreenMetrics.bottomInset());
		ViewUtils.setSize(rootView.findViewById(R.id.rr_tab_measure_eval).getLayoutParams(), ScreenMetrics.screenWidth() - ScreenMetrics.wideButtonWidth() - ScreenMetrics.margin(), evaluateHeight);
		ViewUtils.setSize(rootView.findViewById(R.id.connect_title).getLayoutParams(), ScreenMetrics.screenWidth() - ScreenMetrics.wideButtonWidth() - ScreenMetrics.margin(), evaluateHeight);
		ViewUtils.setSize(rootView.findViewById(R.id.connect_msg).getLayoutParams(), ScreenMetrics.screenWidth() - ScreenMetrics.wideButtonWidth() - ScreenMetrics.margin(), evaluateHeight);
		ViewUtils.setSize(rootView.findViewById(R.id.evaluate_icon).getLayoutParams(), evaluateIconSize, evaluateIconSize);
		ViewUtils.setSize(rootView.findViewById(R.id.evaluate_text).getLayoutParams(), ScreenMetrics.wideSpotWidth() + ScreenMetrics.extraPanelWidth() - ScreenMetrics.margin() - evaluateHeight - ScreenMetrics.margin(), 0);
		ViewUtils.setSize(rootView.findViewById(R.id.evaluate_result).getLayoutParams(), ScreenMetrics.buttonWidth(), 0);
		ViewUtils.setSize(rootView.findViewById(R.id.evaluate_icon_space).getLayoutParams(), ScreenMetrics.margin(), 0);
		ViewUtils.setMargins(rootView.findViewById(R.id.tab_measure_btn_restore), ScreenMetrics.margin(), 0, ScreenMetrics.margin(), ScreenMetrics.margin());
		ViewUtils.setMargins(rootView.findViewById(R.id.tab_measure_btn_advance), ScreenMetrics.margin(), 0, 0, 0);
		ViewUtils.setMargins(rootView.findViewById(R.id.tab_measure_btn_private), ScreenMetrics.margin(), 0, ScreenMetrics.margin(), 0);
		ViewUtils.setMargins(rootView.findViewById(R.id.tab_measure_btn_public), ScreenMetrics.margin(), 0, ScreenMetrics.margin(), ScreenMetrics.margin());
		ViewUtils.setMargins(rootView.findViewById(R.id.ll_tab_measure_age), 0, ScreenMetrics.topMargin(), 0, ScreenMetrics.margin());
		ViewUtils.setMargins(rootView.findViewById(R.id.connect_msg), 0, ScreenMetrics.topMargin(), 0, 0);
		((TextView) rootView.findViewById(R.id.tab_measure_lbl_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());
		((TextView) rootView.findViewById(R.id.tab_measure_age)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());
		((TextView) rootView.findViewById(R.id.tab_measure_btn_restore)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.buttonTextSize());
		((TextView) rootView.findViewById(R.id.tab_measure_btn_advance)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.buttonTextSize());
		((TextView) rootView.findViewById(R.id.tab_measure_btn_private)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());
		((TextView) rootView.findViewById(R.id.tab_measure_btn_public)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());
		((TextView) rootView.findViewById(R.id.tab_measure_lbl_type)).getLayoutParams().width = ScreenMetrics.narrowWidth();
		((TextView) rootView.findViewById(R.id.tab_measure_lbl_type)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.buttonTextSize());
		((TextView) rootView.findViewById(R.id.connect_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.buttonTextSize());
		((TextView) rootView.findViewById(R.id.connect_msg)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());
		// Half the body text size becomes the labels' top padding, truncated: a size of 15 gives
		// 7.
		int paddingOffset = (int) (ScreenMetrics.bodyTextSize() / 2.0F);
		((TextView) rootView.findViewById(R.id.scroll_selection_1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.buttonTextSize());
		((TextView) rootView.findViewById(R.id.scroll_selection_1)).setPadding(0, paddingOffset, 0, 0);
		((TextView) rootView.findViewById(R.id.scroll_selection_2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.buttonTextSize());
		((TextView) rootView.findViewById(R.id.scroll_selection_2)).setPadding(0, paddingOffset, 0, 0);
		((TextView) rootView.findViewById(R.id.scroll_selection_3)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.buttonTextSize());
		((TextView) rootView.findViewById(R.id.scroll_selection_3)).setPadding(0, paddingOffset, 0, 0);
		((TextView) rootView.findViewById(R.id.scroll_selection_4)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.buttonTextSize());
		((TextView) rootView.findViewById(R.id.scroll_selection_4)).setPadding(0, paddingOffset, 0, 0);
		((TextView) rootView.findViewById(R.id.scroll_selection_5)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.buttonTextSize());
		((TextView) rootView.findViewById(R.id.scroll_selection_5)).setPadding(0, paddingOffset, 0, 0);
		ViewUtils.setTextSize(rootView.findViewById(R.id.evaluate_text), ScreenMetrics.bodyTextSize());
		ViewUtils.setTextSize(rootView.findViewById(R.id.evaluate_result), ScreenMetrics.titleTextSize());
		rootView.findViewById(R.id.measure_spot_center).setOnClickListener(onSpotClick);
		rootView.findViewById(R.id.measure_spot_left).setOnClickListener(onSpotClick);
		rootView.findViewById(R.id.measure_spot_right).setOnClickListener(onSpotClick);
		rootView.findViewById(R.id.measure_spot_up).setOnClickListener(onSpotClick);
		rootView.findViewById(R.id.measure_spot_bottom).setOnClickListener(onSpotClick);
		rootView.findViewById(R.id.measure_spot_neck).setOnClickListener(onSpotClick);
		rootView.findViewById(R.id.measure_spot_neck_left).setOnClickListener(onSpotClick);
		rootView.findViewById(R.id.measure_spot_hand).setOnClickListener(onSpotClick);
		rootView.findViewById(R.id.measure_spot_hand_up).setOnClickListener(onSpotClick);
		rootView.findViewById(R.id.scroll_selection_1).setOnClickListener(onAgeClick);
		rootView.findViewById(R.id.scroll_selection_2).setOnClickListener(onAgeClick);
		rootView.findViewById(R.id.scroll_selection_3).setOnClickListener(onAgeClick);
		rootView.findViewById(R.id.scroll_selection_4).setOnClickListener(onAgeClick);
		rootView.findViewById(R.id.scroll_selection_5).setOnClickListener(onAgeClick);
		rootView.findViewById(R.id.tab_measure_btn_restore).setOnClickListener(onRestoreClick);
		rootView.findViewById(R.id.tab_measure_btn_private).setOnClickListener(onPrivacyClick);
		rootView.findViewById(R.id.tab_measure_btn_public).setOnClickListener(onPrivacyClick);
		rootView.findViewById(R.id.tab_measure_btn_advance).setOnClickListener(onAdvanceClick);
		rootView.findViewById(R.id.tab_measure_btn_back).setOnClickListener(onBackClick);
		// Reset to none; the updateSpotImages(null) call below hides every marker.
		spotKind = 0;
		blueColor = appContext.getResources().getColor(R.color.blue_light);
		whiteColor = appContext.getResources().getColor(R.color.white);
		updateSpotImages(null);
	}
	
	// set age selection from the stored user info
	final void restoreAgeSelection() {
		// With no stored age, or one that fails to parse, ageIndex stays -1 and no label is
		// highlighted. A number outside 0 to 4 is kept in ageIndex but highlights nothing, and on
		// these paths existing highlights are left as they were.
		ageIndex = -1;
		if (!Prefs.getStringById(R.string.preference_userinfo_age).equals(Prefs.getDefaultValue())) {
			try {
				ageIndex = Integer.parseInt(Prefs.getStringById(R.string.preference_userinfo_age));
			} catch (Exception e) {
				ageIndex = -1;
			}
			if (ageIndex == 0) {
				setActiveScrollSelection(rootView.findViewById(R.id.scroll_selection_1));
			} else if (ageIndex == 1) {
				setActiveScrollSelection(rootView.findViewById(R.id.scroll_selection_2));
			} else if (ageIndex == 2) {
				setActiveScrollSelection(rootView.findViewById(R.id.scroll_selection_3));
			} else if (ageIndex == 3) {
				setActiveScrollSelection(rootView.findViewById(R.id.scroll_selection_4));
			} else if (ageIndex == 4) {
				setActiveScrollSelection(rootView.findViewById(R.id.scroll_selection_5));
			}
		}
	}

	/**
	 * Removes pending messages from the result, reset and connection handlers, closes every
	 * dialog, stops the library and recycles the background held in currentBitmap. Every field it
	 * touches is set by the constructor, so it needs an instance to have been built.
	 */
	public static void releaseAll() {
		resultHandler.removeCallbacksAndMessages(null);
		resetHandler.removeCallbacksAndMessages(null);
		connectHandler.removeCallbacksAndMessages(null);
		progressDialog.dismissTestDialog();
		listDialog.dismiss();
		promptDialog.dismiss();
		optionDialog.dismiss();
		confirmDialog.dismiss();
		connectDialog.dismiss();
		missQLib.stop();
		BitmapUtil.recycle(currentBitmap);
	}

	// rates the last score against the age group, taken from the view if one is given
	static void showEvaluation(int age, View view) {
		// Starts as poor; a score below the age group's floor keeps this label.
		int resultLabel = R.string.lbl_result_poor;
		if (lastScore == -1) {
			// With no score the panel is hidden and the age is ignored.
			rootView.findViewById(R.id.rr_tab_measure_eval).setVisibility(View.INVISIBLE);
		} else {
			if (view != null) {
				// A given view overrides the age argument: each of the five age labels maps to 0
				// to 4, and any other view gives -1 and shows nothing.
				age = view == rootView.findViewById(R.id.scroll_selection_1) ? 0 : -1;
				if (view == rootView.findViewById(R.id.scroll_selection_2)) {
					age = 1;
				}
				if (view == rootView.findViewById(R.id.scroll_selection_3)) {
					age = 2;
				}
				if (view == rootView.findViewById(R.id.scroll_selection_4)) {
					age = 3;
				}
				if (view == rootView.findViewById(R.id.scroll_selection_5)) {
					age = 4;
				}
			}
			if (age != -1) {
				int score = lastScore;
				// Each group has a floor and a ceiling: floors 40, 35, 30, 25 and 20, ceilings 65,
				// 60, 55, 50 and 40. For group 2, a score of 50 is good, 60 excellent and 25 poor.
				// An age above 4 always rates as good.
				switch (age) {
					case 0:
						if (score >= 40) {
							resultLabel = score <= 65 ? R.string.lbl_result_good : R.string.lbl_result_excellent;
						}
						break;
					case 1:
						if (score >= 35) {
							resultLabel = score <= 60 ? R.string.lbl_result_good : R.string.lbl_result_excellent;
						}
						break;
					case 2:
						if (score >= 30) {
							resultLabel = score <= 55 ? R.string.lbl_result_good : R.string.lbl_result_excellent;
						}
						break;
					case 3:
						if (score >= 25) {
							resultLabel = score <= 50 ? R.string.lbl_result_good : R.string.lbl_result_excellent;
						}
						break;
					case 4:
						if (score >= 20) {
							resultLabel = score <= 40 ? R.string.lbl_result_good : R.string.lbl_result_excellent;
						}
						break;
					default:
						resultLabel = R.string.lbl_result_good;
						break;
				}
				int resultIcon;
				// Poor, good and excellent map to expressions 03, 02 and 01.
				if (resultLabel == R.string.lbl_result_poor) {
					resultIcon = R.drawable.expression_03_double;
				} else if (resultLabel == R.string.lbl_result_good) {
					resultIcon = R.drawable.expression_02_double;
				} else if (resultLabel == R.string.lbl_result_excellent) {
					resultIcon = R.drawable.expression_01_double;
				} else {
					resultIcon = R.drawable.expression_02_double;
				}
				int color = appContext.getResources().getColor(R.color.transparent_dark);
				rootView.findViewById(R.id.rr_tab_measure_eval).setBackgroundColor(color);
				((TextView) rootView.findViewById(R.id.evaluate_result)).setText(resultLabel);
				rootView.findViewById(R.id.evaluate_icon).setBackgroundResource(resultIcon);
				rootView.findViewById(R.id.rr_tab_measure_eval).setVisibility(View.VISIBLE);
				// Any earlier hide is cancelled, so the panel stays a full 6 seconds after the
				// latest evaluation.
				evalHideHandler.removeCallbacksAndMessages(null);
				evalHideHandler.sendEmptyMessageDelayed(0, 6000L);
			}
		}
	}

	// take urls as parameters
	public static void handleSkinIntent(Intent intent) {
		// Null intents and null actions do nothing. For the handled actions a new intent is built
		// with an address made by prefixing a site base to a path, and is passed to
		// promoStore.openDetail.
		Intent newIntent;
		if (intent != null) {
			String action = intent.getAction();
			if (action != null) {
				// The record action forwards the supplied path, made absolute, under the same
				// action. It is checked on its own, before the other two actions.
				if (action.equals("http://www.skincare.example/cgi-bin/skinrecord.cgi?")) {
					String info_url = intent.getStringExtra("EXTRA_URL_ADDRESS");
					if (info_url != null) {
						String info_detail_url = "http://www.skincare.example" + info_url;
						newIntent = new Intent();
						newIntent.setAction("http://www.skincare.example/cgi-bin/skinrecord.cgi?");
						newIntent.putExtra("EXTRA_URL_ADDRESS", info_detail_url);
						promoStore.openDetail(newIntent);
					}
				}
				// The .json action requires an address but does not use it; it opens the first
				// news item's image as a .jpg detail with index 0, and does nothing with an empty
				// list.
				if (action.equals(".json")) {
					String news_url = intent.getStringExtra("EXTRA_URL_ADDRESS");
					if (news_url != null) {
						List<NewsItem> skinItem = promoStore.getItems();
						if (skinItem != null) {
							if (skinItem.size() > 0) {
								String info_url = skinItem.get(0).imagePath;
								String info_detail_url = "http://www.skincare.example" + info_url;
								newIntent = new Intent();
								newIntent.setAction(".jpg");
								newIntent.putExtra("URL_PROMOTION_JPEG_INDEX", 0);
								newIntent.putExtra("EXTRA_URL_ADDRESS", info_detail_url);
								promoStore.openDetail(newIntent);
								// The option dialog is shown unless the suggestion setting
								// equals the "off" label, as SuggestionDialog reads it.
								if (!Prefs.getStringById(R.string.preference_suggestion_on).equals(appContext.getResources().getString(R.string.lbl_off))) {
									optionDialog.showItem(promoStore.getItems(), 0);
								}
							}
						}
					}
				} else if (action.equals(".jpg")) {
					String detail_url = intent.getStringExtra("EXTRA_URL_ADDRESS");
					if (detail_url != null) {
						// Steps to the next item: index 0 becomes 1. A missing index gives -1 + 1
						// = 0 and is rejected, and past the last item nothing opens: with three
						// items, index 2 becomes 3, which is not below 3.
						int item_idx = intent.getIntExtra("URL_PROMOTION_JPEG_INDEX", -1) + 1;
						List<NewsItem> skinItem = promoStore.getItems();
						if (skinItem != null) {
							if (skinItem.size() > 0) {
								if ((item_idx > 0) && (item_idx < skinItem.size())) {
									newIntent = new Intent();
									newIntent.setAction(".jpg");
									String info_detail_url = "http://www.skincare.example" + skinItem.get(item_idx).imagePath;
									newIntent.putExtra("URL_PROMOTION_JPEG_INDEX", item_idx);
									newIntent.putExtra("EXTRA_URL_ADDRESS", info_detail_url);
									promoStore.openDetail(newIntent);
								}
							}
						}
					}
				}
			}
		}
	}

	// maps the touched spot to its spot kind; falls back to the center spot
	final View selectSpot(View view) {
		// Null gives kind 0, which is then turned into the center spot and kind 1. A view that
		// matches no spot leaves spotKind as it was; if that was 0, the center spot and kind 1 are
		// used.
		if (view == null) {
			spotKind = 0;
		} else if (view == rootView.findViewById(R.id.measure_spot_center)) {
			spotKind = 1;
		} else if (view == rootView.findViewById(R.id.measure_spot_left)) {
			spotKind = 2;
		} else if (view == rootView.findViewById(R.id.measure_spot_right)) {
			spotKind = 2;
		} else if (view == rootView.findViewById(R.id.measure_spot_up)) {
			spotKind = 1;
		} else if (view == rootView.findViewById(R.id.measure_spot_bottom)) {
			spotKind = 1;
		} else if (view == rootView.findViewById(R.id.measure_spot_neck)) {
			spotKind = 5;
		} else if (view == rootView.findViewById(R.id.measure_spot_neck_left)) {
			spotKind = 5;
		} else if (view == rootView.findViewById(R.id.measure_spot_hand)) {
			spotKind = 3;
		} else if (view == rootView.findViewById(R.id.measure_spot_hand_up)) {
			spotKind = 3;
		}
		View selected = spotKind == 0 ? rootView.findViewById(R.id.measure_spot_center) : view;
		spotKind = spotKind != 0 ? spotKind : 1;
		return selected;
	}

	/**
	 * Reports busy whenever ready is false.
	 */
	public static boolean isBusy() {
		return (!MeasureController.ready);
	}

	/**
	 * Shows the markers for the touched spot's kind and hides the rest, using the same kind
	 * mapping as selectSpot; null or any non-spot view gives kind 0, which hides every marker.
	 */
	static void updateSpotImages(View view) {
		int spot = 0;
		if (view == rootView.findViewById(R.id.measure_spot_center)) {
			spot = 1;
		}
		if (view == rootView.findViewById(R.id.measure_spot_left)) {
			spot = 2;
		}
		if (view == rootView.findViewById(R.id.measure_spot_right)) {
			spot = 2;
		}
		if (view == rootView.findViewById(R.id.measure_spot_up)) {
			spot = 1;
		}
		if (view == rootView.findViewById(R.id.measure_spot_bottom)) {
			spot = 1;
		}
		if (view == rootView.findViewById(R.id.measure_spot_neck)) {
			spot = 5;
		}
		if (view == rootView.findViewById(R.id.measure_spot_neck_left)) {
			spot = 5;
		}
		if (view == rootView.findViewById(R.id.measure_spot_hand)) {
			spot = 3;
		}
		if (view == rootView.findViewById(R.id.measure_spot_hand_up)) {
			spot = 3;
		}
		rootView.findViewById(R.id.image_spot_center).setVisibility((spot == 1) ? View.VISIBLE : View.INVISIBLE);
		rootView.findViewById(R.id.image_spot_left).setVisibility((spot == 2) ? View.VISIBLE : View.INVISIBLE);
		rootView.findViewById(R.id.image_spot_right).setVisibility((spot == 2) ? View.VISIBLE : View.INVISIBLE);
		rootView.findViewById(R.id.image_spot_up).setVisibility((spot == 1) ? View.VISIBLE : View.INVISIBLE);
		rootView.findViewById(R.id.image_spot_bottom).setVisibility((spot == 1) ? View.VISIBLE : View.INVISIBLE);
		rootView.findViewById(R.id.image_spot_neck).setVisibility((spot == 5) ? View.VISIBLE : View.INVISIBLE);
		rootView.findViewById(R.id.image_spot_neck_left).setVisibility((spot == 5) ? View.VISIBLE : View.INVISIBLE);
		rootView.findViewById(R.id.image_spot_hand).setVisibility((spot == 3) ? View.VISIBLE : View.INVISIBLE);
		rootView.findViewById(R.id.image_spot_hand_up).setVisibility((spot == 3) ? View.VISIBLE : View.INVISIBLE);
	}

	// preference key of the stored reference value for a spot kind, 0 if none
	static int getReferenceStringId(int spotKind) {
		// Kinds 1, 2, 3 and 5 each have their own key; any other kind returns 0, which
		// ResultHandler treats as no reference check.
		int ref_id = 0;
		if (spotKind == 1) {
			ref_id = R.string.preference_measure_reference_value_t;
		} else if (spotKind == 2) {
			ref_id = R.string.preference_measure_reference_value_u;
		} else if (spotKind == 3) {
			ref_id = R.string.preference_measure_reference_value_hand;
		} else if (spotKind == 5) {
			ref_id = R.string.preference_measure_reference_value_neck;
		}
		return ref_id;
	}

	@Override
	public final void onIndexSelected(int index) {
		// Index 1 stops the connection check and index 3 retries it, each through ConnectHandler
		// 100 ms later; other indices are ignored.
		if (index == 1) {
			MeasureController.connectState = 1;
			MeasureController.connectHandler.sendEmptyMessageDelayed(0, 100L);
		} else if (index == 3) {
			MeasureController.connectState = 3;
			MeasureController.connectHandler.sendEmptyMessageDelayed(0, 100L);
		}
	}

	final static void setActiveScrollSelection(View view) {
		// The passed view gets bold black text and the other labels regular grey; a view that is
		// none of the five leaves all five grey.
		int selectedColor = MeasureController.appContext.getResources().getColor(R.color.black);
		int normalColor = MeasureController.appContext.getResources().getColor(R.color.grey_dark_strong);
		((TextView) rootView.findViewById(R.id.scroll_selection_1)).setTextColor(view == rootView.findViewById(R.id.scroll_selection_1) ? selectedColor : normalColor);
		((TextView) rootView.findViewById(R.id.scroll_selection_1)).setTypeface(view == rootView.findViewById(R.id.scroll_selection_1) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		((TextView) rootView.findViewById(R.id.scroll_selection_2)).setTextColor(view == rootView.findViewById(R.id.scroll_selection_2) ? selectedColor : normalColor);
		((TextView) rootView.findViewById(R.id.scroll_selection_2)).setTypeface(view == rootView.findViewById(R.id.scroll_selection_2) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		((TextView) rootView.findViewById(R.id.scroll_selection_3)).setTextColor(view == rootView.findViewById(R.id.scroll_selection_3) ? selectedColor : normalColor);
		((TextView) rootView.findViewById(R.id.scroll_selection_3)).setTypeface(view == rootView.findViewById(R.id.scroll_selection_3) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		((TextView) rootView.findViewById(R.id.scroll_selection_4)).setTextColor(view == rootView.findViewById(R.id.scroll_selection_4) ? selectedColor : normalColor);
		((TextView) rootView.findViewById(R.id.scroll_selection_4)).setTypeface(view == rootView.findViewById(R.id.scroll_selection_4) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		((TextView) rootView.findViewById(R.id.scroll_selection_5)).setTextColor(view == rootView.findViewById(R.id.scroll_selection_5) ? selectedColor : normalColor);
		((TextView) rootView.findViewById(R.id.scroll_selection_5)).setTypeface(view == rootView.findViewById(R.id.scroll_selection_5) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	/** switches to the next background image and restarts the connection check **/
	public final void onImageCycle(int currentImage) {
		// Wraps at the end of skinImages: index 6 goes to 0, and any lower index adds 1.
		MeasureController.imageIndex = (MeasureController.imageIndex >= MeasureController.skinImages.length - 1) ? 0 : (MeasureController.imageIndex + 1);
		// Decoded to screen size; a null result leaves the old background in place.
		currentBitmap = BitmapHelper.decodeResource(MeasureController.appContext.getResources(),
				MeasureController.skinImages[MeasureController.imageIndex], ScreenMetrics.screenWidth(), ScreenMetrics.screenHeight());
		if (currentBitmap != null) {
			BitmapDrawable bd = new BitmapDrawable(MeasureController.appContext.getResources(), currentBitmap);
			rootView.findViewById(R.id.ch2).setBackgroundDrawable(bd);
		}
		// The age highlight is restored between the two decodes.
		restoreAgeSelection();
		// currentBitmap now refers to the face background rather than the skin image decoded
		// above.
		currentBitmap = BitmapHelper.decodeResource(MeasureController.appContext.getResources(), R.drawable.main_base, ScreenMetrics.screenWidth(), ScreenMetrics.screenHeight() - ScreenMetrics.titleBarHeight());
		if (currentBitmap != null) {
			BitmapDrawable bd = new BitmapDrawable(MeasureController.appContext.getResources(), currentBitmap);
			rootView.findViewById(R.id.rr_measure_face).setBackgroundDrawable(bd);
		}
		// The library is stopped and the noise flag cleared before the connection labels are reset
		// to their waiting texts, which ConnectHandler later compares against when choosing
		// whether to open the failure dialog.
		MeasureController.missQLib.stop();
		noiseDetected = false;
		rootView.findViewById(R.id.tab_measure_btn_back).setVisibility(View.INVISIBLE);
		MeasureController.connectState = 0;
		((TextView) rootView.findViewById(R.id.connect_title)).setText(R.string.lbl_connect_check_wait);
		((TextView) rootView.findViewById(R.id.connect_msg)).setText(R.string.lbl_connect_check_msg);
		rootView.findViewById(R.id.connect_title).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.connect_msg).setVisibility(View.VISIBLE);
		// With state 0, this message starts the library after 100 ms.
		MeasureController.connectHandler.sendEmptyMessageDelayed(0, 100L);
	}

	@Override
	/** implementation of refreshable **/
	public final void refresh() {
		// The reset runs 100 ms later on the reset handler's looper, not inside the caller.
		MeasureController.resetHandler.sendEmptyMessageDelayed(0, 100L);
	}

	@Override
	public final void onUpdate(int resultCode) {
		// Only posts messages, so UI work happens on resultHandler's looper rather than on the
		// caller's thread.
		Message msg = resultHandler.obtainMessage();
		msg.arg1 = resultCode;
		if (msg.arg1 == UPDATE_SUCCESSED) {
			// Read here and shown later as the back button's visibility when the result list is
			// built.
			noiseDetected = missQLib.getNoise();
			// compare the sensor sensitivity with the stored settings
			float[] sensList = missQLib.getSensitivityRaw();
			float sensVal_1 = sensList[0];
			float sensVal_2 = sensList[1];
			float sensVal_3 = sensList[2];
			String sensDefined_1 = Prefs.getStringById(R.string.preference_sensitivity_setting_1);
			String sensDefined_2 = Prefs.getStringById(R.string.preference_sensitivity_setting_2);
			String sensDefined_3 = Prefs.getStringById(R.string.preference_sensitivity_setting_3);
			float sensRef_1 = 0.0F;
			float sensRef_2 = 0.0F;
			float sensRef_3 = 0.0F;
			// The stored values are used only when all three are set; otherwise all three
			// references stay 0.0. A set value that is not a number makes parseFloat throw.
			if (!(sensDefined_1.equals(Prefs.getDefaultValue()) || sensDefined_2.equals(Prefs.getDefaultValue()) || sensDefined_3.equals(Prefs.getDefaultValue()))) {
				sensRef_1 = Float.parseFloat(sensDefined_1);
				sensRef_2 = Float.parseFloat(sensDefined_2);
				sensRef_3 = Float.parseFloat(sensDefined_3);
			}
			// A match needs the first value within 0.05 and the other two within 1.0: references
			// 1.20, 30 and 40 match readings of 1.23, 30.5 and 41.
			if ((Math.abs(sensRef_1 - sensVal_1) < 0.05) && (Math.abs(sensRef_2 - sensVal_2) <= 1.0F) && (Math.abs(sensRef_3 - sensVal_3) <= 1.0F)) {
				msg = resultHandler.obtainMessage();
				// A match brings up the connection confirmation prompt; a mismatch goes to the
				// reference check and then to the result list.
				msg.arg1 = -1342177280;
				resultHandler.sendMessage(msg);
			} else {
				msg = resultHandler.obtainMessage();
				msg.arg1 = -1342177279;
				resultHandler.sendMessage(msg);
			}
		} else {
			// Every other code goes to the handler unchanged.
			resultHandler.sendMessage(msg);
		}
	}
}
