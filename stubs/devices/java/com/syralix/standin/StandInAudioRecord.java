/*
 * Device stand-in: the phone's microphone input (AudioRecord) under Robolectric, in place of Robolectric's
 * ShadowAudioRecord. A recording hears what the plugged-in receiver's mics pick up (the voice a stand-in sets;
 * silence when none), delivered at the rate the app's clock runs: a blocking read off the main thread waits for
 * the next samples while the recording runs (at most the buffer's real duration). Buffers hold 100 ms (Robolectric
 * left the native buffer size at 0, so a recorder that sizes its reads by getBufferSizeInFrames read nothing).
 */
package com.syralix.standin;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AudioRecord.class)
public class StandInAudioRecord {
    /** The voice at a sample number and sample rate (-1..1); null: silence. */
    public static volatile Voice voice;

    public interface Voice {
        double sample(long n, int rate);
    }

    @RealObject
    private AudioRecord record;
    private long start;
    private long sent;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        return sampleRateInHz / 10 * channelCount * 2;
    }

    @Implementation
    protected int native_get_buffer_size_in_frames() {
        return record.getSampleRate() / 10;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        start = SystemClock.uptimeMillis();
        sent = 0;
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        if (record.getAudioFormat() != AudioFormat.ENCODING_PCM_16BIT) {
            return AudioRecord.ERROR_INVALID_OPERATION;
        }
        int count = due(sizeInBytes / 2, isBlocking);
        for (int i = 0; i < count; i++) {
            short value = next();
            audioData[offsetInBytes + 2 * i] = (byte) value;
            audioData[offsetInBytes + 2 * i + 1] = (byte) (value >> 8);
        }
        return count * 2;
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        int count = due(sizeInShorts, isBlocking);
        for (int i = 0; i < count; i++) {
            audioData[offsetInShorts + i] = next();
        }
        return count;
    }

    /**
     * How many samples (at most max) are due now; a blocking read off the main thread waits for one, at most as long
     * in real time as max samples last (the app clock stands still while the main thread waits for the reader, as
     * AudioUVUtil.stopVolumeCollection does with its join).
     */
    private int due(int max, boolean isBlocking) {
        long due = 0;
        long until = System.nanoTime() + max / record.getChannelCount() * 1_000_000_000L / record.getSampleRate();
        while (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            // a frame holds a sample of each channel (a stereo recording reads two a frame)
            due = (SystemClock.uptimeMillis() - start) * record.getSampleRate() / 1000 * record.getChannelCount() - sent;
            if (due > 0 || !isBlocking || Looper.myLooper() == Looper.getMainLooper() || System.nanoTime() > until) {
                break;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return (int) Math.max(0, Math.min(due, max));
    }

    private short next() {
        Voice v = voice;
        double value = v == null ? 0 : v.sample(sent / record.getChannelCount(), record.getSampleRate());
        sent++;
        return (short) Math.round(Math.max(-1, Math.min(1, value)) * 32767);
    }
}
