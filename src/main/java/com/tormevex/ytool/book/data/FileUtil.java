/*
 * Whole-file text helpers. The read copies the file through a 4 KB buffer into memory and decodes
 * the bytes as UTF-8. The write encodes a string as UTF-8 and replaces the file's contents.
 */
package com.tormevex.ytool.book.data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes whole text files in UTF-8.
 */
public class FileUtil {

    /**
     * The file's text, or null when it can't be read.
     */
    public static String getStrByFile(String filepath) {
        try {
            InputStream in = new FileInputStream(filepath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 only at end of file and may fill less than the buffer, so only n
            // bytes of each pass are copied.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoding happens once, after all bytes are in, so a multi-byte character split
            // across two 4 KB reads still decodes whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFileString(String content, String filepath) {
        try {
            // FileOutputStream truncates an existing file. An IOException from opening or writing
            // is caught and not reported, so the caller gets no sign of failure.
            OutputStream out = new FileOutputStream(new File(filepath));
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
        }
    }
}
