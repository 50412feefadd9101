package com.facebook.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK 3.x share dialog, which cannot be had here: the members that
 * Activity_Facebook calls. present() hands the share (name, picture, description, link) to the
 * Facebook app with an activity intent for a result; the result comes back through
 * UiLifecycleHelper.onActivityResult.
 */
public class FacebookDialog {
    public static final String ACTION_SHARE = "com.facebook.share";
    public static final int REQUEST_CODE = 0xface;

    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    /**
     * Carries nothing in this stub, while the SDK's PendingCall holds the call's id, request
     * intent and request code; here a result is matched by REQUEST_CODE alone.
     */
    public static class PendingCall {
    }

    public static class ShareDialogBuilder {
        private final Activity activity;
        private final Intent request = new Intent(ACTION_SHARE);

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setName(String name) {
            request.putExtra("name", name);
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            request.putExtra("picture", picture);
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            request.putExtra("description", description);
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            request.putExtra("link", link);
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog(activity, request);
        }
    }

    private final Activity activity;
    private final Intent request;

    FacebookDialog(Activity activity, Intent request) {
        this.activity = activity;
        this.request = request;
    }

    public PendingCall present() {
        activity.startActivityForResult(request, REQUEST_CODE);
        return new PendingCall();
    }
}
