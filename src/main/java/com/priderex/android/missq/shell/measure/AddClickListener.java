/*
 * Opens the accessory dialog for a new item. It registers the add callback, so the result is
 * appended to the selected category. It passes the current item count as the index, with an empty
 * name, comment and type.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;

import com.priderex.android.missq.shell.dialog.Dialog_Accessory;

/**
 * Listens to the add button of the accessory panel.
 */
final class AddClickListener implements View.OnClickListener {
	final AccessoryPanel panel;

	AddClickListener(AccessoryPanel accessoryPanel) {
		panel = accessoryPanel;
	}

	@Override
	public final void onClick(View v) {
		int listIndex = AccessoryPanel.accessoryLists
				.get(AccessoryPanel.selectedTab).nameList.size();
		// The dialog callback is static and shared with editing, so it must be set before each
		// show.
		Dialog_Accessory.setCallback(panel.addAccessoryListener);
		AccessoryPanel.accessoryDialog.setAccessoryValues(listIndex, "", "",
				"");
		AccessoryPanel.accessoryDialog.showDialog();
	}
}
