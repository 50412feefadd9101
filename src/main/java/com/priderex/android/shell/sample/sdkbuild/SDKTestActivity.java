package com.priderex.android.shell.sample.sdkbuild;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.priderex.android.missq.status.AudioFingerprint;
import com.priderex.android.missq.status.UpdateListener;
import com.priderex.android.shell.sample.layout.LayoutSizer;
import com.priderex.android.shell.sample.layout.ScreenMetrics;
import com.priderex.missq.R;

public class SDKTestActivity extends Activity implements UpdateListener {
  /**
   * Static flag: true means idle, so a click may start a test; the handler sets it back to true
   * when a run ends.
   */
  static boolean idle = true;
  static UpdateListener updateListener;
  final View.OnClickListener clickListener = new SDKTestClickListener(this);
  AudioFingerprint measurer;
  private final Handler handler = new SDKTestHandler(this);

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.accessory_item_list);
    int density = this.getResources().getDisplayMetrics().densityDpi;
    // 160 dpi is Android's baseline density, the divisor for densityDpi.
    int baseDensity = DisplayMetrics.DENSITY_DEFAULT;
    int widthPx = this.getWindowManager().getDefaultDisplay().getWidth();
    // Screen size is stored before any ScreenMetrics size getter is read below.
    ScreenMetrics.setScreenWidth(widthPx);
    int heightPx = this.getWindowManager().getDefaultDisplay().getHeight();
    ScreenMetrics.setScreenHeight(heightPx);
    // density factor, fractions kept, so a screen below 160 dpi divides by less than 1, not 0
    float fontScale = ScreenMetrics.getBaseTextSize() / ((float) density / baseDensity);
    // Example: 240 dpi gives factor 1.5, two thirds of the base size; 480 dpi gives factor 3, a
    // third of it.
    ScreenMetrics.setTextSize(fontScale);
    LayoutSizer.setSize(this.findViewById(R.string.preference_author).getLayoutParams(), ScreenMetrics.getButtonWidth(), ScreenMetrics.getButtonHeight());
    LayoutSizer.setSize(this.findViewById(R.string.preference_file_key).getLayoutParams(), ScreenMetrics.getImageSize(), ScreenMetrics.getImageSize());
    ((TextView) this.findViewById(R.string.preference_author)).setTextSize(ScreenMetrics.getTextSize());
    ((TextView) this.findViewById(R.string.preference_unknown)).setTextSize(ScreenMetrics.getTextSize());
    this.measurer = new AudioFingerprint(this);
    // Must be set before the click listener is attached, because a click passes this static to
    // start.
    updateListener = this;
    this.findViewById(R.string.preference_author).setOnClickListener(this.clickListener);
  }

  protected void onDestroy() {
    super.onDestroy();
    // Ends the process, so statics such as idle and updateListener start fresh on the next
    // launch.
    System.exit(0);
  }

  /**
   * The state travels in arg1, so SDKTestHandler updates the views on the handler's looper thread,
   * not the caller's.
   */
  public void onUpdate(int state) {
    Message updateMessage = this.handler.obtainMessage();
    updateMessage.arg1 = state;
    this.handler.sendMessage(updateMessage);
  }
}
