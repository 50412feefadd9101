/*
 * Fills the profile dialog of Setting row 0 and checks each field is stored as it is entered. It
 * then leaves Setting and opens Home so the profile is uploaded, and reads the body Portal
 * received from the customerinfo endpoint. birthDate and text act on the info field, which must be
 * set first.
 */
package com.priderex.android.missq.shell.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priderex.android.database.MeasureDatabase;
import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import java.util.Calendar;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import portal.Portal;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends AppHost {
    /**
     * The profile dialog that birthDate and text read.
     */
    private Dialog info;

    @Test
    public void profileIsStoredAndUploadedWhenLeavingSettings() throws Exception {
        Activity_Main main = AppHost.start();
        MeasureDatabase.insert(new String[] {"", "60", "35", "100", "rsvd", "2", "0"});
        main = AppHost.start(); // launched again in the same process, the score stays
        AppHost.openTab(main, 4);
        ListView rows = main.findViewById(R.id.list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        info = ShadowDialog.getLatestDialog();
        // The last record line shows the score of the inserted record, 79, after the label and a
        // space.
        assertEquals(main.getString(R.string.txt_last_record_u) + " 79", text(R.id.img_dwbmp));

        birthDate(Calendar.getInstance().get(Calendar.YEAR) - 17); // under 18: a notice, band 0
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.label_birth_under_18), ((TextView) notice.findViewById(R.id.txt_info)).getText().toString());
        notice.findViewById(R.id.btn_dummy).performClick();
        // Closing the under-18 notice leaves age band 0 stored.
        assertEquals("0", Prefs.getStringById(R.string.preference_userinfo_age));
        birthDate(1980);
        assertEquals("1980 / 05 / 06", text(R.id.lbl_birth));
        // The age band comes from the birth year: under 60 years gives 2, and 60 or more gives 4.
        // For example, an age of 45 gives 2.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1980 >= 60 ? "4" : "2", Prefs.getStringById(R.string.preference_userinfo_age));

        ((EditText) info.findViewById(R.id.edit_email)).setText("ann@mail.example");
        ((EditText) info.findViewById(R.id.edit_email)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The email is checked right after the Done editor action.
        assertEquals("ann@mail.example", Prefs.getStringById(R.string.preference_userinfo_email));
        ((EditText) info.findViewById(R.id.edit_chat)).setText("ann-chat");
        ((EditText) info.findViewById(R.id.edit_line)).setText("ann-line");
        // Ticking the box stores lbl_on, which the upload sends as receiveMsg 1.
        info.findViewById(R.id.checkBox_acceptmsg).performClick();
        assertEquals(main.getString(R.string.lbl_on), Prefs.getStringById(R.string.preference_userinfo_msg_on));
        info.findViewById(R.id.btn_back).performClick();
        assertFalse(info.isShowing());

        AppHost.openTab(main, 0);
        // The line field is set last, so its presence marks an upload carrying the whole profile.
        // String.valueOf keeps a null body polling.
        AppHost.waitFor(() -> String.valueOf(received()).contains("ann-line"));
        JSONObject sent = new JSONObject(received());
        assertEquals("1980 / 05 / 06", sent.getString("birthday"));
        assertEquals("ann@mail.example", sent.getString("mail"));
        assertEquals("ann-chat", sent.getString("groupApp1"));
        assertEquals("1", sent.getString("receiveMsg"));
    }

    /** Picks 6 May of the year through the birth date label's date picker. */
    private void birthDate(int year) {
        info.findViewById(R.id.lbl_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0, so 4 is the fifth month and the label shows 05.
        picker.updateDate(year, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the picker's result time to be stored before the caller reads the preferences.
        AppHost.idle(100);
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    private static String received() {
        try {
            return Portal.lastReceived("customerinfo");
        } catch (Exception e) {
            // Any failure reading the body counts as nothing received yet.
            return null;
        }
    }
}
