/*
 * Reacts to tab switches in TabController's host. While the measure page is busy, it forces the
 * measure tab back. Otherwise it highlights the selected tab, frees every page's bitmaps, saves
 * settings, requests garbage collection and reloads only the new tab's page.
 */
package com.priderex.android.missq.shell;

import android.widget.TabHost;

import com.priderex.missq.R;

final class TabChangeHandler implements
		TabHost.OnTabChangeListener {
	final TabController host;

	TabChangeHandler(TabController tabController) {
		host = tabController;
	}
	@Override
	public final void onTabChanged(String tabId) {
		// While the measure page reports busy, any switch is turned back to tab 1.
		if(TabController.measurePage.isBusy()){
			TabController.tabHost.setCurrentTab(1);
		}else{
			// Highlight the background of the selected tab only
			int currentTab = TabController.tabHost.getCurrentTab();
			// Children are counted at run time, so a tab that setupTabs skipped does not break
			// this loop.
			for (int i = 0; i < TabController.tabHost.getTabWidget().getChildCount(); i++) {
				TabController.tabHost.getTabWidget().getChildAt(i).findViewById(R.id.background_tab)
						.setBackgroundResource(
								i == currentTab ? R.drawable.x_tab_button_selected
										: R.drawable.x_tab_button_normal);
			}
			
			// Every page is released on any switch, including the one about to be shown, before
			// the new tab's page reloads.
			TabController.mainPage.recycleBitmaps();
			TabController.measurePage.releaseAll();
			TabController.recordPage.releaseBitmaps();
			TabController.accessoryPage.recycleBackground();
			TabController.settingPage.saveSettings();
			System.gc();
			// Tags are matched against the same title texts that setupTabs used as tags.
			if (tabId.equals(TabController.context.getResources().getText(TabController.tabTitles[0]))) {
				TabController.mainPage.refresh();
			} else if (tabId.equals(TabController.context.getResources().getText(TabController.tabTitles[1]))) {
				TabController.measurePage.onImageCycle(1);
			} else if (tabId.equals(TabController.context.getResources().getText(TabController.tabTitles[2]))) {
				TabController.recordPage.refresh();
			} else if (tabId.equals(TabController.context.getResources().getText(TabController.tabTitles[3]))) {
				TabController.accessoryPage.loadBackground();
			} else {
				// For the setting tab the comparison's result is unused, so that tab gets only the
				// shared release and save steps.
				tabId.equals(TabController.context.getResources().getText(TabController.tabTitles[4]));
			}
		}
	}
}
