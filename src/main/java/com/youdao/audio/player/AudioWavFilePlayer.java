package com.youdao.audio.player;

import android.os.Environment;

import com.youdao.audio.common.AudioExecutor;
import com.youdao.audio.common.IAudioer;
import com.youdao.audio.wav.WavFileReader;

import java.io.File;
import java.io.IOException;

/**
 * Plays a WAV file through AudioPlayer, feeding it fixed-size chunks from a task on the shared
 * executor.
 */
public class AudioWavFilePlayer extends IAudioer {


    /**
     * Used when the constructor gets a null file. The path is resolved once, when the class loads.
     */
    public static final String DEFAULT_TEST_FILE = Environment.getExternalStorageDirectory() + "/test.wav";

    public final AudioPlayerConfig mConfig;
    public final File mFile;

    public static final int SAMPLES_PER_FRAME = 1024;

    public AudioPlayer mAudioPlayer;
    public WavFileReader mWavFileReader;

    public volatile boolean mIsTestingExit = false;

    public AudioWavFilePlayer(AudioPlayerConfig config, File file) {
        mConfig = config;

        if (file == null) {
            mFile = new File(DEFAULT_TEST_FILE);
        } else {
            mFile = file;
        }

        init();
    }

    @Override
    public void init() {
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.initPlayer(mConfig);
    }

    @Override
    public void start() {
        // Each start reopens the one reader on the file; openFile closes the file it had open.
        if (mWavFileReader == null) {
            mWavFileReader = new WavFileReader();
        }

        try {
            mWavFileReader.openFile(mFile.getAbsolutePath());
        } catch (IOException e) {
            // A missing or unreadable file starts neither the player nor the playback task.
            e.printStackTrace();
            return;
        }

        mAudioPlayer.startPlayer(mConfig);

        // Cleared before the task is submitted; otherwise a flag left over from an earlier stop
        // would end the new loop at once.
        mIsTestingExit = false;

        AudioExecutor.executorService.submit(AudioPlayRunnable);
    }

    @Override
    public void stop(OnStopListener listener) {

    }

    @Override
    public void stop() {
        // Set before the player and reader are closed, so the loop stops reading at its next
        // check. Both wait for a write or read in progress before closing.
        mIsTestingExit = true;

        mAudioPlayer.stopPlayer();

        try {
            mWavFileReader.closeFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public boolean isReleased() {
        return false;
    }

    @Override
    public void release() {
        mAudioPlayer.release();
    }

    public Runnable AudioPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // 用来写入bytes的缓存buffer
            byte[] buffer = new byte[SAMPLES_PER_FRAME * 2];

            int readSize;

            // Ends when stop sets the flag or when readData returns 0 or less. Only the bytes read
            // are played.
            while (!mIsTestingExit && (readSize = mWavFileReader.readData(buffer, 0, buffer.length)) > 0) {
                mAudioPlayer.play(buffer, 0, readSize);
            }
        }
    };
}
