/*
 * Enters a licence code through Setting row 1 and checks which inputs get stored. It then opens
 * Home so the registration request goes out, and follows the refusal through to the Home views and
 * preferences. Portal.lastReceived gives the last body the registration endpoint received, parsed
 * here as JSON.
 */
package com.priderex.android.missq.shell.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import portal.Portal;

/** Setting > licence, then the Home refresh asks registration.cgi, which refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenceRegistrationTest extends AppHost {
    @Test
    public void codeIsStoredSentWithTheDeviceIdAndRefused() throws Exception {
        Activity_Main main = AppHost.start();
        AppHost.openTab(main, 4);
        ListView rows = main.findViewById(R.id.list);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText key = dialog.findViewById(R.id.licensekey);
        View confirm = dialog.findViewById(R.id.btn_lic_confirm);

        // the harmless mistake: an empty code or the mask is not stored
        String before = Prefs.getStringById(R.string.preference_reg);
        key.setText("");
        confirm.performClick();
        key.setText("********");
        confirm.performClick();
        assertEquals(before, Prefs.getStringById(R.string.preference_reg));

        // The suffix makes the code differ between runs, so a request carrying an earlier code
        // cannot end the wait. For example, nanoTime 123456789 gives TEST456789.
        String code = "TEST" + System.nanoTime() % 1000000;
        key.setText(code);
        confirm.performClick();
        assertEquals(code, Prefs.getStringById(R.string.preference_reg));
        // Once stored, the field shows the mask, the same text the earlier check proved is not
        // saved over the stored code.
        assertEquals("********", key.getText().toString());

        // the Home refresh sends the code with the device id; the stand-in refuses it
        AppHost.openTab(main, 0);
        AppHost.waitFor(() -> {
            try {
                // String.valueOf turns a null body into the text null, so the wait keeps polling
                // instead of throwing. A checked exception from lastReceived fails the test.
                return String.valueOf(Portal.lastReceived("registration")).contains(code);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject sent = new JSONObject(Portal.lastReceived("registration"));
        assertEquals(code, sent.getString("regCode"));
        // deviceID carries Build.SERIAL.
        assertEquals(Build.SERIAL, sent.getString("deviceID"));
        TextView verdict = main.findViewById(R.id.txt_reg);
        String refused = main.getString(R.string.txt_license_duplicated);
        // The verdict text may be set after the request is seen, so it is awaited as well.
        AppHost.waitFor(() -> verdict.getText().toString().equals(refused));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_company_link).getVisibility());
        assertEquals(main.getString(R.string.text_ad_main), ((TextView) main.findViewById(R.id.txt_ad)).getText().toString());
        // A refusal also leaves the company link hidden, the default ad text shown and the main
        // logo preference at OFF.
        assertEquals("OFF", Prefs.getStringById(R.string.preference_mainlogo_on));
    }
}
