/*
 * Shared harness for the UI tests. start brings up the portal, unplugs the probe, builds
 * Activity_Main and waits for its tabs. waitFor and waitInTime alternate short real sleeps with
 * main-looper runs, so the app's own threads and the UI work they post both move forward. The
 * remaining helpers send touch events or switch tabs and then run a fixed slice of looper time, so
 * their effects are visible when they return.
 */
package com.priderex.android.missq;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.priderex.android.missq.status.AudioFingerprint;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.missq.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import portal.Portal;
import probe.Probe;

/**
 * Starts the app in its host the way the launcher does, with the portal and the probe stand-ins,
 * and runs the main looper while the app's own threads work. Tests extend it to stop the audio
 * after each one.
 */
public class AppHost {
    /** The user manual's page on the portal stand-in, also the link of its feeds' first items. */
    public static final String MANUAL = "http://www.skincare.example/Doc/MissQ/UserManual/index.html";
    /** The four feed paths that the service links name (deals, activity, news, im). */
    public static final String[] FEEDS = {"/etc/json/deals.json", "/etc/json/activity.json", "/etc/json/news.json", "/etc/json/im.json"};

    /** Launches Activity_Main and waits until the splash has given way to the five tabs. */
    public static Activity_Main start() throws Exception {
        // The portal and the probe are set before the activity is built, so the launch already
        // finds them in this state.
        Portal.start();
        Probe.unplug();
        // setup() carries the activity through create, start and resume, but the tab host appears
        // only once the splash is over, hence the wait.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        waitFor(() -> main.findViewById(R.id.tabHost) != null);
        return main;
    }

    /** Runs what the main looper has due within the next milliseconds of its clock. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets real threads (splash, recorder, downloads) work and the looper run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // There is a 40 s real-time budget, and the test fails instead of hanging if the condition
        // never holds.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not reached");
            // The sleep gives real threads time to post their work. idle() then runs only what is
            // already due and leaves the looper's clock where it is.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Like waitFor, but the looper's clock keeps pace with real time, so handler delays run as on a device. */
    public static void waitInTime(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not reached");
            Thread.sleep(20);
            // idle(20) moves the looper clock on by the same 20 ms just slept, so delayed messages
            // come due at about real-time pace.
            idle(20);
        }
    }

    /**
     * Switches the tab, then runs 200 ms of looper time so the new tab's content is in place when
     * this returns.
     */
    public static TabHost openTab(Activity_Main main, int index) {
        TabHost tabs = main.findViewById(R.id.tabHost);
        tabs.setCurrentTab(index);
        idle(200);
        return tabs;
    }

    /** A quick swipe over the view by dx, dy pixels (positive: right, down). */
    public static void swipe(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The start point keeps the whole stroke at 10 px or more. For dx = -300, x runs from 310
        // to 10; for dx = 60, x runs from 10 to 70.
        float x = Math.max(10, 10 - dx), y = Math.max(10, 10 - dy);
        // Down, a midpoint move and up all fall within 100 ms of one down time, which keeps the
        // stroke fast.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(100);
    }

    /** Taps the newest point of the Record tab's chart, drawn one step left of the x axis' end; returns the latest dialog. */
    public static Dialog tapNewestPoint(Activity_Main main) {
        // x is nine spacings right of the chart's origin, plus one pixel, and y is the base line.
        int x = ScreenMetrics.getBaseX() + ScreenMetrics.getChartOffsetX() + 9 * ScreenMetrics.getSpacing() + 1;
        // A lone ACTION_DOWN is all the chart gets here, and that is enough for the dialog
        // returned below.
        main.findViewById(R.id.img_chart).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, ScreenMetrics.getBaseY(), 0));
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    /** Stops the library and waits for its recording threads, so none outlives the test. */
    @After
    public void stopAudio() throws InterruptedException {
        AudioFingerprint.stopRecording();
        // Every thread by that name is joined, so none is still recording when the next test
        // starts.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("AudioRecorder Thread")) t.join();
    }

    /** As Android's TabHost, and unlike Robolectric's, a switch to the tab already shown does nothing. */
    @Implements(TabHost.class)
    public static class SameTabShadow extends ShadowTabHost {
        @Implementation
        protected void setCurrentTab(int index) {
            // ShadowTabHost's private currentTab is read by reflection, and only a different index
            // is passed on.
            if (index != (int) ReflectionHelpers.getField(this, "currentTab")) super.setCurrentTab(index);
        }
    }
}
