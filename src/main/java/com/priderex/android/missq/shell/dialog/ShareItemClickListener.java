package com.priderex.android.missq.shell.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priderex.android.missq.shell.activity.Activity_Facebook;
import com.priderex.android.missq.shell.activity.ShareHelper;
import com.priderex.missq.R;

/**
 * This maps the six rows of the share dialog to share targets: Facebook, Twitter, Weibo, the
 * com.tencent.wblog package, WeChat, and the WeChat timeline.
 */
final class ShareItemClickListener implements View.OnClickListener {

	final 	ShareDialog		owner;

	ShareItemClickListener(ShareDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (view != null){

			// Views are matched against the current static dialog. Rows from an older ShareDialog
			// instance match nothing and do nothing.
			if (view == ShareDialog.shareDialog.findViewById(R.id.txt_line1)){

				// Image-only content goes to apps matching "com.facebook". Otherwise
				// Activity_Facebook gets the Text, Images and Link extras.
				if ( ShareDialog.shareText.equals("")) {
					ShareHelper.shareImageToMatchingApps(ShareDialog.context, "com.facebook", "", ShareDialog.shareImages);
				}else{
					Intent t_intent = new Intent();
					t_intent.putExtra("Text", ShareDialog.shareText);
					t_intent.putExtra("Images", ShareDialog.shareImages);
					t_intent.putExtra("Link", ShareDialog.shareLink);
					// The context must be an Activity here, or the cast throws ClassCastException.
					t_intent.setClass( (Activity)ShareDialog.context, Activity_Facebook.class );
					ShareDialog.context.startActivity(t_intent);
				}

			}else if (view == ShareDialog.shareDialog.findViewById(R.id.txt_line2)){

				// The subject is a single space, not empty.
				ShareHelper.shareWithSubjectToMatchingApps(ShareDialog.context, "twitter", " ", ShareDialog.shareText, ShareDialog.shareImages);

			}else if (view == ShareDialog.shareDialog.findViewById(R.id.txt_line3)){

				ShareHelper.shareToWeibo(ShareDialog.context, ShareDialog.shareText, ShareDialog.shareImages);
			}else if (view == ShareDialog.shareDialog.findViewById(R.id.txt_line4)){

				ShareHelper.shareWithSubjectToMatchingApps(ShareDialog.context, "com.tencent.wblog", " ", ShareDialog.shareText, ShareDialog.shareImages);

			}else if (view == ShareDialog.shareDialog.findViewById(R.id.txt_line5)){

				// With no text, the image goes straight to WeChat. With text, the user first
				// chooses between sending text or image.
				if ( ShareDialog.shareText.equals("")) {
					ShareHelper.shareImageToWeChat(ShareDialog.context, ShareDialog.shareImages);
				}else{

					WarningDialog2 localMsgDialog = new WarningDialog2(ShareDialog.context);
					WarningDialog2.setTitleResId(R.string.lbl_share_wechat_title);
					// Three lines leave room for the share message.
					WarningDialog2.resizeForLines(3);
					WarningDialog2.setInfoResId(R.string.lbl_share_share_msg);
					WarningDialog2.setCancelable(true);
					localMsgDialog.setNegativeButton(R.string.lbl_text,
							new TextShareConfirmListener(this));
					localMsgDialog.setNeutralButton(R.string.lbl_image,
							new ImageShareConfirmListener(this));
					WarningDialog2.show();

				}

			}else if (view == ShareDialog.shareDialog.findViewById(R.id.txt_line6)){

				ShareHelper.shareToWeChatTimeline(ShareDialog.context, ShareDialog.shareText, ShareDialog.shareImages);
			}
		}
		return;
	}
}
