/*
 * Appends a new accessory item to the selected color category once the dialog returns a result.
 * The index argument is ignored; the item always goes to the end of the three parallel lists.
 * After that the list is redrawn and the category's four preference values are stored.
 */
package com.priderex.android.missq.shell.measure;

import com.priderex.android.util.Prefs;

/**
 * Listener triggered when user add a new accessory.
 */
final class AddAccessoryListener implements ResultCallback {
	final AccessoryPanel panel;

	AddAccessoryListener(AccessoryPanel accessoryPanel) {
		panel = accessoryPanel;
	}

	@Override
	public final void onResult(int index, String name, String comment, String type) {
		// An empty name adds nothing and stores nothing. A comment or type may still be empty.
		if (name.length() > 0) {
			MeasurementSet measurementSet = AccessoryPanel.accessoryLists
					.get(AccessoryPanel.selectedTab);
			// The three lists grow together, so one index keeps addressing the same item in each.
			measurementSet.nameList.add(name);
			measurementSet.commentList.add(comment);
			measurementSet.typeList.add(type);
			// This redraws the list so the new row shows at the bottom.
			AccessoryPanel.accessoryList
					.setAdapter(AccessoryPanel.adapters[AccessoryPanel.selectedTab]);
			String prefDate = "preference_accessory_date_"
					+ AccessoryPanel.selectedTab;
			String prefName = "preference_accessory_name_"
					+ AccessoryPanel.selectedTab;
			String prefDesc = "preference_accessory_desc_"
					+ AccessoryPanel.selectedTab;
			String prefType = "preference_accessory_type_"
					+ AccessoryPanel.selectedTab;
			// The date is rewritten along with the lists because loadAccessory needs all four keys
			// set before it restores a category.
			Prefs.putString(
					prefDate,
					AccessoryPanel.accessoryLists
							.get(AccessoryPanel.selectedTab).getDateText());
			Prefs.putString(
					prefName,
					AccessoryPanel.accessoryLists
							.get(AccessoryPanel.selectedTab).encodeItems(
									AccessoryPanel.accessoryLists
											.get(AccessoryPanel.selectedTab).nameList));
			Prefs.putString(
					prefDesc,
					AccessoryPanel.accessoryLists
							.get(AccessoryPanel.selectedTab).encodeItems(
									AccessoryPanel.accessoryLists
											.get(AccessoryPanel.selectedTab).commentList));
			Prefs.putString(
					prefType,
					AccessoryPanel.accessoryLists
							.get(AccessoryPanel.selectedTab).encodeItems(
									AccessoryPanel.accessoryLists
											.get(AccessoryPanel.selectedTab).typeList));
		}
	}
}
