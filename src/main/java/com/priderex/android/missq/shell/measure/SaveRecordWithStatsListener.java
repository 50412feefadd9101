/*
 * Scores the current measurement and records it in the measurement database when the private tab
 * is active. It then fills the shared status slots, hands off to the promo store detail view and
 * returns the controller to its ready state.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.priderex.android.database.MeasureDatabase;
import com.priderex.android.missq.regcode.FieldKeys;
import com.priderex.android.missq.shell.SkinBuckets;

/**
 * Same as SaveRecordListener, except that the private tab (publicTab 0) also inserts a
 * database row and sets status slot 8 to "1".
 */
final class SaveRecordWithStatsListener implements DialogInterface.OnClickListener
{
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Elements 0, 1, 3 and 4 of the returned array are used below. Element 0 is the score that
        // is also kept as lastScore.
        final int[] skinValue = MeasureController.missQLib.getSkinValue(SkinBuckets.toAgeStart(MeasureController.ageIndex), SkinBuckets.toSkinType(MeasureController.spotKind), MeasureController.missQLib.calcSkinLevel());
        if (MeasureController.publicTab == 0) {
            // The row is built in a fixed column order: "0", elements 0, 1 and 4, the literal
            // "rsvd", the spot kind, then element 3. Any change to it must match what
            // MeasureDatabase.insert expects.
            MeasureDatabase.insert(new String[] { "0", Integer.toString(skinValue[0]), Integer.toString(skinValue[1]), Integer.toString(skinValue[4]), "rsvd", Integer.toString(MeasureController.spotKind), Integer.toString(skinValue[3]) });
        }
        final Intent intent = new Intent();
        intent.setAction("http://www.skincare.example/cgi-bin/skinrecord.cgi?");
        intent.putExtra("http://www.skincare.example/cgi-bin/skinrecord.cgi?", "http://www.skincare.example/cgi-bin/skinrecord.cgi?");
        FieldKeys.statusKeys.set(1, String.valueOf(MeasureController.spotKind));
        FieldKeys.statusKeys.set(2, String.valueOf(skinValue[0]));
        // As in SaveRecordListener, slots 3 to 6 get "-1", and slot 0 is not written.
        FieldKeys.statusKeys.set(3, "-1");
        FieldKeys.statusKeys.set(4, "-1");
        FieldKeys.statusKeys.set(5, "-1");
        FieldKeys.statusKeys.set(6, "-1");
        FieldKeys.statusKeys.set(7, new SimpleDateFormat("yyyy / MM / dd", Locale.getDefault()).format(Calendar.getInstance().getTime()));
        if (MeasureController.publicTab == 0) {
            FieldKeys.statusKeys.set(8, "1");
        }
        else {
            FieldKeys.statusKeys.set(8, "0");
        }
        MeasureController.promoStore.openDetail(intent);
        // ready and lastScore are set before showEvaluation runs with the current age index and a
        // null view, so the evaluation shows the new score.
        MeasureController.ready = true;
        MeasureController.lastScore = skinValue[0];
        MeasureController.showEvaluation(MeasureController.ageIndex, null);
    }
}
