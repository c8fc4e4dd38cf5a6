package com.youdao.audio.player;

import android.media.AudioTrack;
import android.util.Log;

/**
 * Wraps one AudioTrack. startPlayer creates it and stopPlayer releases it, so after a stop the
 * player must be started again before play will write.
 */
public class AudioPlayer {
    public static final String TAG = "AudioPlayer";

    public AudioTrack mAudioTrack;

    /**
     * This is volatile because play can run on an executor thread while stopPlayer runs on the
     * caller's thread.
     */
    public volatile boolean mIsPlayStarted = false;

    public AudioPlayer() {

    }

    public boolean initPlayer(AudioPlayerConfig config) {


        return true;
    }

    public boolean startPlayer() {
        return startPlayer(AudioPlayerConfig.DEFAULT);
    }

    public boolean startPlayer(AudioPlayerConfig config) {
        if (mIsPlayStarted) {
            Log.e(TAG, "Player already started !");
            return false;
        }

        // The track buffer is exactly the platform minimum for this rate, channel mask and
        // encoding.
        int minBufferSize =
                AudioTrack.getMinBufferSize(config.sampleRateInHz(),
                        config.channelConfig(), config.encodingFormat());

        if (minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            Log.e(TAG, "Invalid parameter !");
            return false;
        }

        Log.i(TAG, "getMinBufferSize = " + minBufferSize + " bytes !");

        mAudioTrack =
                new AudioTrack(config.streamType(), config.sampleRateInHz(), config.channelConfig(),
                        config.encodingFormat(), minBufferSize, config.mode());

        // On this failure the track is released and the flag stays false, so play keeps refusing
        // to write.
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            Log.e(TAG, "AudioTrack initialize fail !");
            mAudioTrack.release();
            return false;
        }

        mIsPlayStarted = true;

        Log.i(TAG, "Start audio player success !");

        return true;
    }

    /**
     * Writes num bytes from rpos, then calls play. A short write is only logged, and the call
     * still returns true.
     */
    public synchronized boolean play(byte[] data, int rpos, int num) {
        if (!mIsPlayStarted) {
            Log.e(TAG, "Player not started !");
            return false;
        }

        if (mAudioTrack.write(data, rpos, num) != num) {
            Log.e(TAG, "Could not write all the samples to the audio device !");
        }

        mAudioTrack.play();

        Log.d(TAG, "OK, Played " + num + " bytes !");

        return true;
    }

    /**
     * Does nothing unless started. It stops the track only if it is playing, then always releases
     * it. Waits for a play call in progress, so the track is never released under its write.
     */
    public synchronized void stopPlayer() {
        if (!mIsPlayStarted) return;

        if (mAudioTrack != null) {
            if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                mAudioTrack.stop();
            }

            mAudioTrack.release();
            mIsPlayStarted = false;
            Log.i(TAG, "Stop audio player success !");
        }
    }

    public void release() {

    }


}
