/*
 * Saves an edit to one accessory item of the selected color category. The dialog returns the item
 * index with the new name, comment and type; these replace the entries at that index in the three
 * parallel lists of the selected set. The list is then redrawn, and all four preference values of
 * that category are written back.
 */
package com.priderex.android.missq.shell.measure;

import com.priderex.android.util.Prefs;

/**
 * The accessory item edit callback; 
 */
final class AccessoryEditListener implements ResultCallback {
	final AccessoryPanel panel;

	AccessoryEditListener(AccessoryPanel accessoryPanel) {
		panel = accessoryPanel;
	}

	@Override
	public final void onResult(int index, String name, String comment, String type) {
		// An index at or past the end does nothing, so set() cannot throw. The add and delete
		// listeners change all three lists together, so the name list size also bounds the comment
		// and type lists.
		if (AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).nameList
				.size() > index) {
			MeasurementSet measurementSet = AccessoryPanel.accessoryLists
					.get(AccessoryPanel.selectedTab);
			measurementSet.nameList.set(index, name);
			measurementSet.commentList.set(index, comment);
			measurementSet.typeList.set(index, type);
			// Setting the adapter again makes the list view rebuild its rows, so the new name
			// appears at once.
			AccessoryPanel.accessoryList
					.setAdapter(AccessoryPanel.adapters[AccessoryPanel.selectedTab]);
			// These keys match the ones loadAccessory reads, with the category index as suffix;
			// category 2 uses "preference_accessory_name_2".
			String prefDate = "preference_accessory_date_"
					+ AccessoryPanel.selectedTab;
			String prefName = "preference_accessory_name_"
					+ AccessoryPanel.selectedTab;
			String prefDesc = "preference_accessory_desc_"
					+ AccessoryPanel.selectedTab;
			String prefType = "preference_accessory_type_"
					+ AccessoryPanel.selectedTab;
			// All four values are written together. loadAccessory takes the stored data only when
			// none of the four equals Prefs.getDefaultValue(), so a category missing one key would
			// load as empty.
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
