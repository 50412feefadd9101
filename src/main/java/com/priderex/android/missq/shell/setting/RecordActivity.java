/*
 * Activity that lets the user pick minimum, maximum and optimal levels for subwoofer, treble and
 * bass, each shown as the label of its own button. The working copies start from ToneDefaults when
 * the activity object is constructed. onCreate finds each copy's position in its ToneRanges choice
 * list, and setRangeValue writes that choice back into the copy and onto the button. ApplyOnClick
 * copies all nine values into ToneDefaults and closes the activity; leaving any other way discards
 * them.
 */
package com.priderex.android.missq.shell.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.priderex.android.missq.shell.setting.tone.ToneDefaults;
import com.priderex.android.missq.shell.setting.tone.ToneRanges;
import com.priderex.missq.R;

public class RecordActivity extends Activity { 
    private final String TAG = "RecordActivity";
    /**
     * Slots are fixed: 0 is min, 1 is max, 2 is optimal. They are read from ToneDefaults at
     * construction, so a new activity starts from the last applied values.
     */
    private final String[] trebleValues = { ToneDefaults.trebleMin, ToneDefaults.trebleMax, ToneDefaults.trebleOpt };
    private final String[] subwooferValues = { ToneDefaults.subwooferMin, ToneDefaults.subwooferMax, ToneDefaults.subwooferOpt };
    private final String[] bassValues = { ToneDefaults.bassMin, ToneDefaults.bassMax, ToneDefaults.bassOpt };
        
    /**
     * Compares with ==, so only the same String object matches; string literals with equal text
     * are interned as one object, so subwooferOpt "4" is found at index 9 of fullLevels. With
     * several matches the last one wins, and with none it returns 0, the first choice.
     */
    private static int indexOf(String[] collection, String item) {
    	int i;
    	int index = 0;
    	
    	for (i = 0; i < collection.length; i++)
    		if (item == collection[i])
    			index = i;
    	
    	return index;
    }
    
    /**
     * Measures and constraints are also matched by reference against the ToneRanges fields. Any
     * constraint other than MIN or MAX is treated as optimal, and a measure that matches none
     * leaves choices empty and resId at -1.
     */
    private void setRangeValue(String measure, String constraint, int index) {
        String[] choices = new String[0];
        int resId = -1;

        if (measure == ToneRanges.subwoofer) {

            if (constraint == ToneRanges.MIN) {
            	choices = ToneRanges.subwooferMinChoices;
            	subwooferValues[0] = choices[index];
                resId = R.id.btn_subwoofer_min;
            }
           	else
            if (constraint == ToneRanges.MAX) {
            	choices = ToneRanges.subwooferMaxChoices;
            	subwooferValues[1] = choices[index];
                resId = R.id.btn_subwoofer_max;
            }
           	else {
            	choices = ToneRanges.subwooferOptChoices;
            	subwooferValues[2] = choices[index];
                resId = R.id.btn_subwoofer_opt;
            }

        } else
        if (measure == ToneRanges.treble) {

            if (constraint == ToneRanges.MIN) {
            	choices = ToneRanges.trebleMinChoices;
            	trebleValues[0] = choices[index];
                resId = R.id.btn_treble_min;
            }
           	else
            if (constraint == ToneRanges.MAX) {
            	choices = ToneRanges.trebleMaxChoices;
            	trebleValues[1] = choices[index];
                resId = R.id.btn_treble_max;
            }
           	else {
            	choices = ToneRanges.trebleOptChoices;
            	trebleValues[2] = choices[index];
                resId = R.id.btn_treble_opt;
            }
        } else
        if (measure == ToneRanges.bass) {
        	
            if (constraint == ToneRanges.MIN) {
            	choices = ToneRanges.bassMinChoices;
            	bassValues[0] = choices[index];
                resId = R.id.btn_bass_min;
            }
           	else
            if (constraint == ToneRanges.MAX) {
            	choices = ToneRanges.bassMaxChoices;
            	bassValues[1] = choices[index];
                resId = R.id.btn_bass_max;
            }
           	else {
            	choices = ToneRanges.bassOptChoices;
            	bassValues[2] = choices[index];
                resId = R.id.btn_bass_opt;
            }
        }

        // Failures in finding, casting or labelling the button, including indexing the empty
        // array, are swallowed and leave the label as it was.
        try {
        	((Button) findViewById(resId)).setText(String.valueOf(choices[index]));
        } catch (Exception ex) {
        }
    }

    CompoundButton.OnCheckedChangeListener checkedListener = new RecordCheckListener(this);

    /**
     * Takes a View so it can serve as a click handler; writes the working values into the shared
     * ToneDefaults before finish(), so later readers see them.
     */
    public void ApplyOnClick(View v) {
        ToneDefaults.bassMin = bassValues[0];
        ToneDefaults.bassMax = bassValues[1];
        ToneDefaults.bassOpt = bassValues[2];

        ToneDefaults.trebleMin = trebleValues[0];
        ToneDefaults.trebleMax = trebleValues[1];
        ToneDefaults.trebleOpt = trebleValues[2];

        ToneDefaults.subwooferMin = subwooferValues[0];
        ToneDefaults.subwooferMax = subwooferValues[1];
        ToneDefaults.subwooferOpt = subwooferValues[2];

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setRangeValue, which looks up the buttons by id.
        setContentView(R.layout.dialog_measure);

        // Example: a subwooferValues[0] of "-5" gives index 0 of negativeLevels, so the min button
        // reads -5 and the slot keeps the same string.
        setRangeValue(ToneRanges.subwoofer, ToneRanges.MIN, indexOf(ToneRanges.subwooferMinChoices, subwooferValues[0]));
        setRangeValue(ToneRanges.subwoofer, ToneRanges.MAX, indexOf(ToneRanges.subwooferMaxChoices, subwooferValues[1]));
        setRangeValue(ToneRanges.subwoofer, ToneRanges.OPTIMAL, indexOf(ToneRanges.subwooferOptChoices, subwooferValues[2]));

        setRangeValue(ToneRanges.treble, ToneRanges.MIN, indexOf(ToneRanges.trebleMinChoices, trebleValues[0]));
        setRangeValue(ToneRanges.treble, ToneRanges.MAX, indexOf(ToneRanges.trebleMaxChoices, trebleValues[1]));
        setRangeValue(ToneRanges.treble, ToneRanges.OPTIMAL, indexOf(ToneRanges.trebleOptChoices, trebleValues[2]));

        setRangeValue(ToneRanges.bass, ToneRanges.MIN, indexOf(ToneRanges.bassMinChoices, bassValues[0]));
        setRangeValue(ToneRanges.bass, ToneRanges.MAX, indexOf(ToneRanges.bassMaxChoices, bassValues[1]));
        setRangeValue(ToneRanges.bass, ToneRanges.OPTIMAL, indexOf(ToneRanges.bassOptChoices, bassValues[2]));
    }
}
