/*
 * Declares the measurement library's contract. Callers start it with a listener that receives
 * update codes, read raw ratios and a score, classify contact against a sensitivity baseline, and
 * turn age, gender and score into values.
 */
package com.priderex.android.missq.lib;

public interface IMissQLib {

    public interface IMissQLibListener {
        /**
         * Every code passed to onUpdate is one of these distinct values, so handlers compare them
         * with ==.
         */
        public static final int
                UPDATE_STARTAGAIN       = 0xA0010005,
                UPDATE_START            = 0xA0010004,
                UPDATE_SUPPORTED        = 0xA0010003,
                UPDATE_UNSUPPORTED      = 0xA0010002,
                UPDATE_CONNECTED        = 0xA0010009,
                UPDATE_BATTERY_LOW        = 0xA0010007,
                UPDATE_FAILED           = 0xA0010008,
                UPDATE_SUCCESSED        = 0xA0010006;

        void onUpdate(int type);
    }
    public interface IQSkinStatus {
        public static final int
                MISSQ_Status_OK = 1,
                MISSQ_Status_NOTSkin = 2,
                MISSQ_Status_ActivationLacking = 3;
    }
    /**
     * stop
     * @return  false or true
     */
    boolean stop();

    void setObjectStatus();

    /**
     * getObjectStatus
     *
     * @return  int status
     * @see     IQSkinStatus
     *
     */
    int getObjectStatus();

    /**
     * start
     * @param   listener listener for update events
     * @return  false or true
     */
    boolean start(IMissQLibListener listener);
    /**
     * skinLevel is the score from calcSkinLevel; MissQLib maps gender and age to buckets before
     * scoring.
     */
    int[] getSkinValue(int age, int gender, float skinLevel);
    float calcSkinLevel();
    float[] getSensitivityRaw();
    float setAutoSensitivity();
    void setSensitivityRaw(float[] sensitivityRaw);
    void loadDefault();
    boolean getNoise();
}
