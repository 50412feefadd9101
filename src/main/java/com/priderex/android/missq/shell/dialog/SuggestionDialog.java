/*
 * Shows a full-screen settings dialog with two tabs that switch a suggestion on or off, and saves
 * the choice to Prefs when the back button is tapped. The dialog, its context and the two tab text
 * colours are static, so each constructor call replaces them, and show, dismiss and updateTabs act
 * on the most recent one. The constructor sizes each view from ScreenMetrics, wires the tabs to
 * SuggestionTabClickListener and loads the saved setting. SuggestionTabClickListener then flips
 * the static suggestionEnabled flag and calls updateTabs, and onClick here writes that flag back
 * as a label string and closes the dialog.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

public final class SuggestionDialog implements View.OnClickListener {

	/**
	 * Shared with SuggestionTabClickListener, which changes it on each tab tap, and written to
	 * Prefs only by onClick. It starts true and, being static, keeps its last value across dialog
	 * instances.
	 */
	static boolean	suggestionEnabled = true;

	private static Dialog dialog;
	private static Context context;
	private static int unselectedTextColor;
	private static int selectedTextColor;

	final View.OnClickListener tabClickListener;

	//计算显示参数,不设置标题，直接创建对话框
	public SuggestionDialog(Context context) {
		super();
		this.tabClickListener = new SuggestionTabClickListener(this);
		SuggestionDialog.context = context;

		SuggestionDialog.dialog = new Dialog(SuggestionDialog.context, R.style.SettingDialog);
		Dialog dlg = SuggestionDialog.dialog;

		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.dialog_suggestion);

		// The window and the root layout both take the full screen size from ScreenMetrics.
		dlg.getWindow().getAttributes().width = ScreenMetrics.screenWidth();
		dlg.getWindow().getAttributes().height = ScreenMetrics.screenHeight();
		dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dlg.findViewById(R.id.layout_userinfodialog).getLayoutParams()
				.width = ScreenMetrics.screenWidth();
		dlg.findViewById(R.id.layout_userinfodialog).getLayoutParams()
				.height = ScreenMetrics.screenHeight();

		dlg.findViewById(R.id.tab_setting_bar_title).getLayoutParams()
			.width = ScreenMetrics.screenWidth();
		dlg.findViewById(R.id.tab_setting_bar_title).getLayoutParams()
			.height = ScreenMetrics.verticalMargin();

		dlg.findViewById(R.id.txt_title).getLayoutParams().width = ScreenMetrics.screenWidth();
		dlg.findViewById(R.id.txt_title).getLayoutParams().height = ScreenMetrics.lineHeight();

		dlg.findViewById(R.id.btn_back).getLayoutParams().width = ScreenMetrics.backButtonWidth();
		dlg.findViewById(R.id.btn_back).getLayoutParams().height = ScreenMetrics.lineHeight();

		dlg.findViewById(R.id.dummy_color_rect_msg).getLayoutParams()
				.width = ScreenMetrics.screenWidth() - ScreenMetrics.buttonWidth();
		// The message area is buttonWidth narrower than the screen and three vertical margins
		// shorter; with screenHeight 1280 and verticalMargin 96 its height is 1280 - 288 = 992.
		dlg.findViewById(R.id.dummy_color_rect_msg).getLayoutParams()
				.height = ScreenMetrics.screenHeight() - ScreenMetrics.verticalMargin()
				- ScreenMetrics.verticalMargin() - ScreenMetrics.verticalMargin();

		dlg.findViewById(R.id.msg).getLayoutParams()
				.width = ScreenMetrics.screenWidth() - ScreenMetrics.buttonWidth();
		dlg.findViewById(R.id.msg).getLayoutParams()
				.height = ScreenMetrics.backButtonWidth();

		TextView titleTV = (TextView) dlg.findViewById(R.id.txt_title);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleSize());
		titleTV.setPadding(ScreenMetrics.buttonWidth(), ScreenMetrics.verticalPadding(),
				ScreenMetrics.buttonWidth(), ScreenMetrics.verticalPadding());

		((TextView) dlg.findViewById(R.id.img_dwbmp)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				ScreenMetrics.titleTextSize());
		dlg.findViewById(R.id.img_dwbmp).setPadding(ScreenMetrics.sidePadding(),
				ScreenMetrics.verticalPadding(), ScreenMetrics.sidePadding(),
				ScreenMetrics.verticalPadding());
		dlg.findViewById(R.id.img_dwbmp).getLayoutParams().width = ScreenMetrics.imageWidth();
		dlg.findViewById(R.id.img_dwbmp).getLayoutParams().height = ScreenMetrics.imageHeight();

		ViewUtils.setSize(dlg.findViewById(R.id.tab_suggestion_on).getLayoutParams(), ScreenMetrics.tabWidth(),
				ScreenMetrics.buttonHeight());
		ViewUtils.setSize(dlg.findViewById(R.id.tab_suggestion_off).getLayoutParams(), ScreenMetrics.tabWidth(),
				ScreenMetrics.buttonHeight());

		((TextView) dlg.findViewById(R.id.btn_back)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				ScreenMetrics.titleTextSize());

		// Both colours must be loaded before updateTabs runs at the end of the constructor, which
		// applies them to the tab text: the selected tab gets selectedTextColor and the other gets
		// unselectedTextColor.
		SuggestionDialog.unselectedTextColor = SuggestionDialog.context.getResources().getColor(R.color.Q_text_blue);
		SuggestionDialog.selectedTextColor = SuggestionDialog.context.getResources().getColor(R.color.Q_text_white);

		((TextView) dlg.findViewById(R.id.tab_suggestion_on)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.suggestionTabTextSize());
		((TextView) dlg.findViewById(R.id.tab_suggestion_off)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.suggestionTabTextSize());

		// The back button is the only view wired to this class's onClick, which saves the setting
		// and closes the dialog.
		dlg.findViewById(R.id.btn_back).setOnClickListener(this);

		dlg.findViewById(R.id.tab_suggestion_on).setOnClickListener(tabClickListener);
		dlg.findViewById(R.id.tab_suggestion_off).setOnClickListener(tabClickListener);

		// Only a stored value equal to the lbl_off text sets the flag false. Any other stored
		// value leaves the static flag as it already was, so the on state is never read back from
		// Prefs.
		if ( Prefs.getStringById(R.string.preference_suggestion_on)
				.equals(SuggestionDialog.context.getResources().getString(R.string.lbl_off))) {
			SuggestionDialog.suggestionEnabled = false;
		}

		updateTabs(SuggestionDialog.suggestionEnabled);

		return;
	}

	/**
	 * Does nothing until a constructor has run; after that, shows the most recently built dialog.
	 */
	public static void show( ){
		Dialog dlg = SuggestionDialog.dialog;
		if (null != dlg)
			dlg.show();

		return;
	}

	public static void dismiss(){
		if(null != SuggestionDialog.dialog)
			SuggestionDialog.dialog.dismiss();
		return;
	}

	/**
	 * Marks exactly one tab as selected, tab_suggestion_on when enabled and tab_suggestion_off
	 * otherwise, by swapping the select and unselect drawables and the two text colours. A
	 * constructor must have run first, since the static dialog is used without a null check.
	 */
	static void updateTabs(boolean enabled){
		if (enabled) {
			SuggestionDialog.dialog.findViewById(R.id.tab_suggestion_off)
					.setBackgroundResource(R.drawable.x_dialog_ad_btn_private_unselect);
			SuggestionDialog.dialog.findViewById(R.id.tab_suggestion_on)
					.setBackgroundResource(R.drawable.x_dialog_ad_btn_private_select);
			((TextView) SuggestionDialog.dialog.findViewById(R.id.tab_suggestion_off))
					.setTextColor(SuggestionDialog.unselectedTextColor);
			((TextView) SuggestionDialog.dialog.findViewById(R.id.tab_suggestion_on))
					.setTextColor(SuggestionDialog.selectedTextColor);
		}else {
			SuggestionDialog.dialog.findViewById(R.id.tab_suggestion_on)
					.setBackgroundResource(R.drawable.x_dialog_ad_btn_private_unselect);
			SuggestionDialog.dialog.findViewById(R.id.tab_suggestion_off)
					.setBackgroundResource(R.drawable.x_dialog_ad_btn_private_select);
			((TextView) SuggestionDialog.dialog.findViewById(R.id.tab_suggestion_on))
					.setTextColor(SuggestionDialog.unselectedTextColor);
			((TextView) SuggestionDialog.dialog.findViewById(R.id.tab_suggestion_off))
					.setTextColor(SuggestionDialog.selectedTextColor);
		}

	}

	@Override
	public final void onClick(View view) {
		if ( R.id.btn1 != view.getId() && R.id.btn2 != view.getId() ) {
			view.getId();
		}

		//written to preference
		if (SuggestionDialog.suggestionEnabled) {
			// The setting is stored as the lbl_on or lbl_off label text rather than as a boolean;
			// the constructor reads it back by comparing it with the lbl_off text.
			Prefs.putStringById(R.string.preference_suggestion_on,
					SuggestionDialog.context.getResources().getString(R.string.lbl_on));
		} else {
			Prefs.putStringById(R.string.preference_suggestion_on,
					SuggestionDialog.context.getResources().getString(R.string.lbl_off));
		}

		// Goes through the static method, so it closes the most recently built dialog.
		SuggestionDialog.dismiss();

		return;
	}
}
