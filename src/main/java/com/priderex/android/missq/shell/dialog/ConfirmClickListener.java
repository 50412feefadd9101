/*
 * Dialog button handler that, on any click, calls refresh() on the static
 * TestStatusHandler.callback. That callback must be set through setCallback before the click.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener 
{
	private final TestStatusHandler owner;
	
	ConfirmClickListener (final TestStatusHandler handler)
	{
		owner = handler;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) 
	{
		TestStatusHandler.callback.refresh();
	}
}
