/*
 * Scores the current measurement and stores the score as the reference value for the current spot
 * kind. It then dismisses the warning and reports success to the result handler.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;
import android.os.Message;

import com.priderex.android.missq.shell.SkinBuckets;
import com.priderex.android.missq.lib.IMissQLib.IMissQLibListener;
import com.priderex.android.missq.shell.dialog.WarningDialog2;
import com.priderex.android.util.Prefs;

final class WriteSkinListener implements DialogInterface.OnClickListener
{
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final int[] skinValue = MeasureController.missQLib.getSkinValue(SkinBuckets.toAgeStart(MeasureController.ageIndex), SkinBuckets.toSkinType(MeasureController.spotKind), MeasureController.missQLib.calcSkinLevel());
        final int referenceStringId = MeasureController.getReferenceStringId(MeasureController.spotKind);
        // When getReferenceStringId returns 0, nothing is stored, but success is still reported
        // below.
        if (referenceStringId != 0) {
            Prefs.putStringById(referenceStringId, String.valueOf(skinValue[0]));
        }
        // This sends the same UPDATE_SUCCESSED message as SendMessageListener, after the
        // preference write.
        final Message message = MeasureController.resultHandler.obtainMessage();
        message.arg1 = IMissQLibListener.UPDATE_SUCCESSED;
        WarningDialog2.dismiss();
        MeasureController.resultHandler.sendMessage(message);
    }
}
