/*
 * Keeps the BirthDateSetListener it was built for; onClick ignores both the dialog and the which
 * argument.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

/**
 * Confirm handler for the under-18 notice; the click takes no action of its own.
 */
final class UnderAgeConfirmListener implements DialogInterface.OnClickListener {
	final BirthDateSetListener owner;
	
	UnderAgeConfirmListener(BirthDateSetListener instance)
	{
		owner = instance;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
