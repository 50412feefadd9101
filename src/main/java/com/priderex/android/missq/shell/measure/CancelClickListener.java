/*
 * The cancel button of the delete confirmation. Its click does nothing, so the dialog closes and
 * the item stays.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ItemLongClickListener outer;

	CancelClickListener(ItemLongClickListener itemLongClickListener) {
		outer = itemLongClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Do nothing;
	}
}
