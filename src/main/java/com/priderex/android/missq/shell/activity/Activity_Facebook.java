/*
 * Shows a share dialog built from the launching intent's extras, then closes itself when the
 * dialog is done. onCreate reads the text, picture path and link, builds the dialog, and gives its
 * pending call to the static UiLifecycleHelper. Every lifecycle callback forwards to that helper.
 * When the dialog completes, fails or cannot be built, the static FacebookHandler is cleared and
 * posted a message 200 ms later. Its handleMessage then performs a back press on the activity it
 * holds weakly.
 */
package com.priderex.android.missq.shell.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.priderex.android.missq.regcode.Base64Codec;
import com.priderex.missq.R;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.io.File;
import java.lang.ref.WeakReference;

public class Activity_Facebook extends Activity{
	
    /**
     * Shared by every lifecycle override below, so it must be created in onCreate before any of
     * them run. onActivityResult relies on it to match a returned result to the tracked dialog
     * call.
     */
    private static UiLifecycleHelper uiLifecycleHelper;
	private static Intent intent;
    private static String shareText;
    private static String sharePicturePath;
    private static String shareLink;
    /**
     * Replaced on every onCreate, so the callbacks use whichever instance was created last.
     */
    static FacebookHandler handler;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Success and error end the same way: pending messages are dropped so at most one close is
		// queued, then a close is scheduled 200 ms later.
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {

			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessageDelayed(0, 200);
			}

			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error,
					Bundle data) {
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessageDelayed(0, 200);
			}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.facebook);
		
        // Created with no session callback, so the helper only tracks the pending share call.
        uiLifecycleHelper = new UiLifecycleHelper(this, null);
        uiLifecycleHelper.onCreate(savedInstanceState);        
        
        handler = new FacebookHandler(this);

        intent = getIntent();
        
        if (intent != null) {
        	Bundle bundle = intent.getExtras();
        	shareText = bundle.getString("Text");
        	sharePicturePath = bundle.getString("Images");
        	shareLink = bundle.getString("Link");
        	
    		// With no picture path, no dialog is shown and no close is scheduled, so the activity
    		// stays on its layout until the user leaves.
    		if (sharePicturePath != null && !sharePicturePath.equals("")) {       				
    			File filePhoto = new File(sharePicturePath);
    			// Only the file name, not the full path, is passed through Base64Codec.decode, and
    			// that result is used as the picture.
    			String picturePath = Base64Codec.decode(filePhoto.getName());
    			String link;
				
    			// A missing or empty link falls back to a fixed site address.
    			if (shareLink != null && !shareLink.equals("")) {
    				link = shareLink;
    			} else {
    				link = "http://www.skincare.example";
    			}
    			
    			try {
			        FacebookDialog shareDialog = (FacebookDialog) new FacebookDialog.ShareDialogBuilder(this)
			        .setName("MissQ")
			        .setPicture(picturePath)
			        .setDescription(shareText)
			        .setLink(link)
			        .build();
	    			// present() launches the dialog; tracking its pending call lets
	    			// onActivityResult route the result to the callback above.
	    			uiLifecycleHelper.trackPendingDialogCall(shareDialog.present());
    			} catch (Exception e) {
    				handler.removeCallbacksAndMessages(null);
    				handler.sendEmptyMessageDelayed(0, 200);
    			}
    		}
        } 
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiLifecycleHelper.onDestroy();
	}

	@Override
	protected void onPause() {
        super.onPause();
        uiLifecycleHelper.onPause();
    }

	@Override
    public void onResume() {
        super.onResume();
        uiLifecycleHelper.onResume();
    }

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiLifecycleHelper.onSaveInstanceState(outState);
    }	
	
    /**
     * Holds the activity weakly so a queued message does not keep a finished activity alive; if
     * the reference is cleared, the message does nothing.
     */
    final static class FacebookHandler extends Handler {
    	private final WeakReference<Activity_Facebook> activityRef;

    	public FacebookHandler(Activity_Facebook activity) {
    		this.activityRef = new WeakReference(activity);
    	}

    	@Override
    	public final void handleMessage(Message msg) {
   			Activity_Facebook activity = this.activityRef.get();
        		
   			if (activity != null) {
   				try {
					// Closing goes through onBackPressed, and any exception from it is ignored.
					activity.onBackPressed();
				} catch (Exception e) {
				}    
   			}
   		}
   	}
}
