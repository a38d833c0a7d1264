package com.tormevex.ytool.book.data;

import android.media.MediaPlayer;

/**
 * Plays one voice URL at a time with a MediaPlayer; starting a new one stops the last.
 */
public class AudioMgr {

    private static MediaPlayer player;

    public interface SuccessListener {
        /** Playback has started. */
        void success();

        /** Playback has reached the end. */
        void playover();

        /** The length of the voice in milliseconds, given once it is prepared. */
        void getDuration(long duration, MediaPlayer mediaPlayer);
    }

    /**
     * At most one player exists; the previous one is released first. If setDataSource or
     * prepareAsync throws, the new player is released and the listener is never called.
     */
    public static void startPlayVoice(String url, final SuccessListener listener) {
        stopPlayVoice();
        final MediaPlayer mp = new MediaPlayer();
        // Assigned before setup so the catch below releases this new player too.
        player = mp;
        try {
            mp.setDataSource(url);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer preparedPlayer) {
                    // prepareAsync returns before the media is ready, so playback starts here.
                    preparedPlayer.start();
                    listener.success();
                    listener.getDuration(preparedPlayer.getDuration(), preparedPlayer);
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer completedPlayer) {
                    listener.playover();
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            stopPlayVoice();
        }
    }

    public static void pausePlayVoice() {
        if (player != null && player.isPlaying())
            player.pause();
    }

    /**
     * Resumes from where pausePlayVoice left off; it does not rewind.
     */
    public static void restartPlayVoice() {
        if (player != null)
            player.start();
    }

    public static void stopPlayVoice() {
        if (player != null) {
            // release() stops playback in any state, even while still preparing.
            player.release();
            player = null;
        }
    }
}
