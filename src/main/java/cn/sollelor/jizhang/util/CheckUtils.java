/*
 * Validates phone numbers against one pattern: exactly 11 digits, 1 then one of 3, 5, 6, 7, 8 or
 * 9; 13812345678 passes, 12812345678 fails.
 */
package cn.sollelor.jizhang.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验工具类
 */
public class CheckUtils {

    /**
     * 验证手机号码是否正确
     * @param mobiles 手机号码
     * @return true:正确
     */
    public static boolean CheckMobile(String mobiles){
        Pattern p = Pattern.compile("^[1][356789][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
