/*
 * Switches the accessory panel to another color category. First it writes the date and the three
 * lists of the category being left into the preferences. Then it picks the new index from the
 * clicked button and sets the matching background. Last it shows a toast naming the category and
 * points the list view at that category's adapter.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;

import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

/**
 * Listens to the category buttons. Stores the items of the current category,
 * then switches to the clicked one.
 */
final class CategoryClickListener implements View.OnClickListener {
	final AccessoryPanel panel;

	CategoryClickListener(AccessoryPanel accessoryPanel) {
		panel = accessoryPanel;
	}

	@Override
	public final void onClick(View v) {
    	String prefDate = "preference_accessory_date_" 
    			+ AccessoryPanel.selectedTab;
    	String prefName = "preference_accessory_name_" 
    			+ AccessoryPanel.selectedTab;
    	String prefDesc = "preference_accessory_desc_" 
    			+ AccessoryPanel.selectedTab;
    	String prefType = "preference_accessory_type_" 
    			+ AccessoryPanel.selectedTab;
    	// This saving must run before selectedTab changes. The keys and the set are both chosen by
    	// selectedTab, so a later save would store the new category instead of the one being left.
    	Prefs.putString(prefDate, 
    			AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).getDateText());
    	Prefs.putString(prefName, 
    			AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).
    			encodeItems(AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).nameList));
    	Prefs.putString(prefDesc, 
    			AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).
    			encodeItems(AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).commentList));
    	Prefs.putString(prefType, 
    			AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).
    			encodeItems(AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).typeList));

        // A null view is treated as the yellow button and selects category 0.
        if (v == null) {
        	AccessoryPanel.selectedTab = 0;
        	AccessoryPanel.rootView.findViewById(R.id.tab_accessory_list).setBackgroundResource(R.drawable.x_dialog_ad_accessory_yellow);
        } else if (v == v.findViewById(R.id.btn_yellow)) {
        	AccessoryPanel.selectedTab = 0;
        	AccessoryPanel.rootView.findViewById(R.id.tab_accessory_list).setBackgroundResource(R.drawable.x_dialog_ad_accessory_yellow);
        } else if (v == v.findViewById(R.id.btn_red)) {
        	AccessoryPanel.selectedTab = 1;
        	// The backgrounds map yellow, red, blue and pink to 0, 1, 2 and 3, the same order used
        	// by the preference key suffixes and the adapters array.
        	AccessoryPanel.rootView.findViewById(R.id.tab_accessory_list).setBackgroundResource(R.drawable.x_dialog_ad_accessory_red);
        } else if (v == v.findViewById(R.id.btn_blue)) {
        	AccessoryPanel.selectedTab = 2;
        	AccessoryPanel.rootView.findViewById(R.id.tab_accessory_list).setBackgroundResource(R.drawable.x_dialog_ad_accessory_blue);
        } else if (v == v.findViewById(R.id.btn_pink)) {
        	AccessoryPanel.selectedTab = 3;
        	AccessoryPanel.rootView.findViewById(R.id.tab_accessory_list).setBackgroundResource(R.drawable.x_dialog_ad_accessory_pink);
        }
        
        // The value stays empty only when selectedTab lies outside 0 to 3. Otherwise it holds the
        // category message padded with one space on each side.
        String value = "";
        if (AccessoryPanel.selectedTab != 4) {
        	if (AccessoryPanel.selectedTab == 0) {
        		value = " " + 
        				AccessoryPanel.appContext.getResources().getString(R.string.msg_yellow_category) + 
        				" ";
        	} else if (AccessoryPanel.selectedTab == 1) {
        		value = " " + 
        				AccessoryPanel.appContext.getResources().getString(R.string.msg_red_category) + 
        				" ";
        	} else if (AccessoryPanel.selectedTab == 2) {
        		value = " " + 
        				AccessoryPanel.appContext.getResources().getString(R.string.msg_blue_category) + 
        				" ";
        	} else if (AccessoryPanel.selectedTab == 3) {
        		value = " " + 
        				AccessoryPanel.appContext.getResources().getString(R.string.msg_pink_category) + 
        				" ";
        	}
        }
        
        // The single Toast and TextView built in the AccessoryPanel constructor are reused, so a
        // quick second switch changes the text of the same toast.
        AccessoryPanel.toastText.setText(value);
        AccessoryPanel.toast.show();
        // Setting the adapter at the new index shows the chosen category's items.
        AccessoryPanel.accessoryList.setAdapter(AccessoryPanel.adapters[AccessoryPanel.selectedTab]);
	}
}
