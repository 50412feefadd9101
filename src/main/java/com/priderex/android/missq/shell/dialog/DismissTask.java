/*
 * Timer task that dismisses WarningDialog's shared dialog once its delay passes, then cancels its
 * own timer so the timer's thread ends.
 */
package com.priderex.android.missq.shell.dialog;

import java.util.Timer;
import java.util.TimerTask;

final class DismissTask extends TimerTask {
	final WarningDialog owner;
	private final Timer timer;
	
	DismissTask(WarningDialog owner, Timer timer) {
		super();
		this.owner = owner;
		this.timer = timer;
	}

	@Override
	public final void run() {
		WarningDialog.dialog.dismiss();
		this.timer.cancel();
	}
}
