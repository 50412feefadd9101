/*
 * Seek bar handler that saves the chosen sensitivity as progress ÷ 100 into the first sensitivity
 * preference.
 */
package com.priderex.android.missq.shell.dialog;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

final class SensitivitySeekListener implements OnSeekBarChangeListener {
	final SensitivityDialog owner;

	SensitivitySeekListener(SensitivityDialog _owner) {
		this.owner = _owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 75 gives 0.75f, stored as "0.75". Progress 0 stores nothing, so the earlier
		// value is kept.
		final float sensitivity = progress / 100.0f;
		if (sensitivity != 0.0f) {
			Prefs.putStringById(R.string.preference_sensitivity_setting_1,
					Float.toString(sensitivity));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
