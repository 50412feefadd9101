/*
 * Converts a screen size and a base font into every pixel and dp size the screens use, each one a
 * fraction of the width w(), the height h() or font(). Stored sizes win when above 0; otherwise
 * the system display metrics are read on each call, so the values follow the display until a size
 * is set. All methods are static, and the int ones truncate, e.g. w / 80 on 1080 px gives 13, not
 * 13.5. The examples below assume 1080 by 1920 px and an 18 dp font.
 */
package com.priderex.android.util;

import android.content.res.Resources;

/**
 * Pixel sizes derived from the screen and text sizes (dp) derived from the base font size.
 * Activity_Main stores the screen size and the font size at start; before that the system display
 * is used. Several names stand for one size; those return the getter they share.
 */
public final class ScreenMetrics {
    /**
     * 0 means unset; any value of 0 or below makes w(), h() or font() fall back to the display.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float fontSize = 0;

    /**
     * Checked on every call, so a later setScreenWidth takes effect for all getters at once.
     */
    private static int w() {
        return screenWidth > 0 ? screenWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private static int h() {
        return screenHeight > 0 ? screenHeight : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The fallback divides the base font in px by the density, e.g. 54 px at density 3 gives 18
     * dp; it goes through w() and h(), so a stored screen size also feeds it.
     */
    private static float font() {
        return fontSize > 0 ? fontSize : getBaseFontSize() / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Setting 0 sends a value back to its fallback.
     */
    public static void setScreenWidth(int width) { screenWidth = width; }
    public static void setScreenHeight(int height) { screenHeight = height; }
    public static void setFontSize(float size) { fontSize = size; }

    // Screen, base font (px) and the shared bar / row sizes
    public static int getScreenWidth() { return w(); }
    public static int getScreenHeight() { return h(); }
    public static int screenWidth() { return w(); }
    public static int screenHeight() { return h(); }
    /**
     * A twentieth of the shorter side, e.g. min(1080, 1920) / 20 gives 54 px.
     */
    public static int getBaseFontSize() { return Math.min(w(), h()) / 20; }
    /**
     * A tenth of the height, 192 px; every bar-height alias and verticalMargin return it.
     */
    public static int getBarHeight() { return h() / 10; }
    public static int getTitleBarHeight() { return getBarHeight(); }
    public static int titleBarHeight() { return getBarHeight(); }
    public static int tabBarHeight() { return getBarHeight(); }
    public static int barHeight() { return getBarHeight(); }
    public static int verticalMargin() { return getBarHeight(); }
    /**
     * A twelfth of the height, 160 px, shared by the row, line and title heights.
     */
    public static int getRowHeight() { return h() / 12; }
    public static int rowHeight() { return getRowHeight(); }
    public static int lineHeight() { return getRowHeight(); }
    public static int titleHeight() { return getRowHeight(); }
    public static int getBarWidth() { return w(); }
    public static int getTitleBarWidth() { return w(); }
    /**
     * 135 px here, 270 for getButtonWidth and 360 for getWideButtonWidth.
     */
    public static int getButtonSize() { return w() / 8; }
    public static int buttonSize() { return getButtonSize(); }
    public static int getButtonWidth() { return w() / 4; }
    public static int buttonWidth() { return getButtonWidth(); }
    public static int getWideButtonWidth() { return w() / 3; }
    public static int wideButtonWidth() { return w() / 4; }
    /**
     * An eightieth of the width, truncated: 1080 / 80 gives 13.
     */
    public static int margin() { return w() / 80; }
    /**
     * The bar height less a margin on each side: 192 - 26 = 166 px.
     */
    public static int buttonHeight() { return getBarHeight() - 2 * margin(); }

    // Text sizes (dp)
    public static int getTextSize() { return Math.round(font()); }
    /**
     * Titles and buttons are a quarter larger than body text, 22.5 dp for 18; getTextSize above
     * rounds the font itself to whole dp, e.g. 18.5 gives 19.
     */
    public static float getTitleTextSize() { return font() * 1.25f; }
    public static float titleTextSize() { return getTitleTextSize(); }
    public static float getTextSizeTitle() { return getTitleTextSize(); }
    public static float titleSize() { return getTitleTextSize(); }
    public static float getFontScale() { return getTitleTextSize(); }
    public static float getButtonTextSize() { return getTitleTextSize(); }
    public static float largeTextSize() { return font() * 1.2f; }
    public static float bodyTextSize() { return font(); }
    public static float normalTextSize() { return font(); }
    public static float defaultTextSize() { return font(); }
    public static float getContentTextSize() { return font(); }
    public static float getHeaderTextSize() { return font(); }
    public static float getTextSizeNormal() { return font(); }
    public static float getTextSizeItem() { return font(); }
    public static float getTextSizeLabel() { return font(); }
    public static float getItemTextSize() { return font(); }
    public static float itemTextSize() { return font(); }
    public static float buttonTextSize() { return font(); }
    public static float backTextSize() { return font(); }
    public static float messageTextSize() { return font(); }
    public static float labelTextSize() { return font(); }
    public static float valueTextSize() { return font(); }
    public static float infoTextSize() { return font(); }
    public static float suggestionTabTextSize() { return font(); }
    /**
     * Small texts are four fifths of the font, 14.4 dp for 18; the tab text below is three
     * quarters, 13.5 dp.
     */
    public static float smallTextSize() { return font() * 0.8f; }
    public static float getSmallTextSize() { return smallTextSize(); }
    public static float smallInfoTextSize() { return smallTextSize(); }
    public static float timeTextSize() { return smallTextSize(); }
    public static float recordTextSize() { return smallTextSize(); }
    public static float getTabTextSize() { return font() * 0.75f; }

    // Splash, manual, promotion, web dialog and tab bar
    public static int getMarginSize() { return w() / 40; }
    /**
     * getMarginSize and the margins that return it are a fortieth of the width, 27 px.
     */
    public static int getButtonMargin() { return getMarginSize(); }
    public static int getBackButtonMargin() { return getMarginSize(); }
    /**
     * A quarter of the width, 270 px, returned for both threshold and distance.
     */
    public static int getSwipeThreshold() { return w() / 4; }
    public static int getSwipeDistance() { return getSwipeThreshold(); }
    public static int getBottomOffset() { return w() / 2; }
    public static int getBackgroundWidth() { return w(); }
    /**
     * The background is the full screen, 1080 by 1920 px, and the list half the height, 960 px.
     */
    public static int getBackgroundHeight() { return h(); }
    public static int getListHeight() { return h() / 2; }
    public static int getPageCountWidth() { return w() / 3; }
    /**
     * Centres the page count in the bar: (1080 - 360) / 2 = 360 px on each side.
     */
    public static int getPageCountMargin() { return (getBarWidth() - getPageCountWidth()) / 2; }
    /**
     * Multiplying before dividing keeps the fraction exact: 192 * 3 / 4 gives 144 and 192 * 2 / 5
     * gives 76.
     */
    public static int getBackButtonSize() { return getBarHeight() * 3 / 4; }
    public static int getTabTextWidth() { return w() / 5; }
    public static int getTabTextHeight() { return getBarHeight() * 2 / 5; }
    public static int getTabIconSize() { return getBarHeight() / 2; }

    // Home page: header, W-square bubble area, ad text in the rest above the tab bar
    public static int headerHeight() { return getBarHeight(); }
    /**
     * The info row, UV icon and record icon heights are half the 192 px header, 96 px.
     */
    public static int infoRowHeight() { return headerHeight() / 2; }
    public static int uvIconSize() { return headerHeight() / 2; }
    /**
     * With the record icon width below, the icon is 135 wide by 96 tall.
     */
    public static int recordIconHeight() { return headerHeight() / 2; }
    public static int recordIconWidth() { return w() / 8; }
    public static int pauseButtonHeight() { return getButtonSize(); }
    /**
     * Three quarters of the width, 810 px; the frame beside it is 27 px.
     */
    public static int bubbleImageSize() { return w() * 3 / 4; }
    public static int bubbleFrameWidth() { return w() / 40; }
    /**
     * The bar and header heights added: 192 + 192 = 384 px.
     */
    public static int adTextOffset() { return getBarHeight() + headerHeight(); }
    public static int pageCountHeight() { return getBarHeight(); }
    public static int pageCountWidth() { return getPageCountWidth(); }
    /**
     * Side padding 27 px, top padding 1920 / 80 = 24 px, inner margin 54 px.
     */
    public static int sidePadding() { return w() / 40; }
    public static int topPadding() { return h() / 80; }
    public static int innerMargin() { return w() / 20; }
    public static int companyLinkBottomMargin() { return w() / 40; }
    public static int pauseRightMargin() { return w() / 40; }

    // Measure page: face spots, buttons and age panel below the title bar
    public static int spotIconSize() { return w() / 10; }
    /**
     * Spots are 192 px tall, the centre and tall spots 320 px, and the bottom inset 48 px.
     */
    public static int spotHeight() { return h() / 10; }
    public static int centerSpotHeight() { return h() / 6; }
    public static int tallSpotHeight() { return h() / 6; }
    public static int bottomInset() { return h() / 40; }
    public static int wideSpotWidth() { return w() / 3; }
    public static int narrowWidth() { return w() / 5; }
    /**
     * Five ninths of the height: 1920 * 5 / 9 = 9600 / 9, truncated to 1066 px.
     */
    public static int agePanelHeight() { return h() * 5 / 9; }
    public static int extraPanelWidth() { return w() / 8; }
    /**
     * A fortieth of the height, 48 px.
     */
    public static int topMargin() { return h() / 40; }

    // Record page: W-square chart, colour buttons, ad square in the rest above the tab bar
    public static int getMargin() { return w(); }
    public static int getControlsMarginTop() { return h() / 80; }
    public static int getControlsMarginBottom() { return h() / 80; }
    /**
     * The bar height plus both control margins: 192 + 24 + 24 = 240 px; adding the 135 px button
     * makes the bottom bar 375 px.
     */
    public static int getAdSpacing() { return getBarHeight() + getControlsMarginTop() + getControlsMarginBottom(); }
    public static int getBottomBarHeight() { return getAdSpacing() + getButtonSize(); }
    public static int getButtonMarginLeft() { return w() / 24; }
    /**
     * Zoom and bubble are 216 px, the position 432 by 180, the info margin 36, the info height 120
     * and the icon 108.
     */
    public static int getZoomSize() { return w() / 5; }
    public static int getBubbleSize() { return w() / 5; }
    public static int getPositionWidth() { return w() * 2 / 5; }
    public static int getPositionHeight() { return w() / 6; }
    public static int getInfoMargin() { return w() / 30; }
    public static int getInfoHeight() { return h() / 16; }
    public static int getIconSize() { return w() / 10; }
    public static int getToastHeight() { return getRowHeight(); }

    // Chart (bitmap of W x W; its left edge equals RecordView.chartOffset) and page dots
    public static int getIndicatorWidth() { return getPageCountWidth(); }
    /**
     * The indicator is 360 by 192 px, so getBaseX is 180.
     */
    public static int getIndicatorHeight() { return getBarHeight(); }
    public static int getBaseX() { return getIndicatorWidth() / 2; }
    /**
     * Position height plus info margin less half the indicator width: 180 + 36 - 180 = 36 px.
     */
    public static int getChartOffsetX() { return getPositionHeight() + getInfoMargin() - getBaseX(); }
    public static int getBaseY() { return w() * 4 / 5; }
    public static int getSpacing() { return w() / 15; }
    public static int getWideSpacing() { return 2 * getSpacing(); }
    public static int getScaleUnitY() { return w() / 16; }
    /**
     * The dot radius is 18 px and the dot centre sits 96 px down, half the indicator height.
     */
    public static int getDotRadius() { return w() / 60; }
    public static int getDotCenterY() { return getIndicatorHeight() / 2; }
    /**
     * The base line less the dot radius and ten scale units: 864 - 18 - 10 * 67 = 176 px, where
     * 1080 / 16 truncates to 67.
     */
    public static int getChartTop() { return getBaseY() - getDotRadius() - 10 * getScaleUnitY(); }
    /**
     * Six tenths of the font, 10.8 dp.
     */
    public static float getUnitSize() { return font() * 0.6f; }
    public static int getMaxCircleSize() { return imageHeight(); }

    // Accessory page and setting page lists
    public static int subTitleBarHeight() { return h() / 20; }
    /**
     * The sub title bar is 96 px and the control bar 270 px.
     */
    public static int controlBarWidth() { return w() / 4; }
    public static int panelMargin() { return w() / 40; }
    public static int listMargin() { return w() / 40; }
    /**
     * Button margin 24 px, info button 120 px, item margin 27 px.
     */
    public static int buttonMargin() { return h() / 80; }
    public static int infoButtonHeight() { return h() / 16; }
    public static int itemMargin() { return w() / 40; }
    public static int getItemMargin() { return itemMargin(); }
    public static int itemHeight() { return getRowHeight(); }
    public static int getItemHeight() { return itemHeight(); }
    /**
     * Half the width, 540 px.
     */
    public static int itemTextMaxWidth() { return w() / 2; }
    public static int getItemTextMaxWidth() { return itemTextMaxWidth(); }

    // Ad, share and warning dialogs (AdDialog/AdDialog2, ShareDialog/ShareToDialog, WarningDialog/2)
    public static int getDialogInset() { return w() / 20; }
    public static int dialogWidthInset() { return getDialogInset(); }
    /**
     * Horizontal dialog inset 54 px, vertical inset 48 px.
     */
    public static int getDialogVerticalInset() { return h() / 40; }
    public static int dialogHeightInset() { return getDialogVerticalInset(); }
    public static int getHorizontalPadding() { return w() / 20; }
    public static int horizontalPadding() { return getHorizontalPadding(); }
    /**
     * A sixtieth of the height, 1920 / 60 = 32 px.
     */
    public static int getVerticalPadding() { return h() / 60; }
    public static int verticalPadding() { return getVerticalPadding(); }
    public static int getContentInset() { return w() / 10; }
    public static int contentInset() { return getContentInset(); }
    public static int horizontalMargin() { return getContentInset(); }
    /**
     * Three rows tall, 480 px; imageHeight and getMaxCircleSize return it too.
     */
    public static int getContentHeight() { return 3 * getRowHeight(); }
    public static int contentHeight() { return getContentHeight(); }
    public static int getButtonHeight() { return getBarHeight(); }
    public static int getCompactButtonHeight() { return buttonHeight(); }
    public static int iconWidth() { return getButtonWidth(); }
    public static int iconHeight() { return getWideButtonWidth(); }
    public static int dummyButtonWidth() { return getButtonWidth(); }
    /**
     * A fifth of the width, 216 px; the dialogs subtract it, so their text rows are 864 px wide.
     */
    public static int getLineInset() { return w() / 5; }
    public static int textWidthMargin() { return getLineInset(); }
    /**
     * Half the height, 960 px, the same as getListHeight.
     */
    public static int line2Height() { return getListHeight(); }
    public static int innerPadding() { return w() / 40; }
    public static int footerHeight() { return h() / 40; }
    /**
     * Content plus footer: 480 + 48 = 528 px.
     */
    public static int windowHeight() { return getContentHeight() + footerHeight(); }

    // Accessory type dialog and test status dialogs (Dialog_Accessory, TestStatusHandler)
    public static int getHorizontalInset() { return w() / 20; }
    public static int getVerticalInset() { return h() / 80; }
    public static int getMarginSmall() { return w() / 80; }
    public static int getMarginMedium() { return w() / 40; }
    public static int getMarginLarge() { return w() / 20; }
    /**
     * Panels are 384 px, the large one 480 px; line spacing is 24 px.
     */
    public static int getPanelHeight() { return h() / 5; }
    public static int getPanelHeightLarge() { return h() / 4; }
    public static int getLineSpacing() { return h() / 80; }
    public static int getDummyButtonWidth() { return w() / 20; }
    /**
     * Three fifths of the width, 648 px; the image is 540 and the warning icon 216.
     */
    public static int getTextMaxWidth() { return w() * 3 / 5; }
    public static int getImageWidth() { return w() / 2; }
    public static int getWarningIconSize() { return w() / 5; }
    public static int getWarningIconPadding() { return w() / 40; }
    /**
     * List height plus the icon and its padding on both sides: 960 + 216 + 54 = 1230 px.
     */
    public static int getWarningHeight() { return getListHeight() + getWarningIconSize() + 2 * getWarningIconPadding(); }

    // Sensitivity dialog and its finished popup (WarningDialog, imageWidth square)
    public static int getSideMargin() { return w() / 20; }
    /**
     * Message and image heights are 384 px, the level 270 by 120, and the first line margin 1080 /
     * 16 truncated to 67.
     */
    public static int getMsgHeight() { return h() / 5; }
    public static int getLevelWidth() { return w() / 4; }
    public static int getLevelHeight() { return h() / 16; }
    public static int getImageHeight() { return h() / 5; }
    public static int getButtonPadding() { return w() / 40; }
    public static int getLine1Margin() { return w() / 16; }
    public static int getGap() { return w() / 40; }

    // Full-screen setting dialogs: bar, title row, message, girl and bubble (License, Record,
    // UserInfo, Suggestion, RecordTrace, AccessoryTest)
    public static int backButtonWidth() { return w() * 3 / 10; }
    /**
     * backButtonWidth above is 1080 * 3 / 10 = 324 px; this size is 144 px.
     */
    public static int backButtonSize() { return getBackButtonSize(); }
    public static int messageHeight() { return h() / 5; }
    public static int contentWidth() { return w() * 3 / 5; }
    /**
     * Three fifths of the width, 648 px, shared by the image and bubble widths.
     */
    public static int imageWidth() { return contentWidth(); }
    public static int bubbleWidth() { return contentWidth(); }
    public static int imageHeight() { return getContentHeight(); }
    public static int bubblePadding() { return w() / 20; }
    public static int imagePaddingSide() { return bubblePadding(); }
    public static int sideMargin() { return getHorizontalPadding(); }
    /**
     * 270 wide by 360 tall, taken from the button widths.
     */
    public static int girlWidth() { return iconWidth(); }
    public static int girlHeight() { return iconHeight(); }
    /**
     * A third of the width, 360 px; smallSize is 216 and subCenterWidth 540.
     */
    public static int tabWidth() { return w() / 3; }
    public static int smallSize() { return w() / 5; }
    public static int subCenterWidth() { return w() / 2; }
    /**
     * The width left after the centre and small widths: 1080 - 540 - 216 = 324 px.
     */
    public static int subLeftWidth() { return w() - subCenterWidth() - smallSize(); }
    public static int subHeight() { return h() / 4; }
    /**
     * Half of the space a button leaves in the tab bar, (192 - 135) / 2 = 28 px, which centres the
     * button vertically.
     */
    public static int buttonMarginTop() { return (tabBarHeight() - buttonSize()) / 2; }
    public static int controlWidth() { return w() / 4; }
    public static int controlHeight() { return buttonHeight(); }
    public static int labelPadding() { return w() / 20; }
    public static int rectHeight() { return h() / 7; }
    /**
     * Sevenths truncate: 1080 / 7 gives 154 and the rectangle 1920 / 7 gives 274.
     */
    public static int iconSize() { return w() / 7; }
    public static int seekWidth() { return w() / 2; }
    public static int timeValueWidth() { return w() / 4; }

    // Result dialog
    public static int dialogHeight() { return h() * 3 / 4; }
    /**
     * The dialog height above is 1440 px; padding 96, spaces 54 and 32, margin 108, widths 540,
     * 432 and 540.
     */
    public static int heightPadding() { return h() / 20; }
    public static int horizontalSpace() { return w() / 20; }
    public static int verticalSpace() { return h() / 60; }
    public static int contentMargin() { return w() / 10; }
    public static int infoWidth() { return w() / 2; }
    public static int halfWidth() { return w() * 2 / 5; }
    public static int collapsedWidth() { return w() / 2; }

    // Tool bar dialog: four icons and three spacer cells stacked, below a tab-width offset
    public static int toolbarWidth() { return w() / 8; }
    /**
     * Four content-inset gaps and three toolbar widths: 4 * 108 + 3 * 135 = 837 px.
     */
    public static int toolbarHeight() { return 4 * horizontalMargin() + 3 * toolbarWidth(); }
    public static int toolbarExtra() { return h() / 40; }
}
