/*
 * Dialog button handler that scores the current measurement, fills the shared status key slots and
 * opens the promo store detail view. It then marks the controller ready again and shows the
 * evaluation for the stored age index.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.priderex.android.missq.regcode.FieldKeys;
import com.priderex.android.missq.shell.SkinBuckets;

final class SaveRecordListener implements DialogInterface.OnClickListener
{
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // The library's current skin level is combined with the age bucket and spot kind. Element
        // 0 of the returned array is the score that is saved and shown.
        final int[] skinValue = MeasureController.missQLib.getSkinValue(SkinBuckets.toAgeStart(MeasureController.ageIndex), SkinBuckets.toSkinType(MeasureController.spotKind), MeasureController.missQLib.calcSkinLevel());
        final Intent intent = new Intent();
        intent.setAction("http://www.skincare.example/cgi-bin/skinrecord.cgi?");
        intent.putExtra("http://www.skincare.example/cgi-bin/skinrecord.cgi?", "http://www.skincare.example/cgi-bin/skinrecord.cgi?");
        FieldKeys.statusKeys.set(1, String.valueOf(MeasureController.spotKind));
        FieldKeys.statusKeys.set(2, String.valueOf(skinValue[0]));
        // Slots 3 to 6 get "-1" and slot 8 gets "0"; slot 0 is not written here.
        FieldKeys.statusKeys.set(3, "-1");
        FieldKeys.statusKeys.set(4, "-1");
        FieldKeys.statusKeys.set(5, "-1");
        FieldKeys.statusKeys.set(6, "-1");
        // Slot 7 holds today's date in the same "yyyy / MM / dd" form that MeasurementSet uses.
        FieldKeys.statusKeys.set(7, new SimpleDateFormat("yyyy / MM / dd", Locale.getDefault()).format(Calendar.getInstance().getTime()));
        FieldKeys.statusKeys.set(8, "0");
        MeasureController.promoStore.openDetail(intent);
        // Setting ready back to true lets StartClickListener and ScrollSelectionClickListener act
        // again, and lastScore keeps element 0 of the array.
        MeasureController.ready = true;
        MeasureController.lastScore = skinValue[0];
        MeasureController.showEvaluation(MeasureController.ageIndex, null);
    }
}
