/*
 * Works the care product list of the Accessory tab's blue category. It adds, renames, deletes by
 * long press and sets a start date, then relaunches to prove these were stored. Finally it
 * switches to the red category, which holds none of them. openBlue sets the main and list fields
 * that every helper uses, so it must run first and again after each launch.
 */
package com.priderex.android.missq.shell.measure;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.missq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CareProductsTest extends AppHost {
    /**
     * Replaced by each openBlue, like list below.
     */
    private Activity_Main main;
    private ListView list;

    @Test
    public void addEditDeleteAndStartDateAreKeptPerCategory() throws Exception {
        openBlue();
        add("", "no name", 0); // a nameless item is not added
        assertEquals(0, list.getAdapter().getCount());
        add("Rose water", "mornings", 1);
        add("Night cream", "evenings", 4);
        // Two items now exist: position 0 is Rose water, and position 1 is Night cream.
        Dialog edit = tapItem(0);
        assertEquals("Rose water", Measuring.text(edit, R.id.edit_name));
        ((TextView) edit.findViewById(R.id.edit_name)).setText("Rose toner");
        // btn1 saves the edit, just as it confirms an add in add.
        edit.findViewById(R.id.btn1).performClick();
        // A long press on the second item asks to delete it. The positive answer removes it,
        // leaving one item.
        list.getOnItemLongClickListener().onItemLongClick(list, row(1), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        DatePickerDialog picker = startDatePicker();
        // DatePickerDialog months are zero-based, so the values read back later equal these
        // numbers rather than the calendar month.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        AppHost.openTab(main, 0);
        // Leaving for Home and returning must keep the one item.
        AppHost.openTab(main, 3);
        assertEquals(1, list.getAdapter().getCount()); // the tab left and opened again

        openBlue(); // launched again, the panel reads back what was stored
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Rose toner", ((TextView) row(0).findViewById(R.id.name)).getText().toString());
        edit = tapItem(0);
        assertEquals("mornings", Measuring.text(edit, R.id.edit_comment));
        ListView types = edit.findViewById(R.id.list_accessory_types);
        // Type row 1, the type the item was added with, is marked by a grey background.
        ColorDrawable type = (ColorDrawable) types.getAdapter().getView(1, null, types).getBackground();
        assertEquals(main.getResources().getColor(R.color.grey), type.getColor());
        edit.findViewById(R.id.btn2).performClick();
        DatePicker date = startDatePicker().getDatePicker();
        // Read back as the same numbers the picker was given, proving the start date was stored.
        assertEquals("2024-2-5", date.getYear() + "-" + date.getMonth() + "-" + date.getDayOfMonth());
        // The red category lists nothing, so items belong to the category they were added in.
        main.findViewById(R.id.btn_red).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }

    private void openBlue() throws Exception {
        main = AppHost.start();
        AppHost.openTab(main, 3);
        main.findViewById(R.id.btn_blue).performClick();
        list = main.findViewById(R.id.list_accessory);
    }

    /**
     * type is the position clicked in the type list, and btn1 confirms. An empty name leaves the
     * list unchanged.
     */
    private void add(String name, String comment, int type) {
        main.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.edit_comment)).setText(comment);
        ListView types = dialog.findViewById(R.id.list_accessory_types);
        types.performItemClick(types.getAdapter().getView(type, null, types), type, type);
        dialog.findViewById(R.id.btn1).performClick();
    }

    private Dialog tapItem(int position) {
        list.performItemClick(row(position), position, position);
        return ShadowDialog.getLatestDialog();
    }

    private DatePickerDialog startDatePicker() {
        main.findViewById(R.id.btn_date).performClick();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Builds a fresh row view from the adapter, so it reflects the data at the time of the call.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
