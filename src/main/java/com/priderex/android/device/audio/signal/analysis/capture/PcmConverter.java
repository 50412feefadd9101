/*
 * Turns the bytes recorded into a ByteBuffer into an array of signed 16-bit sample values,
 * returning null for null input or when memory runs out.
 */
package com.priderex.android.device.audio.signal.analysis.capture;

import java.nio.ByteBuffer;

public final class PcmConverter {
    public static double[] toSamples(ByteBuffer input) {
        double[] retValue = null;
        if (input == null) {
            return null;
        }
        // With limit at capacity this equals the position, the count of bytes written.
        long m_bufsize = input.capacity() - input.remaining();
        try {
            retValue = readShorts(input, m_bufsize);
        } catch (OutOfMemoryError oom) {
        } catch (Exception e) {
        }
        return retValue;
    }

    // Reads little-endian 16-bit PCM samples from the start of the buffer
    private static double[] readShorts(ByteBuffer source, long sourceSize) {
        double[] ret = null;
        int dataRawPos = 0;
        int dataPos = 0;
        int dataSize;
        dataSize = (int) (sourceSize / 2);
        try {
            ret = new double[dataSize];
        } catch (OutOfMemoryError oom) {
            ret = null;
        }
        if (ret != null) {
            while (dataPos < dataSize) {
                // Absolute gets leave the buffer position alone; bytes 0x34, 0x12 give 0x1234 =
                // 4660, and 0xFF, 0xFF give -1.
                ret[dataPos] = (short) (((source.get(dataRawPos) & 0xFF)) | ((source.get(dataRawPos + 1) & 0xFF) << 8));
                dataRawPos += 2;
                dataPos++;
            }
        }
        return ret;
    }
}
