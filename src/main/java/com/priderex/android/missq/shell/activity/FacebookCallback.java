/*
 * Ends a share dialog the same way whether it completes or fails: it clears every pending callback
 * and message on Activity_Facebook.handler and posts message 0 after 500 ms.
 */
package com.priderex.android.missq.shell.activity;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

final class FacebookCallback implements FacebookDialog.Callback {

	final Activity_Facebook facebook;

	/**
	 * @param inFacebook
	 */
	FacebookCallback(Activity_Facebook inFacebook) {
		facebook = inFacebook;
	}

	/* (non-Javadoc)
	 * @see com.facebook.widget.FacebookDialog.Callback#onComplete(com.facebook.widget.FacebookDialog.PendingCall, android.os.Bundle)
	 */
	@Override
	public final void onComplete(FacebookDialog.PendingCall inCall, Bundle inExtras) {
		
		// Clearing first means repeated callbacks leave a single pending message, not several.
		Activity_Facebook.handler.removeCallbacksAndMessages(null);
		Activity_Facebook.handler.sendEmptyMessageDelayed(0, 500L);
	}

	/* (non-Javadoc)
	 * @see com.facebook.widget.FacebookDialog.Callback#onError(com.facebook.widget.FacebookDialog.PendingCall, java.lang.Exception, android.os.Bundle)
	 */
	@Override
	public final void onError(FacebookDialog.PendingCall inCall, Exception inError, Bundle inExtras) {
		Activity_Facebook.handler.removeCallbacksAndMessages(null);
		Activity_Facebook.handler.sendEmptyMessageDelayed(0, 500L);
	}
}
