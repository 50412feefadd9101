/*
 * Item-click handler for the accessory type list. It marks the tapped row selected, copies the
 * matching entry of the owner's accessoryTypes into the static accessoryType, and redraws the list
 * highlight.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class ItemSelectListener implements OnItemClickListener {
	final Dialog_Accessory owner;
	ItemSelectListener(Dialog_Accessory _owner) {
		this.owner = _owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		view.setSelected(true);
		
		Dialog_Accessory.accessoryType = owner.accessoryTypes[position];
		// The adapter may be absent. The static type is still updated, but the list is not
		// redrawn.
		if(null != owner.typeAdapter) {
			owner.typeAdapter.setSelectedIndex(position);
			// invalidateViews forces the visible rows to rebind, so the new selected index shows
			// without reloading the data.
			Dialog_Accessory.typeList.invalidateViews();
		}
	}
}
