/*
 * Waits 2000 ms on whichever thread runs it, then sends message 1 to Activity_Main.splashHandler.
 */
package com.priderex.android.missq.shell.activity;

final class SplashTask implements Runnable {

	final Activity_Main main;

	/**
	 * @param inActivity
	 */
	SplashTask(Activity_Main inActivity) {
		main = inActivity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		
		try {
		    Thread.sleep(2000L);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}

		Activity_Main.splashHandler.sendEmptyMessage(1);
	}
}
