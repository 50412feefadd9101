/*
 * Keeps a screen size and a text size set by callers and derives pixel sizes from the screen size;
 * all three start at 0, so every getter returns 0 until they are set.
 */
package com.priderex.android.shell.sample.layout;

/**
 * Screen size in px and a text size in dp for the sample test screens. The screen size must be set
 * before any getter is read.
 */
public final class ScreenMetrics {
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float textSize = 0;

    public static void setScreenWidth(int width) { screenWidth = width; }
    public static void setScreenHeight(int height) { screenHeight = height; }
    public static void setTextSize(float size) { textSize = size; }

    // Base text size in px; the caller divides it by the density factor to get dp.
    public static int getBaseTextSize() { return Math.min(screenWidth, screenHeight) / 20; }
    public static float getTextSize() { return textSize; }

    /**
     * On a 1080 by 1920 screen the button is 540 by 192 px and the image 540 px.
     */
    public static int getButtonWidth() { return screenWidth / 2; }
    public static int getButtonHeight() { return screenHeight / 10; }
    public static int getImageSize() { return screenWidth / 2; }
}
