package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Stand-in for the Facebook SDK 3.x lifecycle helper, which cannot be had here: the members that
 * Activity_Facebook calls. It keeps the share that was presented and hands its result to the
 * callback: RESULT_OK completes it, anything else is an error.
 */
public class UiLifecycleHelper {
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Object statusCallback) {
    }

    /**
     * Empty, as are the other lifecycle calls here, whereas the SDK's helper uses them to open,
     * restore, save and track the active Facebook session.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
        pendingCall = call;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
        FacebookDialog.PendingCall call = pendingCall;
        if (call == null || requestCode != FacebookDialog.REQUEST_CODE) return;
        pendingCall = null;
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        if (resultCode == Activity.RESULT_OK) callback.onComplete(call, extras);
        else callback.onError(call, new Exception("share not completed"), extras);
    }
}
