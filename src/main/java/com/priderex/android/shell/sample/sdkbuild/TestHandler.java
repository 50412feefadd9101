/*
 * Runs on the looper TestActivity's handler was bound to, receiving each state that onUpdate
 * packed into arg1. A success or failure ends the test: it writes the result text and image, then
 * sets the static idle flag back and re-enables the button, which TestClickListener needs before
 * it will start another measurement.
 */
package com.priderex.android.shell.sample.sdkbuild;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.android.missq.lib.IMissQLib.IMissQLibListener;
import com.priderex.missq.R;

/**
 * Maps the state in arg1 to view updates. There is no separate start branch, so every other state,
 * including UPDATE_SUPPORTED, shows b1.
 */
final class TestHandler extends Handler {
  final TestActivity activity;

  TestHandler(TestActivity act) {
    this.activity = act;
  }

  public final void handleMessage(Message message) {
    // Needs at least five results or indexing throws; for example {5, 17, 0, 9, 42} shows "TEST :
    // 05 17 00 09 42".
    if (message.arg1 == IMissQLibListener.UPDATE_SUCCESSED) {
      // show the first five result values
      int[] results = this.activity.measurer.getResults();

      ((TextView) this.activity.findViewById(R.string.preference_unknown)).setText("TEST : " + String.format("%02d %02d %02d %02d %02d", new Object[] {Integer.valueOf(results[0]), Integer.valueOf(results[1]), Integer.valueOf(results[2]), Integer.valueOf(results[3]), Integer.valueOf(results[4])}));

      ((ImageView) this.activity.findViewById(R.string.preference_file_key)).setImageResource(R.drawable.arrow);

      // idle is written before setEnabled reads it, so the button's state follows the flag.
      this.activity.idle = true;
      this.activity.findViewById(R.string.preference_author).setEnabled(this.activity.idle);
    } else if ((message.arg1 == IMissQLibListener.UPDATE_FAILED) || (message.arg1 == IMissQLibListener.UPDATE_UNSUPPORTED)) {
      ((TextView) this.activity.findViewById(R.string.preference_unknown)).setText("TEST FAIL");
      ((ImageView) this.activity.findViewById(R.string.preference_file_key)).setImageResource(R.drawable.b3);
      this.activity.idle = true;
      this.activity.findViewById(R.string.preference_author).setEnabled(this.activity.idle);
    } else {
      ((ImageView) this.activity.findViewById(R.string.preference_file_key)).setImageResource(R.drawable.b1);
    }
  }
}
