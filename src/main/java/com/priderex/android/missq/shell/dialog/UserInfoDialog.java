/*
 * Builds and runs a full-screen user-profile dialog where the user sets a birth date, email, chat
 * and line handles, and an accept-messages flag. The constructor stores the context, dialog, date
 * picker and message box in static fields that the separate listener classes read, sizes every
 * view from ScreenMetrics, wires those listeners, and restores saved values from Prefs. Showing
 * the dialog loads the last measurement record, turns its age, height and weight into a 5–99
 * score, and shows that score in a bubble. The back button saves the edit fields and closes the
 * dialog, which frees the decoded bitmaps.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.android.util.BitmapUtil;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.android.ui.shape.BitmapHelper;
import com.priderex.android.database.MeasureDatabase;
import com.priderex.android.database.RecordData;
import com.priderex.android.missq.regcode.FieldKeys;
import com.priderex.missq.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class UserInfoDialog implements View.OnClickListener
{	
	/**
	 * These statics are shared by every instance and are replaced by each new construction, so the
	 * latest UserInfoDialog decides what all the listeners act on.
	 */
	static Context context;
	static Dialog dialog = null;
	static WarningDialog2 messageBox;
	
	/**
	 * Decoded in show and recycled in close.
	 */
	private static Bitmap bubbleBitmap = null;
	private static Bitmap girlBitmap = null;
	private static RecordData userInfoRecord = null;
	
	/**
	 * The three score weights add up to 100, so the score is a weighted average of its three
	 * parts, with age counting 80%.
	 */
	private static int weightA = 80;
	private static int weightB = 10;
	private static int weightC = 10;
	private static int minAge = 0;
	private static int maxAge = 80;
	private static double ageScale = 80;
	private static int minHeight = 0;
	private static int maxHeight = 100;
	private static double heightScale = 35;
	private static int minWeight = 0;
	private static int maxWeight = 100;
	private static double weightScale = 100;
	private static double ageUnit = 0.0;
	private static double heightUnit = 0.0;
	private static double weightUnit = 0.0;

	static {
		// Turns the starting ageScale (a target age of 80) into the position that ageUnit × ageU
		// reaches at that age, so in computeScore the age part peaks at 99 for that age and falls
		// off linearly on either side.
		ageScale = 99.0 / Math.abs(maxAge - minAge + 1) * (Math.abs(minAge - ageScale) + 1);
		// With the defaults, ageScale above is 99/81 × 81 = 99, heightScale is 99/101 × 36 ≈ 35.3
		// and weightScale is 99/101 × 101 = 99.
		heightScale = 99.0 / Math.abs(maxHeight - minHeight + 1) * (Math.abs(minAge - heightScale) + 1);
		weightScale = 99.0 / Math.abs(maxWeight - minWeight + 1) * (Math.abs(minAge - weightScale) + 1);
	}
	
	/**
	 * Created by the constructor starting at today's date, opened by UserInfoClickListener, and
	 * reports to BirthDateSetListener.
	 */
	static DatePickerDialog datePickerDialog;
	
	/**
	 * Field initializers run before the constructor body, so these listeners already exist when
	 * the constructor builds the date picker and attaches them.
	 */
	final View.OnClickListener clickListener = new UserInfoClickListener(this);
	
	private DatePickerDialog.OnDateSetListener dateSetListener =
	        new BirthDateSetListener(this);
	
	final TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);
	
	public UserInfoDialog(Context mContext)
	{
		context = mContext;
		dialog = new Dialog(context, R.style.SettingDialog);

		datePickerDialog = new DatePickerDialog(context, dateSetListener,
							Calendar.getInstance().get(Calendar.YEAR),
							Calendar.getInstance().get(Calendar.MONTH),
							Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		
		// Shared warning box; BirthDateSetListener uses it for the under-18 message.
		messageBox = new WarningDialog2(context);
		
		// Profile key slots 3–5 are cleared each time the dialog is constructed.
		FieldKeys.profileKeys.set(3, "");
		FieldKeys.profileKeys.set(4, "");
		FieldKeys.profileKeys.set(5, "");

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_userinfo);
		dialog.getWindow().getAttributes().width = ScreenMetrics.screenWidth();
		dialog.getWindow().getAttributes().height = ScreenMetrics.screenHeight();
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.findViewById(R.id.layout_userinfodialog).getLayoutParams().width = ScreenMetrics.screenWidth();
    	dialog.findViewById(R.id.layout_userinfodialog).getLayoutParams().height = ScreenMetrics.screenHeight();
    	dialog.findViewById(R.id.tab_setting_bar_title).getLayoutParams().width = ScreenMetrics.screenWidth();
    	dialog.findViewById(R.id.tab_setting_bar_title).getLayoutParams().height = ScreenMetrics.tabBarHeight();
    	dialog.findViewById(R.id.txt_title).getLayoutParams().width = ScreenMetrics.screenWidth();
    	dialog.findViewById(R.id.txt_title).getLayoutParams().height = ScreenMetrics.titleHeight();
    	dialog.findViewById(R.id.btn_back).getLayoutParams().width = ScreenMetrics.backButtonWidth();
    	dialog.findViewById(R.id.btn_back).getLayoutParams().height = ScreenMetrics.titleHeight();
		ViewUtils.setTextSize(dialog.findViewById(R.id.btn_back), ScreenMetrics.backTextSize());
		dialog.findViewById(R.id.dummy_color_rect_msg).getLayoutParams().width = ScreenMetrics.screenWidth() - ScreenMetrics.sideMargin();
    	// The message area's height is the screen height minus three tab-bar heights minus one row
    	// height.
    	dialog.findViewById(R.id.dummy_color_rect_msg).getLayoutParams().height = ScreenMetrics.screenHeight() - ScreenMetrics.tabBarHeight() - ScreenMetrics.tabBarHeight() - ScreenMetrics.tabBarHeight() - ScreenMetrics.rowHeight();
    	dialog.findViewById(R.id.msg).getLayoutParams().width = ScreenMetrics.screenWidth() - ScreenMetrics.sideMargin();
    	dialog.findViewById(R.id.msg).getLayoutParams().height = ScreenMetrics.messageHeight() - ScreenMetrics.tabBarHeight();
    	ViewUtils.setSize(dialog.findViewById(R.id.info_tablelayout).getLayoutParams(), ScreenMetrics.screenWidth() - ScreenMetrics.sideMargin(), ScreenMetrics.rowHeight());
    	ViewUtils.setSize(dialog.findViewById(R.id.img_girl).getLayoutParams(), ScreenMetrics.girlWidth(), ScreenMetrics.girlHeight());
    	ViewUtils.setPadding(dialog.findViewById(R.id.info_tablelayout), 0, ScreenMetrics.topMargin(), 0, 0);
    	
		((TextView) dialog.findViewById(R.id.birth)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());
		dialog.findViewById(R.id.birth).setPadding(ScreenMetrics.sideMargin(), ScreenMetrics.verticalPadding(), ScreenMetrics.sideMargin(), ScreenMetrics.verticalPadding());
		((TextView) dialog.findViewById(R.id.email)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());
		dialog.findViewById(R.id.email).setPadding(ScreenMetrics.sideMargin(), ScreenMetrics.verticalPadding(), ScreenMetrics.sideMargin(), ScreenMetrics.verticalPadding());
		((TextView) dialog.findViewById(R.id.chat)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());
		dialog.findViewById(R.id.chat).setPadding(ScreenMetrics.sideMargin(), ScreenMetrics.verticalPadding(), ScreenMetrics.sideMargin(), ScreenMetrics.verticalPadding());
		((TextView) dialog.findViewById(R.id.line)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());
		dialog.findViewById(R.id.line).setPadding(ScreenMetrics.sideMargin(), ScreenMetrics.verticalPadding(), ScreenMetrics.sideMargin(), ScreenMetrics.verticalPadding());
		((TextView) dialog.findViewById(R.id.checkBox_acceptmsg)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());
		dialog.findViewById(R.id.checkBox_acceptmsg).setPadding(ScreenMetrics.sideMargin(), ScreenMetrics.verticalPadding(), ScreenMetrics.sideMargin(), ScreenMetrics.verticalPadding());
		((TextView) dialog.findViewById(R.id.txt_acceptmsg)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());
		((TextView) dialog.findViewById(R.id.lbl_birth)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());
		((TextView) dialog.findViewById(R.id.txt_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());
		dialog.findViewById(R.id.txt_title).setPadding(ScreenMetrics.sideMargin(), ScreenMetrics.verticalPadding(), ScreenMetrics.sideMargin(), ScreenMetrics.verticalPadding());
		((TextView) dialog.findViewById(R.id.img_dwbmp)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.bodyTextSize());
		dialog.findViewById(R.id.img_dwbmp).setPadding(ScreenMetrics.imagePaddingSide(), ScreenMetrics.verticalPadding(), ScreenMetrics.imagePaddingSide(), ScreenMetrics.verticalPadding());
		ViewUtils.setSize(dialog.findViewById(R.id.img_dwbmp).getLayoutParams(), ScreenMetrics.bubbleWidth(), ScreenMetrics.rowHeight());
		ViewUtils.setSize(dialog.findViewById(R.id.dummy_birth).getLayoutParams(), ScreenMetrics.sideMargin(), 0);
		ViewUtils.setSize(dialog.findViewById(R.id.dummy_email).getLayoutParams(), ScreenMetrics.sideMargin(), 0);
		ViewUtils.setSize(dialog.findViewById(R.id.dummy_chat).getLayoutParams(), ScreenMetrics.sideMargin(), 0);
		ViewUtils.setSize(dialog.findViewById(R.id.dummy_line).getLayoutParams(), ScreenMetrics.sideMargin(), 0);
		ViewUtils.setSize(dialog.findViewById(R.id.dummy_acceptmsg).getLayoutParams(), ScreenMetrics.sideMargin(), 0);
		((TextView) dialog.findViewById(R.id.btn_back)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.backTextSize());
    	
		dialog.findViewById(R.id.btn_back).setOnClickListener(this);
		dialog.findViewById(R.id.lbl_birth).setOnClickListener(clickListener);
		((EditText) dialog.findViewById(R.id.edit_email)).setOnEditorActionListener(editorActionListener);
		((EditText) dialog.findViewById(R.id.edit_chat)).setOnEditorActionListener(editorActionListener);
		((EditText) dialog.findViewById(R.id.edit_line)).setOnEditorActionListener(editorActionListener);
		dialog.findViewById(R.id.checkBox_acceptmsg).setOnClickListener(clickListener);
		
		/** Set birth, email, chat and line texts */
		String birthPrefs = Prefs.getStringById(R.string.preference_userinfo_birth);
		// A saved value replaces the layout's text only when it differs from the Prefs default, so
		// an unset preference leaves the layout text as it is.
		if (!birthPrefs.equals(Prefs.getDefaultValue()))
			((TextView) dialog.findViewById(R.id.lbl_birth)).setText(birthPrefs);
		
		String emailPrefs = Prefs.getStringById(R.string.preference_userinfo_email);
		if (!emailPrefs.equals(Prefs.getDefaultValue()))
			((EditText) dialog.findViewById(R.id.edit_email)).setText(emailPrefs);
		
		String chatPrefs = Prefs.getStringById(R.string.preference_userinfo_chat);
		if (!chatPrefs.equals(Prefs.getDefaultValue()))
			((EditText) dialog.findViewById(R.id.edit_chat)).setText(chatPrefs);
		
		String linePrefs = Prefs.getStringById(R.string.preference_userinfo_line);
		if (!linePrefs.equals(Prefs.getDefaultValue()))
			((EditText) dialog.findViewById(R.id.edit_line)).setText(linePrefs);
		
		/** Test whether user sets to accept message */
		String acceptMsgStatus = Prefs.getStringById(R.string.preference_userinfo_msg_on);
		// Matches the localized on label that UserInfoClickListener stores; any other value leaves
		// the checkbox as the layout sets it.
		if (acceptMsgStatus.equals(context.getResources().getString(R.string.lbl_on)))
			((CheckBox) dialog.findViewById(R.id.checkBox_acceptmsg)).setChecked(true);
		
		/**
		 *  Compute parameters:
		 *  ageUnit = 99 / (maxAge - minAge + 1)
		 *  heightUnit = 99 / (maxHeight - minHeight + 1)
		 *  weightUnit = 99 / (maxWeight - minWeight + 1)
		 */
		
		ageUnit = 99.0 / Math.abs(maxAge - minAge + 1);
		// With the defaults, ageUnit is 99/81 ≈ 1.222, and heightUnit and weightUnit are 99/101 ≈
		// 0.980. computeScore needs these, and they stay 0.0 until a constructor has run.
		heightUnit = 99.0 / Math.abs(maxHeight - minHeight + 1);
		weightUnit = 99.0 / Math.abs(maxWeight - minWeight + 1);
	}
	
	/**
	 * Scores each input by how near it lies to its target on a 0–99 scale, then combines the three
	 * scores with the 80/10/10 weights. With the defaults, age 40, height 35 and weight 100 give a
	 * = 99 − |99 − 41 × 1.222| ≈ 50.1, b ≈ 99 and c = 99. That makes the score 50.1 × 0.8 + 9.9 +
	 * 9.9 ≈ 59.9, returned as 59.
	 */
	private static int computeScore(int age, int height, int weight)
	{
		double score = 0.0;
		
		try
		{		
			// Each offset is 1-based, so an input equal to its minimum counts as 1 unit, which
			// matches the +1 in the unit and scale formulas.
			int ageU = Math.abs(minAge - age) + 1;
			int heightU = Math.abs(minHeight - height) + 1;
			int weightU = Math.abs(minWeight - weight) + 1;
			
			/**
			 *  Compute A = 99 - abs(ageScale - (ageUnit * ageU));
			 *  Compute B = 99 - abs(heightScale - (heightUnit * heightU));
			 *  Compute C = 99 - abs(weightScale - (weightUnit * weightU));
			 */
	
			double a = 99.0 - (Math.abs(ageScale - ageUnit * ageU));
			double b = 99.0 - (Math.abs(heightScale - heightUnit * heightU));
			double c = 99.0 - (Math.abs(weightScale - weightUnit * weightU));
			
			/**
			 *  Compute score  = (A * (weightA / 100)) + (B * (weightB / 100)) + (C * (weightC / 100));
			 */
	
			score = a * weightA / 100 + b * weightB / 100 + c * weightC / 100;
		}
		catch (Exception e)
		{
			// A caught exception gives 0, which the lower clamp below raises to 5.
			score = 0;
		}
		
		// The result is clamped to the range 5–99 and then truncated toward zero when cast to int.
		if (score >= 100.0)
			score = 99.0;
		if (score < 5.0)
			score = 5.0;
		
		return (int) score;
	}
	
	/** Call this to close */
	public static void close()
	{
		// Does nothing before a constructor has run. The dialog reference is kept after
		// dismissing, and show decodes fresh bitmaps, so the dialog can be shown again.
		if (dialog != null)
		{
			dialog.dismiss();
			BitmapUtil.recycle(bubbleBitmap);
			BitmapUtil.recycle(girlBitmap);
		}
	}
		
	/** Call this to show the dialog */
	public final void show()
	{
		if (dialog != null)
		{
			/** Show the score of the last measurement record */
			((TextView) dialog.findViewById(R.id.img_dwbmp)).setText(R.string.txt_userinfo_msg);
			
			// Reads the record's positions, waters, oils and cells lists in parallel as the type,
			// age, height and weight of each measurement, and uses the last entry.
			userInfoRecord = MeasureDatabase.load(0, "");
			ArrayList<String> types = userInfoRecord.positions;
			ArrayList<String> ages = userInfoRecord.waters;
			ArrayList<String> heights = userInfoRecord.oils;
			ArrayList<String> weights = userInfoRecord.cells;
			if (types != null && ages != null && heights != null && weights != null)
			{
				// The last index comes from the types list. A shorter list or a non-numeric entry
				// throws, the catch below absorbs it, and the default message stays.
				int last = types.size() - 1;
				if (last >= 0)
				{
					try {
						int myage = Integer.parseInt(ages.get(last));
						int myheight = Integer.parseInt(heights.get(last));
						int mymeasure = Integer.parseInt(weights.get(last));
						int mark = computeScore(myage, myheight, mymeasure);
						int type = Integer.parseInt(types.get(last));
						// Types 1, 2, 5 and 3 each choose their own label; any other type leaves
						// the default message.
						if (type == 1)
							((TextView) dialog.findViewById(R.id.img_dwbmp)).setText(
								String.format("%s %d",
								context.getResources().getString(R.string.txt_last_record_t),
								mark));
						else if (type == 2)
							((TextView) dialog.findViewById(R.id.img_dwbmp)).setText(
								String.format("%s %d",
								context.getResources().getString(R.string.txt_last_record_u),
								mark));
						else if (type == 5)
							((TextView) dialog.findViewById(R.id.img_dwbmp)).setText(
								String.format("%s %d",
								context.getResources().getString(R.string.txt_last_record_neck),
								mark));
						else if (type == 3)
							((TextView) dialog.findViewById(R.id.img_dwbmp)).setText(
								String.format("%s %d",
								context.getResources().getString(R.string.txt_last_record_hand),
								mark));
					} catch (Exception e2) {
						//Do nothing
					}
				}
			}
			
			// If decoding gives null, the view's background is left unchanged.
			bubbleBitmap = BitmapHelper.decodeResource(context.getResources(), R.drawable.bubble_k_3, ScreenMetrics.bubbleWidth(), ScreenMetrics.rowHeight());
			if (bubbleBitmap != null)
				dialog.findViewById(R.id.img_dwbmp).setBackgroundDrawable(new BitmapDrawable(context.getResources(), bubbleBitmap));
			
			girlBitmap = BitmapHelper.decodeResource(context.getResources(), R.drawable.icon_girl, ScreenMetrics.girlWidth(), ScreenMetrics.girlHeight());
			if (girlBitmap != null)
				dialog.findViewById(R.id.img_girl).setBackgroundDrawable(new BitmapDrawable(context.getResources(), girlBitmap));
			
			dialog.show();
		}
	}

	
	/** Update values and close */
	@Override
	public final void onClick(View v) {
		// The back button saves all three edit fields here, which also covers text that was never
		// confirmed with a keyboard action, and then closes the dialog.
		EditText et = (EditText) dialog.findViewById(R.id.edit_email);
		FieldKeys.profileKeys.set(2, et.getText().toString());			//email
		Prefs.putStringById(R.string.preference_userinfo_email, et.getText().toString());
		et = (EditText) dialog.findViewById(R.id.edit_chat);
		FieldKeys.profileKeys.set(6, et.getText().toString());			//chat
		Prefs.putStringById(R.string.preference_userinfo_chat, et.getText().toString());
		et = (EditText) dialog.findViewById(R.id.edit_line);
		FieldKeys.profileKeys.set(7, et.getText().toString());			//line
		Prefs.putStringById(R.string.preference_userinfo_line, et.getText().toString());
		close();
		
	}
}
