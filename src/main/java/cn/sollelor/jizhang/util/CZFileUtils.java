/*
 * Reads a stream into a UTF-8 string, closing the stream afterwards and returning an empty string
 * when nothing is available or an IOException occurs.
 */
package cn.sollelor.jizhang.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class CZFileUtils {

    /**
     * InputStream 转 String
     * @param in InputStream
     * @return String
     */
    public static final String inputStreamToString(InputStream in) {
        String string = "";
        try (in) {
            // The buffer size comes from available(), and a single read fills it.
            int length = in.available();
            byte [] buffer = new byte[length];

            if(length>0) {
                in.read(buffer);
                string = new String(buffer, StandardCharsets.UTF_8);//编码utf-8
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return string;
    }
}
