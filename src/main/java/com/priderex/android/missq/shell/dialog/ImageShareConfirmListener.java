package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

import com.priderex.android.missq.shell.activity.ShareHelper;

/**
 * This shares ShareToDialog's static images as they are at click time, not as they were when the
 * prompt opened.
 */
final class ImageShareConfirmListener implements DialogInterface.OnClickListener {

	final 	ShareItemClickListener		owner;

	ImageShareConfirmListener(ShareItemClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ShareHelper.shareImageToWeChat(ShareToDialog.context, ShareToDialog.shareImages);
		return;
	}
}
