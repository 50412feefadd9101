package com.priderex.android.shell.sample.sdkbuild;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.android.missq.status.SleepUtil;
import com.priderex.missq.R;

final class SDKTestClickListener implements View.OnClickListener, Runnable {
  final SDKTestActivity activity;

  SDKTestClickListener(SDKTestActivity act) {
    this.activity = act;
  }

  public final void onClick(View view) {
    // Acts only when idle; clearing idle first disables the button and turns further clicks
    // into no-ops until the handler sets it back.
    if (this.activity.idle) {
      this.activity.idle = false;
      this.activity.findViewById(R.string.preference_author).setEnabled(this.activity.idle);
      ((TextView) this.activity.findViewById(R.string.preference_unknown)).setText(R.color.grey_dark_strong);
      ((ImageView) this.activity.findViewById(R.string.preference_file_key)).setBackgroundColor(Color.WHITE);
      // repeats measurement cycles without end on a thread of its own, so the screen keeps answering
      new Thread(this).start();
    }
  }

  /** Repeats measurement cycles without end, waiting for each one to finish. */
  public final void run() {
    do {
      Runtime runtime = Runtime.getRuntime();
      Log.i("MEM", "Memory = " + (runtime.totalMemory() - runtime.freeMemory()));
      Log.i("SDKTestActivity", "QMeasure start");
      // Updates go to the static updateListener set in onCreate.
      this.activity.measurer.start(this.activity.updateListener);
      SleepUtil.sleep(1000);
      // Spins, calling stopRecording repeatedly until it returns true.
      do ;
      while (!this.activity.measurer.stopRecording());
      Log.i("SDKTestActivity", "QMeasure stop 1");
      Log.i("SDKTestActivity", "QMeasure getResult");
      // The return value is unused here; the handler fetches the results again on the success
      // state.
      this.activity.measurer.getResults();
    }
    while (true);
  }
}
