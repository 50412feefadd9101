/*
 * Negative button of the WeChat choice dialog: it sends only the image at
 * ShareDialog.shareImagePath through ShareUtils, using ShareDialog's static context.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

import com.priderex.android.missq.shell.activity.ShareUtils;

final class ShareImageClickListener implements DialogInterface.OnClickListener {
    final ShareOptionListener owner;
    
    ShareImageClickListener(final ShareOptionListener owner) { 
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        ShareUtils.shareImageWeChat(ShareDialog.context, ShareDialog.shareImagePath);
    }
}
