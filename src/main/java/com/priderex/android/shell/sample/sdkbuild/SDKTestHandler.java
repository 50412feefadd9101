/*
 * Turns each measurement state that SDKTestActivity.onUpdate packed into arg1 into screen changes,
 * running on the looper the handler was created on. Success and failure both end a run: they write
 * the result text and image, then set the static idle flag back and re-enable the button. The
 * start state only logs, and any other state swaps in the b1 image.
 */
package com.priderex.android.shell.sample.sdkbuild;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.android.missq.lib.IMissQLib.IMissQLibListener;
import com.priderex.missq.R;

final class SDKTestHandler extends Handler {
  final SDKTestActivity activity;

  SDKTestHandler(SDKTestActivity act) {
    this.activity = act;
  }

  public final void handleMessage(Message message) {
    // getResults must hold at least five values here, or indexing throws; for example {3, 12, 7,
    // 0, 45} shows "TEST : 03 12 07 00 45".
    if (message.arg1 == IMissQLibListener.UPDATE_SUCCESSED) {
      // show the first five result values
      int[] results = this.activity.measurer.getResults();

      ((TextView) this.activity.findViewById(R.string.preference_unknown)).setText("TEST : " + String.format("%02d %02d %02d %02d %02d", new Object[] {Integer.valueOf(results[0]), Integer.valueOf(results[1]), Integer.valueOf(results[2]), Integer.valueOf(results[3]), Integer.valueOf(results[4])}).toUpperCase());

      ((ImageView) this.activity.findViewById(R.string.preference_file_key)).setImageResource(R.drawable.arrow);

      // idle is static on SDKTestActivity, so this write is the same flag SDKTestClickListener
      // checks; it is set before setEnabled reads it.
      this.activity.idle = true;
      this.activity.findViewById(R.string.preference_author).setEnabled(this.activity.idle);
    } else if ((message.arg1 == IMissQLibListener.UPDATE_FAILED) || (message.arg1 == IMissQLibListener.UPDATE_UNSUPPORTED)) {
      ((TextView) this.activity.findViewById(R.string.preference_unknown)).setText("TEST FAIL");
      ((ImageView) this.activity.findViewById(R.string.preference_file_key)).setImageResource(R.drawable.b3);
      this.activity.idle = true;
      this.activity.findViewById(R.string.preference_author).setEnabled(this.activity.idle);
    } else if (message.arg1 == IMissQLibListener.UPDATE_SUPPORTED) {
      // Only logs, leaving the views as the click set them.
      Log.i("SDKTestActivity", "QMeasure UPDATE_START");
    } else {
      ((ImageView) this.activity.findViewById(R.string.preference_file_key)).setImageResource(R.drawable.b1);
    }
  }
}
