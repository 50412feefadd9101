/*
 * Handles the four buttons of the toolbar dialog, reading all shared state from ToolBarDialog's
 * static fields. Button 1 sets up and shows the share-to dialog with the current text, images and
 * link, then closes the toolbar. Button 3 opens the share link in a WebDialog and leaves the
 * toolbar open. Button 4 only closes the toolbar. Button 2 does nothing.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.View;

import com.priderex.android.missq.shell.WebDialog;
import com.priderex.missq.R;

final class ShareClickListener implements View.OnClickListener {
	final ToolBarDialog owner;
	
	ShareClickListener(ToolBarDialog mInstance)
	{
		owner = mInstance;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (v == null)
			return;

		// Identifies the button by comparing it with each view found in ToolBarDialog's dialog, so
		// that dialog must exist when a click arrives.
		if (v == ToolBarDialog.dialog.findViewById(R.id.btn_line1)) {

			ShareToDialog.setTitleResId(R.string.lbl_shareto);
	        ShareToDialog.resize(12);
	        // The share-to dialog is static and reused, so it is resized and reset before the new
	        // content is set.
	        ShareToDialog.reset();
			ShareToDialog.setCancelable(true);
	        ShareToDialog.setShareContent(ToolBarDialog.shareText, ToolBarDialog.shareImages, ToolBarDialog.shareLink);
	        ToolBarDialog.shareDialog.setCancelButton(R.string.label_cancelled, new CancelClickListener(this));
	        ShareToDialog.show();
	        
			// Besides dismissing, this calls the dismiss listener directly and passes it the
			// dialog.
			if (ToolBarDialog.dialog != null)
				ToolBarDialog.dialog.dismiss();
			if (ToolBarDialog.dismissListener != null)
				ToolBarDialog.dismissListener.onDismiss(ToolBarDialog.dialog);
		} else if (v == ToolBarDialog.dialog.findViewById(R.id.btn_line2)) {
			// No action for this button
		} else if (v == ToolBarDialog.dialog.findViewById(R.id.btn_line3)) {

			// A null or empty link opens no page.
			if (ToolBarDialog.shareLink != null && !ToolBarDialog.shareLink.equals("")) {
				WebDialog webDialog = new WebDialog();
				webDialog.showWebPage(ToolBarDialog.context, ToolBarDialog.shareLink);
			}

		} else if (v == ToolBarDialog.dialog.findViewById(R.id.btn_line4)) {
			if (ToolBarDialog.dialog != null)
				ToolBarDialog.dialog.dismiss();
			if (ToolBarDialog.dismissListener != null)
				ToolBarDialog.dismissListener.onDismiss(ToolBarDialog.dialog);
		}
	}
}
