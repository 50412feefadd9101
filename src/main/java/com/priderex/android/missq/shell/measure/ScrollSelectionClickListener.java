/*
 * Handles taps on the five scroll selection items while the controller is ready. It marks the
 * tapped item active and refreshes the evaluation, and on the public tab it also stores the tapped
 * item's age bucket for StartClickListener to use.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;

import com.priderex.missq.R;

final class ScrollSelectionClickListener implements View.OnClickListener
{
    final MeasureController controller;
    
    ScrollSelectionClickListener(final MeasureController controller) {
        super();
        this.controller = controller;
    }
    
    public final void onClick(final View view) {
        // Taps are ignored entirely while ready is false, for example after StartClickListener
        // clears it to begin a measurement.
        if (MeasureController.ready) {
            MeasureController.setActiveScrollSelection(view);
            // showEvaluation gets -1 as its first argument here, while the save listeners pass
            // ageIndex.
            MeasureController.showEvaluation(-1, view);
            // Only the public tab records the pick. Selections 1 to 5 map to pickedAge 0 to 4. A
            // null view resets it to -1, and any other view leaves it unchanged.
            if (MeasureController.publicTab == 1) {
                if (view == null) {
                    MeasureController.pickedAge = -1;
                }
                else if (view == MeasureController.rootView.findViewById(R.id.scroll_selection_1)) {
                    MeasureController.pickedAge = 0;
                }
                else if (view == MeasureController.rootView.findViewById(R.id.scroll_selection_2)) {
                    MeasureController.pickedAge = 1;
                }
                else if (view == MeasureController.rootView.findViewById(R.id.scroll_selection_3)) {
                    MeasureController.pickedAge = 2;
                }
                else if (view == MeasureController.rootView.findViewById(R.id.scroll_selection_4)) {
                    MeasureController.pickedAge = 3;
                }
                else if (view == MeasureController.rootView.findViewById(R.id.scroll_selection_5)) {
                    MeasureController.pickedAge = 4;
                }
            }
        }
    }
}
