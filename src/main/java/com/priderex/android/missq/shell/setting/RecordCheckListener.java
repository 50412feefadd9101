/*
 * Checked-change listener bound to a RecordActivity; it keeps the activity reference and leaves
 * every change unhandled.
 */
package com.priderex.android.missq.shell.setting;

import android.widget.CompoundButton;

final class RecordCheckListener
    implements CompoundButton.OnCheckedChangeListener {

	final RecordActivity activity;
    RecordCheckListener(RecordActivity activity) {
        this.activity = activity;
    }

	@Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
		;
    }

}
