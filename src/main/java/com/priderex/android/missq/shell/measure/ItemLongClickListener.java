/*
 * On a long press of an accessory row, shows a cancelable prompt asking whether to delete it.
 * Confirming runs a DeleteConfirmListener for that row position; cancelling does nothing.
 */
package com.priderex.android.missq.shell.measure;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.priderex.missq.R;

/**
 * Listener triggered when accessory items are long clicked.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AccessoryPanel panel;

	ItemLongClickListener(AccessoryPanel accessoryPanel) {
		panel = accessoryPanel;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		new AlertDialog.Builder(AccessoryPanel.appContext)
				.setMessage(R.string.warning_delete)
				.setCancelable(true)
				.setPositiveButton(R.string.label_confirmed,
						new DeleteConfirmListener(this, position))
				.setNegativeButton(R.string.label_cancelled, 
						new CancelClickListener(this)).create()
				.show();

		// Returning true marks the long press as handled, so the list does not also deliver it as
		// a normal item click that would open the edit dialog.
		return true;
	}
}
