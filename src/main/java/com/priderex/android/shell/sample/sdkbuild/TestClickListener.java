package com.priderex.android.shell.sample.sdkbuild;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.missq.R;

final class TestClickListener implements View.OnClickListener {
  final TestActivity activity;

  TestClickListener(TestActivity act) {
    this.activity = act;
  }

  public final void onClick(View view) {
    // Ignored while a test runs; idle is cleared here and set back by TestHandler on
    // success or failure.
    if (this.activity.idle) {
      this.activity.idle = false;
      this.activity.findViewById(R.string.preference_author).setEnabled(this.activity.idle);
      ((TextView) this.activity.findViewById(R.string.preference_unknown)).setText(R.color.grey_dark_strong);
      ((ImageView) this.activity.findViewById(R.string.preference_file_key)).setBackgroundColor(Color.WHITE);
      // Passes the static updateListener, set to the activity in onCreate, to receive state
      // updates.
      this.activity.measurer.start(this.activity.updateListener);
    }
  }
}
