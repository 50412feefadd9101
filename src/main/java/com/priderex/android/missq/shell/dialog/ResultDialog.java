/*
 * Builds a fixed-size, non-cancelable result popup sized from ScreenMetrics, fills it from a list
 * of result strings, and routes button taps to handlers the caller supplies. The constructor
 * inflates the layout and sizes every view once. setButton1 and setButton2 attach labels and
 * handlers and switch to the two-button layout. showResult writes the texts and a generated
 * bitmap, then shows the dialog. All state lives in static fields, so the most recently built
 * instance is the one that showResult, onClick and the static dismiss act on.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.android.ui.shape.BitmapHelper;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

import java.util.ArrayList;

/**
 * Cached dialog
 *
 */
public final class ResultDialog
	implements View.OnClickListener
{
	/**
	 * Static, so shared by every instance: building a newer ResultDialog replaces the context and
	 * dialog that older instances and dismiss() use.
	 */
	private static Context context;
	private static Dialog dialog;
	/**
	 * Holds the bitmap produced by the latest showResult call.
	 */
	private static Bitmap resultBitmap;

	private static DialogInterface.OnClickListener dummyListener;
	/**
	 * Set by setButton1 and setButton2; onClick calls them with this dialog and which = 0.
	 */
	private static DialogInterface.OnClickListener firstListener;
	private static DialogInterface.OnClickListener secondListener;

	
	public ResultDialog(Context ctx)
	{
		context = ctx;
		dialog = new Dialog(context, R.style.LinkDialog);

		// Back presses and outside taps cannot close it; only a button tap or the static dismiss()
		// does.
		dialog.setCancelable(false);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_result);
		// The window and the root layout below get the same width, screen width minus side margin,
		// so the content spans the whole window.
		dialog.getWindow().getAttributes().width = ScreenMetrics.screenWidth() - ScreenMetrics.sideMargin();
		dialog.getWindow().getAttributes().height = ScreenMetrics.dialogHeight() + ScreenMetrics.heightPadding();
		dialog.findViewById(R.id.layout_linkdialog).getLayoutParams().width = ScreenMetrics.screenWidth() - ScreenMetrics.sideMargin();

		final TextView titleText = (TextView) dialog.findViewById(R.id.txt_title);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());
		titleText.setPadding(ScreenMetrics.horizontalSpace(), ScreenMetrics.verticalSpace(), ScreenMetrics.horizontalSpace(), ScreenMetrics.verticalSpace());

		// The image width is screen width minus content margin, the same width the scroll area
		// gets below.
		ImageView bitmapView = (ImageView) dialog.findViewById(R.id.img_dwbmp);
		bitmapView.getLayoutParams().width = ScreenMetrics.screenWidth() - ScreenMetrics.contentMargin();
		bitmapView.getLayoutParams().height = ScreenMetrics.imageHeight();

		// txt_info is sized from infoWidth and txt_info_std from halfWidth; all three views share
		// contentHeight.
		ViewUtils.setSize(dialog.findViewById(R.id.rr_scroll).getLayoutParams(), ScreenMetrics.screenWidth() - ScreenMetrics.contentMargin(), ScreenMetrics.contentHeight());
		ViewUtils.setSize(dialog.findViewById(R.id.txt_info).getLayoutParams(), ScreenMetrics.infoWidth() - ScreenMetrics.contentMargin(), ScreenMetrics.contentHeight());
		ViewUtils.setSize(dialog.findViewById(R.id.txt_info_std).getLayoutParams(), ScreenMetrics.halfWidth(), ScreenMetrics.contentHeight());		

		((TextView) dialog.findViewById(R.id.txt_info)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.smallTextSize());
		((TextView) dialog.findViewById(R.id.txt_info_std)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.smallTextSize());
		((TextView) dialog.findViewById(R.id.txt_condition)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.smallTextSize());
		((TextView) dialog.findViewById(R.id.txt_age_result)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.smallTextSize());

		// The three buttons get the same top gap, height and text size, and this object as their
		// click listener, so onClick tells them apart by id.
		final Button dummyButton = (Button) dialog.findViewById(R.id.btn_dummy);
		final Button firstButton = (Button) dialog.findViewById(R.id.btn1);
		final Button secondButton = (Button) dialog.findViewById(R.id.btn2);

		ViewUtils.setMargins(dummyButton, 0, ScreenMetrics.verticalSpace(), 0, 0);
		ViewUtils.setMargins(firstButton, 0, ScreenMetrics.verticalSpace(), 0, 0);
		ViewUtils.setMargins(secondButton, 0, ScreenMetrics.verticalSpace(), 0, 0);
		dummyButton.getLayoutParams().height = ScreenMetrics.buttonHeight();
		firstButton.getLayoutParams().height = ScreenMetrics.buttonHeight();
		secondButton.getLayoutParams().height = ScreenMetrics.buttonHeight();
		dummyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());
		firstButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());
		secondButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());
		dummyButton.setOnClickListener(this);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
	}
	
	/**
	 * Stores the handler for btn1, labels the button from the string resource and switches to the
	 * two-button layout; it must run before btn1 is tapped, since onClick calls the handler
	 * directly.
	 */
	public final void setButton1(int resId, DialogInterface.OnClickListener handler)
	{
		ResultDialog.firstListener = handler;

		Button button = (Button) dialog.findViewById(R.id.btn1);
		button.setText(resId);

		layoutButtons(1);
	}
	
	/**
	 * Same as setButton1 but for btn2; either call alone already makes both buttons visible.
	 */
	public final void setButton2(int resId, DialogInterface.OnClickListener handler)
	{
		ResultDialog.secondListener = handler;

		Button button = (Button) dialog.findViewById(R.id.btn2);
		button.setText(resId);

		layoutButtons(1);
	}

	/*
	 * mode:
	 * 		1:		first and second buttons shown
	 * 		other:	only the dummy button shown
	 */
	private static void layoutButtons(int mode)
	{
		final Dialog container = dialog;

		Button dummyButton = (Button) container.findViewById(R.id.btn_dummy);
		Button firstButton = (Button) container.findViewById(R.id.btn1);
		Button secondButton = (Button) container.findViewById(R.id.btn2);

		boolean threeChoices = (mode == 1);

		// Example: mode 1 gives the dummy horizontalSpace width and btn1 and btn2 halfWidth each;
		// any other mode gives the dummy collapsedWidth and the other two horizontalSpace.
		dummyButton.getLayoutParams().width = (threeChoices ? ScreenMetrics.horizontalSpace() : ScreenMetrics.collapsedWidth());
		firstButton.getLayoutParams().width = (threeChoices ? ScreenMetrics.halfWidth() : ScreenMetrics.horizontalSpace());
		secondButton.getLayoutParams().width = (threeChoices ? ScreenMetrics.halfWidth() : ScreenMetrics.horizontalSpace());		

		// INVISIBLE hides a button but keeps its space, so the widths set above still shape the
		// button row.
		dummyButton.setVisibility(threeChoices ? View.INVISIBLE : View.VISIBLE);
		firstButton.setVisibility(threeChoices ? View.VISIBLE : View.INVISIBLE);
		secondButton.setVisibility(threeChoices ? View.VISIBLE : View.INVISIBLE);

	}

	/**
	 * rvList must hold at least nine entries, indices 0 to 8, or get throws
	 * IndexOutOfBoundsException. Index 0 and audioSize feed the bitmap, 1 the condition, 2 to 4
	 * the info lines, 5 the age result and 6 to 8 the standard lines.
	 */
	public final void showResult(ArrayList<String> rvList, int audioSize)
	{
		final Dialog layout = dialog;
		boolean noAudioRecorded = "111".equalsIgnoreCase("NULL");
		
		TextView titleText = (TextView) layout.findViewById(R.id.txt_title);
		titleText.setText(R.string.lbl_result_title);
		
		ImageView imageView = (ImageView)layout.findViewById(R.id.img_dwbmp);
		resultBitmap = BitmapHelper.createProgressCircle(context, audioSize, rvList.get(0));

		// A null bitmap leaves whatever image the view already had.
		if (resultBitmap != null)
			imageView.setImageBitmap(resultBitmap);
		
		// Text Section		
		((TextView) layout.findViewById(R.id.txt_condition)).setText(rvList.get(1));
		((TextView) layout.findViewById(R.id.txt_info)).setText(rvList.get(2) + "\n" + rvList.get(3) + "\n" + rvList.get(4));		
		// The label opens a bracket that each line closes, so values a, b and c give three lines:
		// [<label> a], [<label> b] and [<label> c].
		String label = "[" + context.getResources().getString(R.string.lbl_result_standard);
		String stdInfo = label + " " + rvList.get(6) + "]\n";
		stdInfo += label + " " + rvList.get(7) + "]\n";
		stdInfo += label + " " + rvList.get(8) + "]";		
		((TextView) layout.findViewById(R.id.txt_info_std)).setText(stdInfo);		
		((TextView) layout.findViewById(R.id.txt_age_result)).setText(rvList.get(5));
				
		layoutButtons(noAudioRecorded ? 2 : 1);
		
		layout.show();
	}

	/**
	 * Static so callers can close the latest dialog without an instance; it does nothing before
	 * any ResultDialog has been built.
	 */
	public static void dismiss()
	{
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public final void onClick(View view)
	{
		// Runs the handler that matches the tapped view's id, with which = 0, before dismissing,
		// so the handler still sees the dialog open.
		if (R.id.btn_dummy == view.getId())
		{
			dummyListener.onClick(dialog, 0);
		}
		else
		if (R.id.btn1 == view.getId())
		{
			firstListener.onClick(dialog, 0);
		}
		else 
		if (R.id.btn2 == view.getId())
		{
			secondListener.onClick(dialog, 0);
		}			
		
		// Every tap closes the dialog, whichever button it was.
		if (dialog != null)
			dialog.dismiss();
	}
	
}
