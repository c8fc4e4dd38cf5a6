/*
 * Robolectric tests of the audio recorders and the WAV file player against shadowed AudioRecord
 * and AudioTrack. Each test scripts the microphone with a ShadowAudioRecord source whose
 * readInByteArray decides every read's length and bytes. The recorders read and report on other
 * threads, so the tests wait with waitFor or their own polling loops, and Events gathers the
 * listener callbacks. tearDown clears the source and the AudioTrack test state; both are static
 * and would otherwise carry into the next test.
 */
package com.youdao.audio;

import static com.lorritor.phototranslatejun.TestAccount.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Looper;

import com.youdao.audio.common.AudioChunkWrapper;
import com.youdao.audio.common.IAudioer;
import com.youdao.audio.player.AudioPlayerConfig;
import com.youdao.audio.player.AudioWavFilePlayer;
import com.youdao.audio.recorder.AudioDefaultPcmStreamRecorder;
import com.youdao.audio.recorder.AudioDefaultWavFileRecorder;
import com.youdao.audio.recorder.AudioDefaultWavStreamRecorder;
import com.youdao.audio.recorder.AudioRecordConfig;
import com.youdao.audio.recorder.OnAudioFrameRecordListener;
import com.youdao.audio.recorder.OnAudioRecordListener;
import com.youdao.audio.recorder.SilenceDetectorConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class WavRecordPlayTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        ShadowAudioTrack.resetTest();
    }

    /**
     * The stream recorder turns the microphone into a WAV stream (header, then PCM, a short last
     * read included), saved as a file; the file player plays exactly that PCM.
     */
    @Test
    public void wavStreamRecordedToFileIsPlayedBack() throws Exception {
        // The microphone: a first read (its buffer is dropped for the header), a full read, a
        // short read (a negative tone), then nothing (a 0 ends the blocked read after stop).
        final LinkedBlockingQueue<Integer> reads = new LinkedBlockingQueue<>();
        // One tone per read: 1 marks the first read, a positive tone a full buffer, and a negative
        // tone a short read.
        reads.add(1);
        reads.add(2);
        reads.add(-3);
        final ByteArrayOutputStream spoken = new ByteArrayOutputStream();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                Integer tone;
                try {
                    // Polls up to 1 s; an empty queue gives a read of 0 bytes instead of blocking
                    // for good.
                    tone = reads.poll(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return 0;
                }
                if (tone == null || tone == 0) {
                    return 0;
                }
                // A short read returns half the buffer plus 2: for a 1280-byte buffer, that is 642
                // bytes.
                int n = tone > 0 ? size : size / 2 + 2;
                for (int i = 0; i < n; i++) {
                    // Bytes repeat every 50 positions, scaled by the tone, so data from different
                    // reads differs.
                    data[offset + i] = (byte) (tone * (i % 50));
                }
                // spoken collects only what should reach the WAV's data section; the first read's
                // bytes are left out.
                if (tone != 1) {
                    spoken.write(data, offset, n);
                }
                return n;
            }
        });

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec.wav");
        final FileOutputStream out = new FileOutputStream(file);
        // A one-element array lets the anonymous listener count the chunks it is handed on the
        // recorder's thread.
        final int[] chunks = {0};
        AudioDefaultWavStreamRecorder recorder = new AudioDefaultWavStreamRecorder(
                AudioRecordConfig.SAMPLE_16K_16BIT, new OnAudioFrameRecordListener() {
            @Override
            public void onAudioFrameRecorded(AudioChunkWrapper chunk) {
                try {
                    out.write(chunk.toBytes());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                chunks[0]++;
            }
        }, null);
        recorder.start();
        // Three chunks: the header standing for the first read, then the full read, then the short
        // read.
        waitFor(() -> chunks[0] == 3);
        final AtomicBoolean stopped = new AtomicBoolean();
        recorder.stop(new IAudioer.OnStopListener() {
            @Override
            public void onStop() {
                stopped.set(true);
            }

            @Override
            public void onStopFail(int errorCode) {
            }
        });
        // The stop callback must have arrived before the recorder is released.
        waitFor(stopped::get);
        // Unblocks a read still waiting in poll, so the recorder's thread can finish before
        // release.
        reads.add(0);
        recorder.release();
        out.close();

        byte[] wav = Files.readAllBytes(file.toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // WAV header fields, little-endian: the sample rate is at byte 24 and the bits per sample
        // at byte 34.
        assertEquals(16000, header.getInt(24));
        assertEquals(16, header.get(34));
        // 44 header bytes plus exactly the PCM of the full read and the short read.
        assertEquals(44 + spoken.size(), wav.length);

        final ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
            @Override
            public void onAudioDataWritten(AudioTrack track, byte[] data, android.media.AudioFormat format) {
                // Written from the player's thread while the test thread reads the size, hence the
                // shared lock.
                synchronized (played) {
                    played.write(data, 0, data.length);
                }
            }
        });
        AudioWavFilePlayer player = new AudioWavFilePlayer(AudioPlayerConfig.SAMPLE_16K_16BIT, file);
        player.start();
        waitFor(() -> {
            synchronized (played) {
                // The check is >= because the track may be written in several pieces; the content
                // is compared only after stop.
                return played.size() >= spoken.size();
            }
        });
        player.stop();
        player.release();
        // The player plays the PCM after the 44-byte header, byte for byte.
        assertArrayEquals(spoken.toByteArray(), played.toByteArray());
    }

    /** A recorder's events, in the order they reach the main thread (frames counted apart). */
    private static class Events implements OnAudioRecordListener {
        /**
         * A copy-on-write list, because callbacks arrive on the main thread while the test thread
         * reads the list.
         */
        final List<String> list = new CopyOnWriteArrayList<>();
        /**
         * Read by the test thread in waitFor; only the frame callback changes it.
         */
        volatile int frames;

        @Override public void onSilence(long silenceTime) { list.add("silence"); }
        @Override public void onReady() { list.add("ready"); }
        @Override public void onStart() { list.add("start"); }
        @Override public void onStop() { list.add("stop"); }
        @Override public void onError(int errorCode) { list.add("error " + errorCode); }
        @Override public void onRelease() { list.add("release"); }
        @Override public void onAudioFrameRecorded(AudioChunkWrapper chunk) { frames++; }
    }

    /** A microphone the platform refuses (no channel): init fails, and a start then is an error. */
    @Test
    public void pcmRecorderStartedAfterAFailedInitReportsIt() throws Exception {
        Events events = new Events();
        AudioDefaultPcmStreamRecorder recorder = new AudioDefaultPcmStreamRecorder(
                new AudioRecordConfig(MediaRecorder.AudioSource.MIC, AudioFormat.CHANNEL_INVALID, 16000,
                        AudioFormat.ENCODING_PCM_16BIT), null, SilenceDetectorConfig.NO_SILENCE_CONFIG, events);
        recorder.start();
        recorder.release();
        waitFor(() -> events.list.contains("release"));
        // Exactly these events in this order: the two error codes, then release, with no ready or
        // start event.
        assertEquals(java.util.Arrays.asList("error 5", "error 2", "release"), events.list);
    }

    /** A read error while recording ends the capture: reported, and the recorder is no longer started. */
    @Test
    public void pcmRecorderReportsACaptureError() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        Events events = new Events();
        AudioDefaultPcmStreamRecorder recorder = new AudioDefaultPcmStreamRecorder(
                AudioRecordConfig.SAMPLE_16K_16BIT, null, SilenceDetectorConfig.NO_SILENCE_CONFIG, events);
        recorder.start();
        // No release call is made here: the recorder releases itself after the capture error and
        // reports both.
        waitFor(() -> events.list.contains("error 9") && events.list.contains("release"));
        assertFalse(recorder.isStarted());
    }

    /**
     * Released while recording, with no stop: the WAV file is finished all the same, and the
     * listener may be dropped right after the release.
     */
    @Test
    public void wavFileReleasedWhileRecordingIsFinished() throws Exception {
        final LinkedBlockingQueue<Boolean> reads = new LinkedBlockingQueue<>();
        reads.add(true);
        reads.add(true);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                try {
                    // Two full reads, then a 0-byte read every 200 ms once the queue is empty, so
                    // capture keeps running without new data.
                    return reads.poll(200, TimeUnit.MILLISECONDS) == null ? 0 : size;
                } catch (InterruptedException e) {
                    return 0;
                }
            }
        });
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "release.wav");
        Events events = new Events();
        AudioDefaultWavFileRecorder recorder = new AudioDefaultWavFileRecorder(
                AudioRecordConfig.SAMPLE_16K_16BIT, file, SilenceDetectorConfig.NO_SILENCE_CONFIG, events);
        recorder.start();
        // Two frames means both queued reads have been delivered.
        waitFor(() -> events.frames == 2);
        // Runs the events posted so far, so the main looper is idle before the release.
        shadowOf(Looper.getMainLooper()).idle();

        recorder.release();
        long end = System.currentTimeMillis() + 20000;
        // until the release has run and posted its event, which the main thread has not yet run
        while (!recorder.isReleased() || shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // The listener is dropped after release has run but before its posted event runs, so it
        // never sees release.
        recorder.clearOnAudioRecordListener();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.list.contains("release"));

        byte[] wav = Files.readAllBytes(file.toPath());
        assertTrue(wav.length > 44);
        // Offset 40 holds the WAV data-chunk size; its matching the bytes after the header shows
        // that release completed the header.
        assertEquals(wav.length - 44, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(40));
    }
}
