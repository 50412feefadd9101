package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

import com.priderex.android.missq.shell.activity.ShareUtils;

/**
 * Neutral button of the WeChat choice dialog. It passes only ShareDialog.shareText to ShareUtils.
 */
final class ShareTextClickListener implements DialogInterface.OnClickListener {
    final ShareOptionListener owner;
    
    ShareTextClickListener(final ShareOptionListener owner) { 
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        ShareUtils.shareTextWeChat(ShareDialog.context, ShareDialog.shareText);
    }
}
