/*
 * Gives the playback format of saved recordings and reads a recording file whole into memory.
 */
package com.lorlero.superyuwen.asr;

import android.media.AudioFormat;
import android.media.AudioManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AsrFileUtils {

    /** Recordings are saved as 16 kHz 16-bit mono PCM. */
    public static AsrConfig createConfig() {
        // These are output channel values because the config feeds an AudioTrack; 16000 samples ×
        // 2 bytes is 32000 bytes per second.
        return new AsrConfig(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /** The whole file, or null if it can't be read. */
    public static byte[] readFile(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of file; only the n bytes filled are copied, so a short last
            // chunk adds no stale bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            // Any failure, including a missing file, gives null and never a partial array.
            return null;
        }
    }
}
