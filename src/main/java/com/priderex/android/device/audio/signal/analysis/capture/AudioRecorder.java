/*
 * Captures mono 16-bit PCM from the microphone at 44100 Hz into a shared byte buffer. All state is
 * static, so each constructor replaces the recorder used by every instance. start launches a
 * RecordingTask thread that runs readLoop, stop ends that loop and waits for it, and getOutput
 * then hands the bytes on, for example to PcmConverter.
 */
package com.priderex.android.device.audio.signal.analysis.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AudioRecorder {
    static int bufferSize;
    static AudioRecord recorder = null;
    private static Thread thread = null;
    static volatile boolean recording = false;
    static byte[] buffer = null;
    static ByteBuffer output = null;
    static int bytesRead = 0;

    public AudioRecorder() {
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // 500000 bytes hold 250000 samples, about 5.7 seconds of audio at 44100 Hz.
        output = ByteBuffer.allocate(500000);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public AudioRecorder(byte unused) {
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        output = ByteBuffer.allocate(500000);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // readLoop reads into this array, which is sized to the minimum buffer.
        buffer = new byte[bufferSize];
    }

    // Copies recorded PCM data into the output buffer until recording is stopped
    static void readLoop() {
        while (recording) {
            bytesRead = recorder.read(buffer, 0, bufferSize);
            // Negative results are error codes and zero means no data; neither is copied.
            if (bytesRead > 0) {
                output.put(buffer, 0, bytesRead);
            }
        }
    }

    public final void start() {
        ((Buffer) output).clear();
        bytesRead = 0;
        recorder.startRecording();
        // The flag is set before the thread starts, so readLoop does not exit at once.
        recording = true;
        thread = new Thread(new RecordingTask(this), "AudioRecorder Thread");
        thread.start();
    }

    public static ByteBuffer getOutput() {
        // Position equals the bytes recorded; null means nothing was captured since the last
        // start.
        return output.position() > 0 ? output : null;
    }

    public static void stop() {
        if (recorder != null) {
            // Clearing the flag ends readLoop after its current read.
            recording = false;
            recorder.stop();
            // The reader must be done before the next start sets recording again.
            try {
                thread.join();
            } catch (Exception e) {
            }
            thread = null;
        }
    }

    public static boolean isAvailable() {
        boolean available;
        available = true;
        // Requires a stopped, initialized recorder, then probes with a start and stop.
        available &= recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED;
        available &= recorder.getState() == AudioRecord.STATE_INITIALIZED;
        try {
            recorder.startRecording();
            recorder.stop();
        } catch (Exception e) {
            available = false;
        }
        return available;
    }
}
