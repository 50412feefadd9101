/*
 * Long-press handler that does nothing and returns false, so the long press is not consumed.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.View;
import android.widget.AdapterView;

final class AccessoryLongClickListener implements AdapterView.OnItemLongClickListener 
{
	private final Dialog_Accessory owner;

	AccessoryLongClickListener (Dialog_Accessory dlg)
	{
		owner = dlg;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
	{
		return false;
	}
}
