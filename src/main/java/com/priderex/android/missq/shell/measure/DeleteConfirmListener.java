/*
 * Deletes one accessory item after the user confirms the long-click prompt. The position captured
 * at long-click time is removed from the three parallel lists of the category selected when the
 * confirm button is pressed. Then the list is redrawn and the category's four preference values
 * are stored again.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

import com.priderex.android.util.Prefs;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ItemLongClickListener outer;

	/**
	 * This is the row position given to the long click; it is fixed for the life of this listener.
	 */
	private final int position;

	DeleteConfirmListener(ItemLongClickListener itemLongClickListener, 
			int position) {
		outer = itemLongClickListener;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The position is checked again at confirm time against the currently selected category. A
		// position at or past its end removes nothing.
		if (AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).nameList
				.size() > position) {
			// remove(int) shifts later items down; removing position 1 from [a, b, c] leaves [a,
			// c]. The same removal on all three lists keeps their entries aligned.
			AccessoryPanel.accessoryLists
					.get(AccessoryPanel.selectedTab).nameList.remove(position);
			AccessoryPanel.accessoryLists
					.get(AccessoryPanel.selectedTab).commentList.remove(position);
			AccessoryPanel.accessoryLists
					.get(AccessoryPanel.selectedTab).typeList.remove(position);
			// This redraws the list so the removed row disappears and later rows move up.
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
			// Writing all four keys keeps loadAccessory able to restore the shortened category.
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
