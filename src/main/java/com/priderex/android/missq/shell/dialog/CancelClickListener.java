/*
 * Cancel-button handler for the share dialog; it keeps the ShareClickListener that made it, and
 * its click callback runs no code.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ShareClickListener listener;
	
	CancelClickListener(ShareClickListener mListener)
	{
		listener = mListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
