/*
 * Opens the accessory dialog to edit a tapped item of the selected category. It registers the edit
 * callback and fills the dialog with that item's position, name, comment and type.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;
import android.widget.AdapterView;

import com.priderex.android.missq.shell.dialog.Dialog_Accessory;

/**
 * Listener triggered when accessory items are clicked.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final AccessoryPanel panel;

	ItemClickListener(AccessoryPanel accessoryPanel) {
		panel = accessoryPanel;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position past the end of the name list is ignored, so the three get() calls stay in
		// range.
		if (AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).nameList
				.size() > position) {
			view.setSelected(true);
			// The static dialog callback is shared with adding, so it is switched to editing here;
			// the result then replaces the item instead of being appended.
			Dialog_Accessory.setCallback(panel.editListener);
			AccessoryPanel.accessoryDialog.setAccessoryValues(position, 
					AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).nameList.get(position), 
					AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).commentList.get(position), 
					AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab).typeList.get(position));
			AccessoryPanel.accessoryDialog.showDialog();
		}
	}
}
