/*
 * Builds and controls one custom warning dialog whose title, message and buttons are all held in
 * static fields, so every instance and every static method works on the dialog made by the latest
 * constructor call. The constructor inflates the layout and sizes each row, text and button from
 * ScreenMetrics. The instance setters then store a listener, label a button and switch between the
 * single-button and two-button layouts. The text ids must be stored before show applies them and
 * opens the dialog. Every button click goes through onClick, which runs the matching listener and
 * then dismisses the dialog.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.priderex.android.util.ScreenMetrics;
import com.priderex.missq.R;

public final class WarningDialog2 implements View.OnClickListener {

    /**
     * These fields are static, so a second WarningDialog2 replaces the dialog, context and
     * listeners used by earlier instances.
     */
    private static Dialog dialog = null;
    private static Context context = null;
    private static int titleResId = 0;
    private static int infoResId = 0;
    private static DialogInterface.OnClickListener confirmListener  = null;
    private static DialogInterface.OnClickListener negativeListener = null;
    private static DialogInterface.OnClickListener neutralListener = null;

    /**
     * Must run before any static method, because show, setCancelable, resizeForLines and
     * arrangeButtons dereference dialog without building it.
     */
    public WarningDialog2(Context context){
        this.context = context;

        dialog = new Dialog(this.context,R.style.LinkDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);

        // Window and content sizes are written into the existing layout params, so this sizing is
        // in place before show is first called.
        dialog.getWindow().getAttributes().width = ScreenMetrics.screenWidth() - ScreenMetrics.horizontalMargin();
        dialog.getWindow().getAttributes().height = ScreenMetrics.windowHeight();
        dialog.findViewById(R.id.layout_linkdialog).getLayoutParams().width  = ScreenMetrics.screenWidth() - ScreenMetrics.horizontalMargin();
        dialog.findViewById(R.id.layout_linkdialog).getLayoutParams().height = ScreenMetrics.contentHeight();
        dialog.findViewById(R.id.rr_wdialog_line1).getLayoutParams().height  = ScreenMetrics.rowHeight();
        dialog.findViewById(R.id.rr_wdialog_line2).getLayoutParams().height  = ScreenMetrics.rowHeight();
        dialog.findViewById(R.id.rr_wdialog_line3).getLayoutParams().height  = ScreenMetrics.rowHeight();

        ((TextView) dialog.findViewById(R.id.txt_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,ScreenMetrics.titleTextSize());
        dialog.findViewById(R.id.txt_title).setPadding(0,ScreenMetrics.verticalPadding(),0,0);
        dialog.findViewById(R.id.txt_info).getLayoutParams().width   = ScreenMetrics.screenWidth() - ScreenMetrics.horizontalMargin();
        // The message starts as a single row tall; resizeForLines replaces this height and the
        // text size for longer messages.
        dialog.findViewById(R.id.txt_info).getLayoutParams().height  = ScreenMetrics.rowHeight() * 1;
        ((TextView) dialog.findViewById(R.id.txt_info)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,ScreenMetrics.infoTextSize());
        dialog.findViewById(R.id.txt_info).setPadding(
                ScreenMetrics.innerPadding(),
                ScreenMetrics.innerPadding(),
                ScreenMetrics.innerPadding(),
                ScreenMetrics.verticalPadding() );

        // The same listener serves all three buttons, and onClick tells them apart by view id.
        Button btn_dummy = (Button) dialog.findViewById(R.id.btn_dummy);
        Button btn1 = (Button) dialog.findViewById(R.id.btn1);
        Button btn2 = (Button) dialog.findViewById(R.id.btn2);

        btn_dummy.getLayoutParams().height = ScreenMetrics.buttonHeight();
        btn1.getLayoutParams().height = ScreenMetrics.buttonHeight();
        btn2.getLayoutParams().height = ScreenMetrics.buttonHeight();
        btn_dummy.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ScreenMetrics.buttonTextSize());
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ScreenMetrics.buttonTextSize());
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ScreenMetrics.buttonTextSize());
        btn_dummy.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    /**
     * Applies the stored title and message ids here, so setTitleResId and setInfoResId must be
     * called before show for their text to appear.
     */
    public static void show(){
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(titleResId);
        ((TextView) dialog.findViewById(R.id.txt_info)).setText(infoResId);

        // The cast needs the constructor's context to be an Activity, and the finishing check
        // keeps the dialog from opening over an activity that is closing.
        if(dialog != null && !((Activity)context).isFinishing()){
            dialog.show();
        }
    }

    public static void setTitleResId(int resId){
        titleResId = resId;
    }

    public static void setCancelable(boolean cancelable){
        dialog.setCancelable(cancelable);
    }

    public static void dismiss(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Grows the message row by one row height for every two lines, so a caller passes the expected
     * line count of the message.
     */
    public static void resizeForLines(int lines){
        // Integer division makes 0 or 1 lines give 1 row, and 2 or 3 lines give 2 rows.
        int multiplier = lines/2 + 1;
        int lineHeight = ScreenMetrics.rowHeight() * multiplier;

        dialog.getWindow().getAttributes().height = ScreenMetrics.rowHeight() + lineHeight + ScreenMetrics.rowHeight() + ScreenMetrics.footerHeight();
        dialog.findViewById(R.id.layout_linkdialog).getLayoutParams().height  = ScreenMetrics.rowHeight() + lineHeight + ScreenMetrics.rowHeight() + ScreenMetrics.footerHeight();
        dialog.findViewById(R.id.rr_wdialog_line2).getLayoutParams().height  = lineHeight;

        dialog.findViewById(R.id.txt_info).getLayoutParams().width   = ScreenMetrics.screenWidth() - ScreenMetrics.horizontalMargin();
        dialog.findViewById(R.id.txt_info).getLayoutParams().height  = lineHeight;
        ((TextView) dialog.findViewById(R.id.txt_info)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,ScreenMetrics.smallInfoTextSize());
        dialog.findViewById(R.id.txt_info).setPadding(
                ScreenMetrics.innerPadding(),
                ScreenMetrics.innerPadding(),
                ScreenMetrics.innerPadding(),
                ScreenMetrics.verticalPadding() );

    }
    public static void setInfoResId(int resId){
        infoResId = resId;
    }
    /**
     * Only style 1 gives the two-button layout, and every other value falls through to the single
     * confirm button.
     */
    private static void arrangeButtons(int style){
        Button btn_dummy = (Button) dialog.findViewById(R.id.btn_dummy);
        Button btn1 = (Button) dialog.findViewById(R.id.btn1);
        Button btn2 = (Button) dialog.findViewById(R.id.btn2);

        /*  ボタンスタイル                   btn_dummy    btn1   btn2
            1      : ２つボタン表示          非表示       表示   表示
            その他 : 確認ボタンのみ表示      表示         非表示 非表示 */
        boolean triBtn = (style == 1);
        // INVISIBLE views still take space, so each hidden button is also narrowed to innerPadding
        // width to keep it from pushing the visible ones aside.
        btn_dummy.getLayoutParams().width = (triBtn) ? ScreenMetrics.innerPadding() : ScreenMetrics.buttonWidth();
        btn1.getLayoutParams().width      = (triBtn) ? ScreenMetrics.buttonWidth() : ScreenMetrics.innerPadding();
        btn2.getLayoutParams().width = (triBtn) ? ScreenMetrics.buttonWidth() : ScreenMetrics.innerPadding();
        btn_dummy.setVisibility((triBtn) ? View.INVISIBLE : View.VISIBLE);
        btn1.setVisibility((triBtn) ? View.VISIBLE : View.INVISIBLE);
        btn2.setVisibility((triBtn) ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * Stores the listener in the shared static field and switches to the single-button layout,
     * undoing an earlier two-button arrangement.
     */
    public final void setConfirmButton(int textId, DialogInterface.OnClickListener confirmListener) {
        this.confirmListener  = confirmListener;

        Button btn_dummy = (Button) dialog.findViewById(R.id.btn_dummy);
        btn_dummy.setText(R.string.label_confirmed);
        arrangeButtons(2);
    }
    /**
     * Labels the right-hand button and shows both side buttons; the layout follows whichever
     * button setter ran last.
     */
    public final void setNegativeButton(int textId, DialogInterface.OnClickListener negativeListener) {
        this.negativeListener  = negativeListener;

        Button btn2 = (Button) dialog.findViewById(R.id.btn2);
        btn2.setText(textId);
        arrangeButtons(1);
    }
    /**
     * Labels the left-hand button and switches to the two-button layout, so calling it alone also
     * shows btn2 with its layout text.
     */
    public final void setNeutralButton(int textId, DialogInterface.OnClickListener neutralListener) {
        this.neutralListener  = neutralListener;

        Button btn1 = (Button) dialog.findViewById(R.id.btn1);
        btn1.setText(textId);
        arrangeButtons(1);
    }
    /**
     * A button whose listener was never set only closes the dialog. A listener always gets 0 as
     * which, and every click then dismisses the dialog.
     */
    @Override
    public final void onClick(View v) {
        // Ids are compared in turn, so a view with none of the three ids runs no listener but
        // still closes the dialog.
        if(R.id.btn_dummy == v.getId()){
            confirmListener.onClick(dialog,0);
        } else if(R.id.btn1 == v.getId()){
            if (neutralListener != null) neutralListener.onClick(dialog,0);
        } else if(R.id.btn2 == v.getId()){
            if (negativeListener != null) negativeListener.onClick(dialog,0);
        }
        // ダイアログを閉じる
        if (dialog != null) {
            dialog.dismiss();
        }

    }

}
