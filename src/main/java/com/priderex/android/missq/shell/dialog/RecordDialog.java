/*
 * Builds a full-screen record dialog and sizes each of its views from ScreenMetrics. Back closes
 * it, and both image views open the delete confirmation, which can clear the measure database. The
 * dialog and context live in statics, so show() and dismiss() need no instance. They do nothing
 * until a constructor has run, and a second constructor call replaces both statics.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

public final class RecordDialog implements View.OnClickListener {
    /**
     * Shared by the two image views; it opens the delete confirmation.
     */
    final View.OnClickListener imageClickListener;
    /**
     * Static, so each constructor call replaces it, and show() and dismiss() act only on the
     * newest dialog.
     */
    private static Dialog dialog = null;
    /**
     * Read by DeleteClickListener to build its AlertDialog, so it holds a value only after a
     * constructor call.
     */
    static Context context = null;
    
    public RecordDialog(final Context ctx) {
        super();
        this.imageClickListener = new DeleteClickListener(this);
        RecordDialog.context = ctx;
        // R.style.SettingDialog supplies the theme, and the lines below force the window to fill
        // the screen.
        RecordDialog.dialog = new Dialog(RecordDialog.context, R.style.SettingDialog);
        final Dialog dialog = RecordDialog.dialog;
        // The feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_record);
        // The window size is set to the full screen in pixels from ScreenMetrics rather than left
        // to the theme.
        dialog.getWindow().getAttributes().width = ScreenMetrics.screenWidth();
        dialog.getWindow().getAttributes().height = ScreenMetrics.screenHeight();
        // FLAG_FULLSCREEN hides the status bar.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Each view's layout params are edited in place, so these sizes take effect when the
        // layout is measured after show().
        dialog.findViewById(R.id.layout_userinfodialog).getLayoutParams().width = ScreenMetrics.screenWidth();
        dialog.findViewById(R.id.layout_userinfodialog).getLayoutParams().height = ScreenMetrics.screenHeight();
        dialog.findViewById(R.id.tab_setting_bar_title).getLayoutParams().width = ScreenMetrics.screenWidth();
        dialog.findViewById(R.id.tab_setting_bar_title).getLayoutParams().height = ScreenMetrics.titleBarHeight();
        dialog.findViewById(R.id.txt_title).getLayoutParams().width = ScreenMetrics.screenWidth();
        dialog.findViewById(R.id.txt_title).getLayoutParams().height = ScreenMetrics.titleHeight();
        dialog.findViewById(R.id.btn_back).getLayoutParams().width = ScreenMetrics.backButtonWidth();
        dialog.findViewById(R.id.btn_back).getLayoutParams().height = ScreenMetrics.titleHeight();
        ViewUtils.setTextSize(dialog.findViewById(R.id.btn_back), ScreenMetrics.buttonTextSize());
        // Only one horizontalPadding is taken off the width; for example, a 480 px screen with 20
        // px padding gives 460 px.
        dialog.findViewById(R.id.dummy_color_rect_msg).getLayoutParams().width = ScreenMetrics.screenWidth() - ScreenMetrics.horizontalPadding();
        // The height is the screen minus three title-bar heights; for an 800 px screen and an 80
        // px bar that is 800 - 240 = 560 px.
        dialog.findViewById(R.id.dummy_color_rect_msg).getLayoutParams().height = ScreenMetrics.screenHeight() - ScreenMetrics.titleBarHeight() - ScreenMetrics.titleBarHeight() - ScreenMetrics.titleBarHeight();
        dialog.findViewById(R.id.msg).getLayoutParams().width = ScreenMetrics.screenWidth() - ScreenMetrics.horizontalPadding();
        dialog.findViewById(R.id.msg).getLayoutParams().height = ScreenMetrics.messageHeight();
        final TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        // Sizes in dip scale with screen density.
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());
        txt_title.setPadding(ScreenMetrics.horizontalPadding(), ScreenMetrics.verticalPadding(), ScreenMetrics.horizontalPadding(), ScreenMetrics.verticalPadding());
        final TextView dwbmpText = (TextView) dialog.findViewById(R.id.img_dwbmp);
        // img_dwbmp is cast to TextView, so the layout must declare it as a TextView or a
        // subclass, or the cast throws.
        dwbmpText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.buttonTextSize());
        dwbmpText.setPadding(ScreenMetrics.sidePadding(), ScreenMetrics.verticalPadding(), ScreenMetrics.sidePadding(), ScreenMetrics.verticalPadding());
        dialog.findViewById(R.id.img_dwbmp).getLayoutParams().width = ScreenMetrics.imageWidth();
        dialog.findViewById(R.id.img_dwbmp).getLayoutParams().height = ScreenMetrics.titleBarHeight();
        final TextView backText = (TextView) dialog.findViewById(R.id.btn_back);
        backText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.buttonTextSize());
        // Back goes to this object's onClick, which dismisses the dialog.
        dialog.findViewById(R.id.btn_back).setOnClickListener(this);
        // Both image views share one listener, so either opens the same delete prompt.
        dialog.findViewById(R.id.img_dwbmp).setOnClickListener(this.imageClickListener);
        dialog.findViewById(R.id.img_girl).setOnClickListener(this.imageClickListener);
    }
    
    /**
     * Does nothing before the first constructor call, because the dialog is still null.
     */
    public static void show() {
        final Dialog dialog = RecordDialog.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }
    
    public static void dismiss() {
        final Dialog dialog = RecordDialog.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    @Override
    public final void onClick(View view) {
        if (R.id.btn1 != view.getId() && R.id.btn2 != view.getId()) {
            view.getId();
        }
        // Every click that reaches here closes the dialog, whatever view was pressed.
        dismiss();
    }
}
