/*
 * Builds the tab bar and pages. setupTabs adds one tab per entry in three parallel arrays, creates
 * the five page objects, sizes the bar and content areas from ScreenMetrics and only then installs
 * TabChangeHandler. The pages, tabHost and context are package-static so TabChangeHandler and
 * dispatchIntent can reach them. The constructor must run before setupTabs, which reads context.
 */
package com.priderex.android.missq.shell;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.priderex.android.util.BitmapUtil;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.TimeLog;
import com.priderex.android.util.ViewUtils;
import com.priderex.android.missq.shell.measure.AccessoryPanel;
import com.priderex.android.missq.shell.measure.MainScreen;
import com.priderex.android.missq.shell.measure.MeasureController;
import com.priderex.android.missq.shell.measure.RecordView;
import com.priderex.android.missq.shell.measure.SettingPage;
import com.priderex.missq.R;

/**
 * Builds the five tabs and their pages; everything is static, so the last setupTabs call wins.
 */
public final class TabController {
	static MainScreen mainPage;
	static MeasureController measurePage;
	static RecordView recordPage;
	static AccessoryPanel accessoryPage;
	static SettingPage settingPage;
	
	/**
	 * Index i of tabIds, tabTitles and tabIcons describes the same tab, and this order gives the
	 * positions 0 to 4 that dispatchIntent and TabChangeHandler rely on.
	 */
	private static final int [] tabIds = 
	{R.id.ch1,R.id.ch2,R.id.ch3,R.id.ch4,R.id.ch5};
	static final int [] tabTitles = 
	{ R.string.tab_main,R.string.tab_measure,R.string.tab_record,R.string.tab_accessory,R.string.tab_setting};
	private static final int [] tabIcons = 
	{ R.drawable.button_below_1,R.drawable.button_below_2,R.drawable.button_below_3,R.drawable.button_below_4,R.drawable.button_below_5};

	
	static TabHost tabHost;
	/**
	 * Each constructor sets this, replacing the previous value for all users.
	 */
	static Context context;
	private static View rootView;
	TabChangeHandler tabChangeListener = new TabChangeHandler(this);
	/**
	 * Valid only after setupTabs has created tabHost.
	 */
	public static int getCurrentTab()
	{
		return tabHost.getCurrentTab();
	}
	public TabController(Context aContext) {
		context = aContext;
	}
	
	private static View inflateTabButton(final LayoutInflater layoutInflater,final ViewGroup viewGroup) {
		View inflateView = null;
		try {
			// Returns null on OutOfMemoryError; setupTabs then skips that tab.
			inflateView = layoutInflater.inflate(R.layout.tab_host_buttom, null, false);
		} catch (OutOfMemoryError e2) {
		}
		return inflateView;
	}
	/**
	 * Indexes 0 to 4 follow tabIds order; other values are ignored. The pages exist only after
	 * setupTabs.
	 */
	public static void dispatchIntent(int currentTab,Intent intent){
		// Tabs 1, 3 and 4 call static methods, and tabs 3 and 4 ignore the intent.
		if(currentTab==0)
		{
			mainPage.handleIntent(intent);
		}else if(currentTab==1)
		{
			MeasureController.handleSkinIntent(intent);
		}else if(currentTab==2)
		{
			recordPage.handleShareResult(intent);
		}else if(currentTab==3)
		{
			AccessoryPanel.reset();
		}else if(currentTab==4)
		{
			SettingPage.release();
		}
	}
	public final void setupTabs(View root,int startTabId) {

		TimeLog.logElapsed(10, System.currentTimeMillis());
		rootView = root;
		tabHost = (TabHost) root.findViewById(R.id.tabHost);
		// setup must run before addTab when the TabHost is found with findViewById rather than
		// hosted by a TabActivity.
		tabHost.setup();
		for(int i=0;i<tabIds.length;i++){
			int tabId=tabIds[i];
			int tabTitle=tabTitles[i];
			int tabIcon=tabIcons[i];
			View tabIndicatorView = inflateTabButton((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE),null);
			// A tab whose button failed to inflate is left out. Later tabs then move one position
			// down and no longer match their tabIds index.
			if(tabIndicatorView==null)continue;
			ViewUtils.setSize(tabIndicatorView.findViewById(R.id.txt).getLayoutParams(), 
					ScreenMetrics.getTabTextWidth(), ScreenMetrics.getTabTextHeight());
			ViewUtils.setSize(tabIndicatorView.findViewById(R.id.icon).getLayoutParams(), 
					ScreenMetrics.getTabIconSize(), ScreenMetrics.getTabIconSize());
			
			((TextView) tabIndicatorView.findViewById(R.id.txt)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getTabTextSize() );
			((TextView) tabIndicatorView.findViewById(R.id.txt)).setText(tabTitle);
			tabIndicatorView.findViewById(R.id.icon).setBackgroundResource(tabIcon);
			// Only the first tab starts highlighted, matching the host's selection of its first
			// added tab.
			tabIndicatorView.findViewById(R.id.background_tab).setBackgroundResource(
					tabTitle == tabTitles[0] ? R.drawable.x_tab_button_selected : R.drawable.x_tab_button_normal);
			// The title text doubles as the tab tag, which TabChangeHandler compares against the
			// same resource text. The cast assumes the resource text carries no styling.
			String tabTag = (String) context.getResources().getText(tabTitle);
			tabHost.addTab(tabHost.newTabSpec(tabTag).setIndicator(tabIndicatorView).setContent(tabId));
		}
		BitmapUtil.mark(101);
		// All five pages are built on the same root view and layout resource.
		mainPage = new MainScreen(context,(root.findViewById(R.id.root)),R.layout.main);
		measurePage = new MeasureController(context,(root.findViewById(R.id.root)),R.layout.main);
		recordPage = new RecordView(context,(root.findViewById(R.id.root)),R.layout.main);
		accessoryPage = new AccessoryPanel(context,(root.findViewById(R.id.root)),R.layout.main);
		settingPage = new SettingPage(context,(root.findViewById(R.id.root)),R.layout.main);
		BitmapUtil.mark(102);
		// The bar spans the screen width, and each content area takes the remaining height.
		// Example: a 1280-pixel screen with a 120-pixel bar gives 1160-pixel content areas.
		ViewUtils.setSize(root.findViewById(R.id.l_layout_tabs).getLayoutParams(),
				ScreenMetrics.getScreenWidth(), ScreenMetrics.getBarHeight());
		for(int aTabId : tabIds){
			ViewUtils.setSize(root.findViewById(aTabId).getLayoutParams(),
					ScreenMetrics.getScreenWidth(), ScreenMetrics.getScreenHeight() - ScreenMetrics.getBarHeight());
		}
		BitmapUtil.mark(103);
		// The listener is installed after all tabs and pages exist, so no change during
		// construction reaches the handler, which reads measurePage first.
		tabHost.setOnTabChangedListener(tabChangeListener);

		TimeLog.logElapsed(11, System.currentTimeMillis());
		BitmapUtil.mark(104);
	}
}
