/*
 * Maps a numeric sex code to its display label: 1 gives 男, 2 gives 女, and any other value,
 * including 0 or a negative, gives 保密.
 */
package cn.sollelor.jizhang;

public class Constants {
    public static String getSexText(int sex) {
        switch (sex) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "保密";
        }
    }
}
