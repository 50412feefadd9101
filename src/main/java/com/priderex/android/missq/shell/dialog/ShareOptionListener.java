/*
 * Routes a tap on one of the six share rows of ShareDialog to a matching ShareUtils call or
 * activity. The text, image path, link, context and dialog all come from ShareDialog's statics, so
 * those must be set before a tap arrives. For the Facebook and WeChat rows, empty text switches to
 * an image-only share. WeChat with text first asks the user to pick text or image through a
 * WarningDialog2.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priderex.android.missq.shell.activity.Activity_Facebook;
import com.priderex.android.missq.shell.activity.ShareUtils;
import com.priderex.missq.R;

final class ShareOptionListener implements View.OnClickListener {
    ShareOptionListener(final ShareDialog shareDialog) {
    }
    
    @Override
    public final void onClick(View view) {
        if (view != null) {
            // This is a reference comparison, so the view must be the very instance inside the
            // current ShareDialog.dialog; a tap on any other view does nothing.
            if (view == ShareDialog.dialog.findViewById(R.id.txt_line1)) {
                String str = ShareDialog.shareText;
                // shareText must not be null here, or equals throws.
                final boolean noTxt = str.equals("");
                final String path = ShareDialog.shareImagePath;
                final Context context = ShareDialog.context;
                if (noTxt) {
                    // Shares the image only, with an empty text argument.
                    ShareUtils.shareImageToPackages(context,"com.facebook","",path);
                } else {
                    // With text present, Activity_Facebook receives the text, image path and link
                    // through extras keyed Text, Images and Link.
                    Intent intent = new Intent();
                    intent.putExtra("Text", ShareDialog.shareText);
                    intent.putExtra("Images", ShareDialog.shareImagePath);
                    intent.putExtra("Link", ShareDialog.shareLink);
                    // The cast requires ShareDialog.context to be an Activity, or it throws
                    // ClassCastException.
                    intent.setClass((Activity) context, Activity_Facebook.class);
                    ShareDialog.context.startActivity(intent);
                }
            } else if (view == ShareDialog.dialog.findViewById(R.id.txt_line2)) {                
                // Rows 2 and 4 use the same call with a single-space subject and differ only in
                // the package argument.
                ShareUtils.shareImageWithSubject(ShareDialog.context,"twitter", " ", ShareDialog.shareText, ShareDialog.shareImagePath);
            } else if (view == ShareDialog.dialog.findViewById(R.id.txt_line3)) {
                ShareUtils.shareImageWeibo(ShareDialog.context, ShareDialog.shareText, ShareDialog.shareImagePath);
            } else if (view == ShareDialog.dialog.findViewById(R.id.txt_line4)) {                
                ShareUtils.shareImageWithSubject(ShareDialog.context,"com.tencent.wblog", " ", ShareDialog.shareText, ShareDialog.shareImagePath);
            } else if (view == ShareDialog.dialog.findViewById(R.id.txt_line5)) {  
                // As on the Facebook row, shareText must be non-null for this check.
                boolean txtIsEmpty = ShareDialog.shareText.equals("");
                if (txtIsEmpty) {
                    ShareUtils.shareImageWeChat(ShareDialog.context, ShareDialog.shareImagePath);
                } else {                
                // When there is text, the user picks what to send. The neutral button sends the
                // text and the negative button sends the image.
                final WarningDialog2 warning2 = new WarningDialog2(ShareDialog.context);
                warning2.setTitleResId(R.string.lbl_share_wechat_title);
                warning2.resizeForLines(3);
                warning2.setInfoResId(R.string.lbl_share_share_msg);
                warning2.setCancelable(true);
                warning2.setNeutralButton(R.string.lbl_text, new ShareTextClickListener(this));
                warning2.setNegativeButton(R.string.lbl_image, new ShareImageClickListener(this));
                warning2.show();
                }
            } else if (view == ShareDialog.dialog.findViewById(R.id.txt_line6)) {
                // The timeline row always passes both text and image, even when the text is empty.
                ShareUtils.shareImageWeChatTimeline(ShareDialog.context,ShareDialog.shareText, ShareDialog.shareImagePath);  
            }
        }
    }
}
