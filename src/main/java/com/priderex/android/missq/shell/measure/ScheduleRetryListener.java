/*
 * Dialog button handler that posts an empty message with what 0 to the shared reset handler after
 * 100 milliseconds.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

final class ScheduleRetryListener implements DialogInterface.OnClickListener
{
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        MeasureController.resetHandler.sendEmptyMessageDelayed(0, 100L);
    }
}
