/*
 * Runnable for the recorder thread; it runs AudioRecorder's static read loop until recording
 * stops.
 */
package com.priderex.android.device.audio.signal.analysis.capture;

final class RecordingTask implements Runnable {
	final AudioRecorder recorder;

	RecordingTask(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void run() {
		AudioRecorder.readLoop();
	}
}
