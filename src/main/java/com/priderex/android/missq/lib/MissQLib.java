/*
 * Wraps one static AudioFingerprint core. start stores the caller's listener and starts the core
 * with this object as relay, so core updates pass through onUpdate to that listener.
 * getObjectStatus compares the core's ratios with a static sensitivity baseline that the setters
 * and loadDefault replace or reset, and every field is shared by all instances.
 */
package com.priderex.android.missq.lib;

import android.content.Context;
import android.util.Base64;

import com.priderex.android.missq.status.AudioFingerprint;
import com.priderex.android.missq.status.UpdateListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class MissQLib implements UpdateListener, IMissQLib {

    @Override
    public void onUpdate(int updateState) {
        // Requires start to have run first, otherwise updateListener is null.
        updateListener.onUpdate(updateState);
    }
    /**
     * Static, so each constructor replaces the core for every instance.
     */
    private static AudioFingerprint core = null;
    public MissQLib(Context context) {
        this.context = context;
        this.core = new AudioFingerprint(context);
        callback = this;
    }
    public String getRaw() {
        return context.getPackageName() + core.getEncodedStatus();
    }
    /**
     * Returns the seven parsed fields only when Phase equals the encoded status length and all
     * seven parse as hex; otherwise it returns the fallback array.
     */
    public int[] getRaw(int Phase) {
        ArrayList<String> values = new ArrayList<String>();
        ArrayList<String> Keys = new ArrayList<String>(Arrays.asList("D_0_H", "D_0_M", "D_0_L", "D_1_H", "D_1_M", "D_1_L", "D_2_S"));
        String etl = core.getEncodedStatus();
        values = decodeEtl(etl, Keys);

        int d0h = 0x16, d0m = 0x10, d0l = 0x0D;
        int d1h = 0x01, d1m = 0x00, d1l = 0x00;
        int d2s = 0x34;

        try {
            d0h = Integer.parseInt(values.get(0), 16);
            d0m = Integer.parseInt(values.get(1), 16);
            d0l = Integer.parseInt(values.get(2), 16);

            d1h = Integer.parseInt(values.get(3), 16);
            d1m = Integer.parseInt(values.get(4), 16);
            d1l = Integer.parseInt(values.get(5), 16);

            d2s = Integer.parseInt(values.get(6), 16);
        } catch (Exception e) { Phase = etl.length() - 1; }

        if (Phase == etl.length()) {
            return new int[] {d0h, d0m, d0l, d1h, d1m, d1l, d2s};
        } else {
            return new int[] {0x16, 0x10, 0x0D, 0x01, 0x00, 0x00, 0x34};
        }
    }
    // Decodes reversed Base64 JSON and collects the values of the given keys in order.
    private static ArrayList<String> decodeEtl(String base64, ArrayList<String> keys) {
        ArrayList<String> values = new ArrayList<String>();
        byte[] xml = Base64.decode(new StringBuffer(base64).reverse().toString(), Base64.NO_WRAP);
        // Any JSON failure returns the values gathered so far, so the list may be shorter than
        // keys.
        try {
            String json = new String(xml, "UTF-8");
            JSONObject jObj = new JSONObject(json);
            for ( int t = 0; t < keys.size() ; ++t)
                values.add(t, jObj.getString(keys.get(t)));
            return values;
        } catch (Exception e){
            return values;
        }
    }
    @Override
    public int getObjectStatus() {
        // Ratios near the baseline mean no contact: the first within 0.05 (strict), the others
        // within 1.0 (inclusive). Example: baseline {0.85, 1.0, 0} and ratios {0.87, 1.6, 0.9}
        // give NOTSkin.
        float[] ratios = core.getRatios();
        boolean firstClose = Math.abs(ratios[0] - sensitivity[0]) < 0.05;
        boolean secondClose = Math.abs(ratios[1] - sensitivity[1]) <= 1.0f;
        boolean thirdClose = Math.abs(ratios[2] - sensitivity[2]) <= 1.0f;
        if (firstClose && secondClose && thirdClose) return IQSkinStatus.MISSQ_Status_NOTSkin;
        else return core.isStable() ? IQSkinStatus.MISSQ_Status_ActivationLacking : IQSkinStatus.MISSQ_Status_OK;
    }
    @Override
    public int[] getSkinValue(final int age, int gender, final float skinLevel) {

        int skintype = 1;
        int agegrp = 0;

        // Gender 2 maps to skin type 2, gender 1 to 3, and any other value keeps 1.
        if (gender == 2) skintype = 2;
        if (gender == 1) skintype = 3;

        // Ages under 18 become 18. The groups are 0 up to 30, then 1 to 4 for 31–40, 41–50, 51–60
        // and 61 up. Example: age 45 gives agegrp 2.
        final int Y = age < 18 ? 18 : age;

        if (Y >= 31 && Y <= 40)
            agegrp = 1;
        else if (Y >= 41 && Y <= 50)
            agegrp = 2;
        else if (Y >= 51 && Y <= 60)
            agegrp = 3;
        else if (Y >= 61)
            agegrp = 4;

        // The cast truncates, so a level of 3.9 is passed as 3.
        return core.computeScores(skintype, agegrp, (int) skinLevel);
    }
    @Override
    public float calcSkinLevel() {
        return core.getScore();
    }
    @Override
    public void setObjectStatus() {

    }
    @Override
    public float[] getSensitivityRaw() {
        return core.getRatios();
    }
    @Override
    public float setAutoSensitivity() {
        // The current ratios become the baseline that getObjectStatus compares against.
        sensitivity = core.getRatios().clone();
        return sensitivity[0];
    }
    @Override
    public boolean start(IMissQLibListener listener) {
        // The listener is stored before core.start, so updates the core delivers through onUpdate
        // find a listener.
        updateListener = listener;
        return core.start(callback);
    }
    @Override
    public void setSensitivityRaw(float[] sensitivityRaw) {
        MissQLib.sensitivity = sensitivityRaw.clone();
    }
    @Override
    public void loadDefault() {
        sensitivity[0] = 0.85f;
        sensitivity[1] = 1.0f;
        sensitivity[2] = 0f;
    }
    @Override
    public boolean stop(){
        return core.stopRecording();
    }
    @Override
    public boolean getNoise(){
        return core.isBadChecksum();
    }
    private static Context context = null;
    private static IMissQLibListener updateListener = null;
    private static UpdateListener callback = null;
    private static float sensitivity[] = {0.85f, 1.0f, 0f};
}
