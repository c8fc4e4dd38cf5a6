package com.youdao.audio;

import static com.lorritor.phototranslatejun.TestAccount.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.AudioTrack;

import com.youdao.audio.common.AudioChunkWrapper;
import com.youdao.audio.common.IAudioer;
import com.youdao.audio.player.AudioPlayerConfig;
import com.youdao.audio.player.AudioWavFilePlayer;
import com.youdao.audio.recorder.AudioDefaultWavStreamRecorder;
import com.youdao.audio.recorder.AudioRecordConfig;
import com.youdao.audio.recorder.OnAudioFrameRecordListener;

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
        reads.add(1);
        reads.add(2);
        reads.add(-3);
        final ByteArrayOutputStream spoken = new ByteArrayOutputStream();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                Integer tone;
                try {
                    tone = reads.poll(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return 0;
                }
                if (tone == null || tone == 0) {
                    return 0;
                }
                int n = tone > 0 ? size : size / 2 + 2;
                for (int i = 0; i < n; i++) {
                    data[offset + i] = (byte) (tone * (i % 50));
                }
                if (tone != 1) {
                    spoken.write(data, offset, n);
                }
                return n;
            }
        });

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec.wav");
        final FileOutputStream out = new FileOutputStream(file);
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
        waitFor(stopped::get);
        reads.add(0);
        recorder.release();
        out.close();

        byte[] wav = Files.readAllBytes(file.toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(16000, header.getInt(24));
        assertEquals(16, header.get(34));
        assertEquals(44 + spoken.size(), wav.length);

        final ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
            @Override
            public void onAudioDataWritten(AudioTrack track, byte[] data, android.media.AudioFormat format) {
                synchronized (played) {
                    played.write(data, 0, data.length);
                }
            }
        });
        AudioWavFilePlayer player = new AudioWavFilePlayer(AudioPlayerConfig.SAMPLE_16K_16BIT, file);
        player.start();
        waitFor(() -> {
            synchronized (played) {
                return played.size() >= spoken.size();
            }
        });
        player.stop();
        player.release();
        assertArrayEquals(spoken.toByteArray(), played.toByteArray());
    }
}
