/*
 * Computes lowercase hex MD5 digests of files and of UTF-8 strings. A file is memory-mapped
 * read-only in chunks of at most Integer.MAX_VALUE bytes. The chunks are fed to one MessageDigest
 * in order, and each digest byte becomes two hex characters. The chunk array and its count sit in
 * static fields, so each file call replaces the previous call's buffers. Both methods print the
 * error and return null when hashing fails.
 */
package cn.sollelor.jizhang.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    private static MappedByteBuffer[] mappedByteBuffers;

    private static int bufferCount;

    /**
     * 获取文件MD5
     * @param file 文件
     * @return md5摘要
     */
    public static String getFileMD5(File file){
        String value = null;
        StringBuffer buf = null;
        try (FileInputStream in = new FileInputStream(file)) {

            char c[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

            FileChannel ch = in.getChannel();
            long size = ch.size();// 获取文件大小
            // One mapping per Integer.MAX_VALUE bytes: a 3,000,000,000-byte file needs two, the
            // second covering the remaining 852,516,353 bytes; an empty file needs none and yields
            // the digest of no input.
            bufferCount = (int) Math.ceil(size * 1.0 / Integer.MAX_VALUE);// 获取缓冲区个数
            mappedByteBuffers = new MappedByteBuffer[bufferCount];
            long offset=0;
            long lengthPerMap = Integer.MAX_VALUE;
            for (int b = 0; b < bufferCount; ++b) {
                if (size - offset < Integer.MAX_VALUE) {
                    lengthPerMap = size - offset;// 最后一个缓冲区大小片段
                }
                mappedByteBuffers[b] = ch.map(FileChannel.MapMode.READ_ONLY,offset,lengthPerMap);
                offset+=lengthPerMap;
            }

            MessageDigest md = MessageDigest.getInstance("MD5");

            for (int i = 0; i < bufferCount; i++) {
                md.update(mappedByteBuffers[i]);
            }

            byte[] bytes =md.digest();
            int n = bytes.length;
            buf = new StringBuffer(2*n);
            for (int i=0; i<n; i++) {
                byte b = bytes[i];
                // Masking before the shift keeps the sign of negative bytes out of the index, e.g.
                // byte -1 (0xff) gives f and f.
                char c0 = c[(b & 0xf0) >> 4]; //取字节中高4位的数字转换
                char c1 = c[b & 0xf]; //取字节中低4位的数字转换
                buf.append(c0);
                buf.append(c1);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        if(buf != null){
            value = buf.toString();
        }
        return value;
    }

    /**
     * 获取字符串MD5
     * @param str 字符串
     */
    public static String getStringMD5(String str){
        String md5Str = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive, but toString(16) drops leading zeros, so a
            // digest that starts with a zero byte yields fewer than 32 characters until it is
            // padded below.
            BigInteger bigInt = new BigInteger(1,md5.digest());//1代表绝对值
            //通过Integer.toString(I,2)等语句能将十进制的I转换为2进制,8，16等进制的字符串
            md5Str = bigInt.toString(16);

            //MD5为32个字符，不足32位时在前面补“0”
            int len=md5Str.length();
            for(int i=0;i<32-len;i++){
                md5Str="0"+md5Str;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Str;
    }

}
