/*
 * Switches the measurement screen between its public and private tabs. It swaps the two buttons'
 * backgrounds and text colours and updates publicTab, which StartClickListener,
 * ScrollSelectionClickListener and SaveRecordWithStatsListener read. Entering the private tab
 * restores the saved age selection, while entering the public tab clears the scroll choice and
 * shows a no-age warning.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;
import android.widget.TextView;

import com.priderex.android.missq.shell.dialog.WarningDialog2;
import com.priderex.missq.R;

final class TabSwitchClickListener implements View.OnClickListener
{
    final MeasureController controller;
    
    TabSwitchClickListener(final MeasureController controller) {
        super();
        this.controller = controller;
    }
    
    public final void onClick(final View view) {
        // The lookup calls findViewById on the clicked view itself, which returns that view when
        // its own id matches, so each tab button matches its own id.
        if (view != view.findViewById(R.id.tab_measure_btn_public)) {
            // Switching to the private tab sets publicTab to 0 and restores the saved age
            // selection. Clicking the tab that is already active does nothing.
            if (view == view.findViewById(R.id.tab_measure_btn_private) && MeasureController.publicTab != 0) {
                MeasureController.publicTab = 0;
                // The newly selected tab gets the select background and white text, and the other
                // gets the unselect background and blue text. Both buttons are set so that neither
                // keeps a stale look.
                MeasureController.rootView.findViewById(R.id.tab_measure_btn_public).setBackgroundResource(R.drawable.x_dialog_ad_btn_private_unselect);
                MeasureController.rootView.findViewById(R.id.tab_measure_btn_private).setBackgroundResource(R.drawable.x_dialog_ad_btn_private_select);
                ((TextView)MeasureController.rootView.findViewById(R.id.tab_measure_btn_public)).setTextColor(MeasureController.blueColor);
                ((TextView)MeasureController.rootView.findViewById(R.id.tab_measure_btn_private)).setTextColor(MeasureController.whiteColor);
                this.controller.restoreAgeSelection();
            }
        }
        else if (MeasureController.publicTab != 1) {
            MeasureController.publicTab = 1;
            MeasureController.rootView.findViewById(R.id.tab_measure_btn_private).setBackgroundResource(R.drawable.x_dialog_ad_btn_private_unselect);
            MeasureController.rootView.findViewById(R.id.tab_measure_btn_public).setBackgroundResource(R.drawable.x_dialog_ad_btn_private_select);
            ((TextView)MeasureController.rootView.findViewById(R.id.tab_measure_btn_private)).setTextColor(MeasureController.blueColor);
            ((TextView)MeasureController.rootView.findViewById(R.id.tab_measure_btn_public)).setTextColor(MeasureController.whiteColor);
            // With a pickedAge of -1, StartClickListener treats the age as out of range until a
            // scroll item is picked.
            MeasureController.pickedAge = -1;
            // The active scroll selection is cleared with null, in step with the pickedAge reset
            // above.
            MeasureController.setActiveScrollSelection(null);
            WarningDialog2.dismiss();
            WarningDialog2.setTitleResId(R.string.lbl_result_age_range_public);
            WarningDialog2.resizeForLines(3);
            WarningDialog2.setInfoResId(R.string.msg_no_age_selected);
            WarningDialog2.setCancelable(true);
            // The confirm button's listener does no work, so an age still has to be picked from
            // the scroll items afterwards.
            MeasureController.confirmDialog.setConfirmButton(R.string.label_confirmed, new PublicTabConfirmListener(this));
            WarningDialog2.show();
        }
    }
}
