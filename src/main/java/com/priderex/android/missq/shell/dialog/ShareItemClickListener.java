/*
 * Routes a tap on one of six share rows to a sharing action, reading the text, images and link
 * that ShareToDialog holds in static fields at tap time. Rows are identified by comparing the
 * tapped view with lookups in ShareToDialog's current static dialog, and only the first match
 * runs. Rows one and five branch on whether the text is empty: empty text sends images only,
 * otherwise row one starts Activity_Facebook and row five first asks whether to send text or
 * image.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priderex.android.missq.shell.activity.Activity_Facebook;
import com.priderex.android.missq.shell.activity.ShareHelper;
import com.priderex.missq.R;

final class ShareItemClickListener implements View.OnClickListener {

	final 	ShareToDialog		owner;

	ShareItemClickListener(ShareToDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (view != null){

			// Views are matched against the current static dialog. Rows from an older ShareToDialog
			// instance match nothing and do nothing.
			if (view == ShareToDialog.shareDialog.findViewById(R.id.txt_line1)){

				// shareText must be non-null here because equals is called on it; an empty string
				// selects the images-only path.
				if ( ShareToDialog.shareText.equals("")) {
					ShareHelper.shareImageToMatchingApps(ShareToDialog.context, "com.facebook", "", ShareToDialog.shareImages);
				}else{
					// The started activity gets the three values under the keys Text, Images and
					// Link; this is the only row that passes shareLink.
					Intent t_intent = new Intent();
					t_intent.putExtra("Text", ShareToDialog.shareText);
					t_intent.putExtra("Images", ShareToDialog.shareImages);
					t_intent.putExtra("Link", ShareToDialog.shareLink);
					// The cast requires ShareToDialog.context to be an Activity, or a
					// ClassCastException is thrown before startActivity.
					t_intent.setClass( (Activity)ShareToDialog.context, Activity_Facebook.class );
					ShareToDialog.context.startActivity(t_intent);
				}

			}else if (view == ShareToDialog.shareDialog.findViewById(R.id.txt_line2)){

				ShareHelper.shareWithSubjectToMatchingApps(ShareToDialog.context, "twitter", " ", ShareToDialog.shareText, ShareToDialog.shareImages);

			}else if (view == ShareToDialog.shareDialog.findViewById(R.id.txt_line3)){

				ShareHelper.shareToWeibo(ShareToDialog.context, ShareToDialog.shareText, ShareToDialog.shareImages);
			}else if (view == ShareToDialog.shareDialog.findViewById(R.id.txt_line4)){

				ShareHelper.shareWithSubjectToMatchingApps(ShareToDialog.context, "com.tencent.wblog", " ", ShareToDialog.shareText, ShareToDialog.shareImages);

			}else if (view == ShareToDialog.shareDialog.findViewById(R.id.txt_line5)){

				if ( ShareToDialog.shareText.equals("")) {
					ShareHelper.shareImageToWeChat(ShareToDialog.context, ShareToDialog.shareImages);
				}else{

					WarningDialog2 localMsgDialog = new WarningDialog2(ShareToDialog.context);
					WarningDialog2.setTitleResId(R.string.lbl_share_wechat_title);
					WarningDialog2.resizeForLines(3);
					WarningDialog2.setInfoResId(R.string.lbl_share_share_msg);
					WarningDialog2.setCancelable(true);
					// Text and image are offered as two separate buttons, so one tap sends one
					// kind and never both.
					localMsgDialog.setNegativeButton(R.string.lbl_text,
							new TextShareConfirmListener(this));
					localMsgDialog.setNeutralButton(R.string.lbl_image,
							new ImageShareConfirmListener(this));
					WarningDialog2.show();

				}

			}else if (view == ShareToDialog.shareDialog.findViewById(R.id.txt_line6)){

				ShareHelper.shareToWeChatTimeline(ShareToDialog.context, ShareToDialog.shareText, ShareToDialog.shareImages);
			}
		}
		return;
	}
}
