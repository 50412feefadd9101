package com.priderex.android.missq.listener;

import com.priderex.android.missq.lib.IMissQLib;
import com.priderex.android.missq.shell.measure.IndexSelectionListener;

/**
 * Listener that turns library update codes into index selections on a single shared target.
 */
public final class StatusUpdateListener implements IMissQLib.IMissQLibListener {

    /**
     * Static, so each new instance replaces the target that every instance reports to.
     */
    private static IndexSelectionListener target = null;
    private static boolean enabled = false;
    public StatusUpdateListener(IndexSelectionListener t) {
        target = t;
    }
    @Override
    public final void onUpdate(final int updateState) {

        // These literals equal UPDATE_CONNECTED, UPDATE_BATTERY_LOW and UPDATE_SUCCESSED as signed
        // ints; e.g. 0xA0010009 is -1610547191.
        if (updateState == -1610547191 || updateState == -1610547193 || updateState == -1610547194) {
            if (target != null) {
                target.onIndexSelected(1);
            }
        } else if (updateState == -1610547192 || updateState == -1610547198) {

            if (target != null) {
                target.onIndexSelected(3);
            }
        }
    }
}
