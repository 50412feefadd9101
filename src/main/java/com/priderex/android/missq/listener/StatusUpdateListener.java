/*
 * Turns library update codes into page selections on an IndexSelectionListener. Connected,
 * battery-low and success codes select index 1, failed and unsupported select index 3, and the
 * rest are ignored.
 */
package com.priderex.android.missq.listener;

import com.priderex.android.missq.lib.IMissQLib;
import com.priderex.android.missq.shell.measure.IndexSelectionListener;

public final class StatusUpdateListener implements IMissQLib.IMissQLibListener {

    /**
     * Static, so the target of the most recently constructed listener serves every instance.
     */
    private static IndexSelectionListener target = null;
    private static boolean enabled = false;
    public StatusUpdateListener(IndexSelectionListener t) {
        target = t;
    }
    @Override
    public final void onUpdate(final int updateState) {

        if (updateState == UPDATE_CONNECTED || updateState == UPDATE_BATTERY_LOW || updateState == UPDATE_SUCCESSED) {
            if (target != null) {
                target.onIndexSelected(1);
            }
        } else if (updateState == UPDATE_FAILED || updateState == UPDATE_UNSUPPORTED) {

            if (target != null) {
                target.onIndexSelected(3);
            }
        }
    }
}
