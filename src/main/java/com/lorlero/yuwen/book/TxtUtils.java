package com.lorlero.yuwen.book;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class TxtUtils {

    public static String formatParagraphs(String bodyText) {
        StringBuilder b = new StringBuilder();
        String body;
        body = "\u3000" + bodyText.trim();
        String withBreaks = body.replace("\r\n", "<br/>").replace("\\n", "<br/>").replace("\n", "<br/>");
        body = withBreaks.replace("</br>", "\r\n").replace("<br/>", "\r\n").replace("</p>", "\r\n").replace("<p/>", "\r\n")
                .replace("<p>", "").replace("<div>", "").replaceAll("\r\n+\\s*", "\r\n\u3000\u3000").replaceAll("\u0000", "");
        b.append(body);

        return b.toString();
    }

    public static String convertToUtf16(File source, File dest) throws IOException {
        InputStreamReader isr = new InputStreamReader(new FileInputStream(source), "utf-8");
        StringBuilder result = new StringBuilder();
        int lenght = 0;
        do {
            char[] c = new char[512 * 1024];
            lenght = isr.read(c);
            if (lenght != -1) {
                String temp = new String(c, 0, lenght);
                temp = temp.replaceAll("\r\n+\\s*", "\r\n\u3000\u3000").replaceAll("\u0000", "");
                result.append(temp);
            } else {
                break;
            }
        } while (lenght != -1);
        isr.close();
        //写文件
        try {
            if (!dest.exists()) {
                dest.createNewFile();
            }
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(dest), "UTF-16LE");
            osw.write(result.toString());
            osw.close();
        } catch (IOException e) {
            throw new RuntimeException("Error during writing " + source.getAbsolutePath());
        }
        return result.toString();
    }
}
