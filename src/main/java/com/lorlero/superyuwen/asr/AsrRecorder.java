package com.lorlero.superyuwen.asr;

import android.media.AudioTrack;
import android.os.Handler;

/**
 * Plays a PCM recording with an AudioTrack. Each change of state is sent to the handler as
 * message 16 with the new state in obj: 1 idle, 2 playing.
 */
public class AsrRecorder {
    public static final int MSG_STATE = 16;
    public static final int STATE_IDLE = 1;
    public static final int STATE_PLAYING = 2;

    private final Handler handler;
    /**
     * Must be set before prepare, which reads every field of it.
     */
    private AsrConfig config;
    private byte[] data;
    private AudioTrack track;
    private int bufferSize;
    /** Bytes of data already written to the track. */
    private int offset;
    private Thread writer;

    public AsrRecorder(Handler handler) {
        this.handler = handler;
    }

    public void setConfig(AsrConfig config) {
        this.config = config;
    }

    public void setData(byte[] data) {
        this.data = data;
        offset = 0;
    }

    public void setAudioData(byte[] data) {
        setData(data);
    }

    /**
     * The buffer is the smallest size the device allows, and write hands over at most that many
     * bytes per call.
     */
    public void prepare() {
        bufferSize = AudioTrack.getMinBufferSize(config.sampleRate, config.channelConfig, config.audioFormat);
        track = new AudioTrack(config.streamType, config.sampleRate, config.channelConfig, config.audioFormat,
                bufferSize, AudioTrack.MODE_STREAM);
    }

    public void start() {
        prepare();
    }

    /**
     * Does nothing until prepare has made a track. A new writer thread is started only if none is
     * running.
     */
    public synchronized void play() {
        if (track == null) {
            return;
        }
        track.play();
        sendState(STATE_PLAYING);
        // A writer still blocked in write() from before a pause carries on by itself.
        if (writer == null) {
            writer = new Thread(new Runnable() {
                @Override
                public void run() {
                    write();
                }
            });
            writer.start();
        }
    }

    public synchronized void pause() {
        // Only a playing track is paused, so the idle state is not sent twice.
        if (track == null || track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            return;
        }
        track.pause();
        sendState(STATE_IDLE);
    }

    /** Stops playing; the next play starts from the beginning. */
    public synchronized void stopPlay() {
        if (track == null) {
            return;
        }
        track.pause();
        // flush discards queued audio only on a paused or stopped track, so the pause comes first.
        track.flush();
        offset = 0;
        sendState(STATE_IDLE);
    }

    public synchronized void release() {
        if (track == null) {
            return;
        }
        // After release, play, pause and stopPlay do nothing until prepare runs again.
        track.release();
        track = null;
    }

    /**
     * Runs on the writer thread. State is read and updated under the lock, but the blocking write
     * happens outside it so pause and stopPlay can get in.
     */
    private void write() {
        while (true) {
            AudioTrack current;
            int from;
            int length;
            synchronized (this) {
                // Paused, stopped or released: the thread ends and clears writer so the next play
                // starts a fresh one.
                if (track == null || track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    writer = null;
                    return;
                }
                if (offset >= data.length) {
                    // Played to the end: the buffered rest drains, and the next play starts over.
                    track.stop();
                    offset = 0;
                    writer = null;
                    sendState(STATE_IDLE);
                    return;
                }
                current = track;
                from = offset;
                // For example, with a 4096-byte buffer and 1000 bytes left, only 1000 are written.
                length = Math.min(bufferSize, data.length - from);
            }
            int written = current.write(data, from, length);
            synchronized (this) {
                // A negative result is an AudioTrack error code. Either that or zero bytes written
                // ends the thread.
                if (written <= 0) {
                    writer = null;
                    return;
                }
                // stopPlay may have rewound meanwhile; then the rewind stands.
                if (offset == from) {
                    offset += written;
                }
            }
        }
    }

    private void sendState(int state) {
        // The state arrives boxed in obj on the handler's thread, not on the writer thread.
        handler.obtainMessage(MSG_STATE, Integer.valueOf(state)).sendToTarget();
    }
}
