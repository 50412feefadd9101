package com.priderex.android.missq.shell.measure;

import android.view.View;

import com.priderex.android.missq.shell.WebDialog;

/**
 * Opens the link text in a web dialog when it is longer than four characters.
 */
final class ShareClickListener implements View.OnClickListener {
	final MainScreen panel;

	ShareClickListener(MainScreen mainScreen) {
		panel = mainScreen;
	}

	@Override
	public final void onClick(View v) {
		// The null check comes before the length check. Text of four characters or fewer opens
		// nothing.
		if (MainScreen.logoText != null && MainScreen.logoText.length() > 4) {
			// A new dialog is created on each click.
			WebDialog webDialog = new WebDialog();
			
			webDialog.showWebPage(MainScreen.context, MainScreen.logoText);
		}
	}
}
