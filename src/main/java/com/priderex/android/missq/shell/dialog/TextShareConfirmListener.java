package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

import com.priderex.android.missq.shell.activity.ShareHelper;

/**
 * This shares ShareToDialog's static text as it is at click time, not as it was when the prompt
 * opened.
 */
final class TextShareConfirmListener implements DialogInterface.OnClickListener {

	final 	ShareItemClickListener		owner;

	TextShareConfirmListener(ShareItemClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ShareHelper.shareTextToWeChat(ShareToDialog.context, ShareToDialog.shareText);
		return;
	}
}
