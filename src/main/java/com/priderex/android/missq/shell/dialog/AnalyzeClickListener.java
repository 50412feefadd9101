/*
 * Reads the shared slots of AccessoryTestDialog, asks the owner for a rate and its label, and
 * shows both on the shared status panel.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.View;

/**
 * The analyse button: rates the improvement over the three kept measurements.
 */
final class AnalyzeClickListener implements View.OnClickListener {
    final AccessoryTestDialog owner;

    AnalyzeClickListener(AccessoryTestDialog testDialog) {
        owner = testDialog;
    }

    @Override
    public final void onClick(View v) {
        int rate = owner.calcImprovementRate(AccessoryTestDialog.slots);
        AccessoryTestDialog.statusPanel.show(rate, owner.getResultLabelResId(rate));
    }
}
