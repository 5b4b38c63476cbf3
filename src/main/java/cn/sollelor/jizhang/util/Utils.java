/*
 * Shared helpers for units, dates, random strings, number checks, amount display, drawable lookup,
 * category colors and password hashing. Each date method funnels into dateFormat(Date, String),
 * which builds a new SimpleDateFormat per call. The timestamp converters use the same default
 * pattern as the parser. passwordEncode relies on MD5Util for both hashing rounds.
 */
package cn.sollelor.jizhang.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 工具类
 */
public class Utils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, int dpValue) {
        final float scale = QMUIDisplayHelper.getDensity(context);
        // Adding 0.5 before the int cast rounds to nearest, e.g. 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * 获取时间字符串(yyyy-MM-dd HH:mm:ss)，类型错误可能会有异常
     */
    public static String dateFormat(){
        return dateFormat(new Date(),"yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取时间字符串(yyyy-MM-dd HH:mm:ss)
     */
    public static String dateFormat(Date date) {
        return dateFormat(date,"yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取时间字符串(yyyy-MM-dd HH:mm:ss)，类型错误可能会有异常
     */
    public static String dateFormat(Date date,String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        // The pattern is applied with the default locale; an invalid pattern makes the
        // SimpleDateFormat constructor throw IllegalArgumentException.
        return df.format(date);
    }

    /**
     * 时间字符串转时间戳
     * @return 成功:时间戳，失败:0
     */
    public static long timeStrToTimestamp(String timeStr){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns 0, the same value as the epoch instant.
            return 0;
        }
        return date.getTime();
    }

    /**
     * 时间戳转时间字符串(yyyy-MM-dd HH:mm:ss)
     * @param timestamp 时间戳
     * @return String 时间字符串
     */
    public static String timestampToTimeStr(long timestamp) {
        return dateFormat(new Date(timestamp));
    }

    /**
     * 时间戳转时间字符串
     * @param timestamp 时间戳
     * @param format 时间格式，格式错误会出现异常
     * @return String 时间字符串
     */
    public static String timestampToTimeStr(long timestamp,String format) {
        return dateFormat(new Date(timestamp),format);
    }

    /**
     * 获取随机字符串（a-z 小写字母和数字）
     * @param length 字符串长度
     * @return 字符串
     */
    public static String getNonceStr(int length) {
        StringBuffer sb = new StringBuffer();
        Random rand = new Random();
        for(int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 36 letters and digits; a length of 0 or
            // less returns an empty string.
            int randNum = rand.nextInt("abcdefghijklmnopqrstuvwxyz0123456789".length());
            sb.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(randNum));
        }
        return sb.toString();
    }

    /**
     * 获取随机a-z 小写字母和数字字符串（32位）
     * @return 字符串
     */
    public static String getNonceStr() {
        return getNonceStr(32);
    }

    /**
     * 判断字符串是否为纯数字
     * @param str 字符串
     * @return true 纯数字，false 非纯数字
     */
    public static boolean isNumeric(String str){
        if (str==null || str.length()==0 || str.equals("-")) return false;
        for (int i = 0; i < str.length(); i++){
            // A minus sign is skipped only at index 0, so "-12" passes while "1-2", "1.5" and "-"
            // alone fail.
            if (i==0&&str.charAt(i) == '-') continue;
            if (str.charAt(i) < '0' || str.charAt(i) > '9'){
                return false;
            }
        }
        return true;
    }

    /**
     * 设置TextView小数点后部分缩放比例
     * @param textView TextView控件
     * @param scale 缩放比例，基于原尺寸缩放
     */
    public static void amountTextViewDecimal(TextView textView,float scale){
        String amountStr=textView.getText().toString();
        SpannableString textSpan=new SpannableString(amountStr);
        int size=(int)(textView.getTextSize()*scale);
        if(amountStr.contains(".")){
            // The span starts at the first dot and includes it, e.g. "12.50" at 40 px with scale
            // 0.6 draws ".50" at 24 px.
            textSpan.setSpan(new AbsoluteSizeSpan(size),amountStr.indexOf("."),amountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(textSpan);
    }

    /**
     * 设置TextView小数点后部分缩放比例
     * @param textView TextView控件
     */
    public static void amountTextViewDecimal(TextView textView){
        amountTextViewDecimal(textView,0.6f);
    }

    /**
     * 根据 Drawable 名称 获取 Drawable
     * @param ctx 上下文
     * @param drawableName 名称
     * @return 成功：Drawable，失败：null
     */
    public static Drawable getDrawableByName(Context ctx,String drawableName){
        int resId=ctx.getResources().getIdentifier(drawableName,"drawable",ctx.getPackageName());
        // getIdentifier returns 0 when no drawable of that name exists in this package.
        if(resId==0){
            return null;
        }else{
            return ctx.getDrawable(resId);
        }
    }

    /**
     * 根据 Drawable 名称 获取 Drawable id
     * @param ctx 上下文
     * @param drawableName 名称
     * @return 成功：id，失败：0
     */
    public static int getResIdByName(Context ctx,String drawableName){
        if(drawableName==null){
            // Substituting an empty name keeps getIdentifier from receiving null.
            drawableName="";
        }
        return ctx.getResources().getIdentifier(drawableName,"drawable",ctx.getPackageName());
    }

    /**
     * 获取分类背景色
     * @param guidStr 代表guid字符串
     * @return 背景颜色
     */
    public static int getCategoryBgColor(String guidStr){
        String resultNumberStr="0";
        if(guidStr==null||guidStr.length()<2){
            // 字符串不足两位时使用第一个颜色
        }else{

            // getNumericValue maps the letters a to f onto 10 to 15, and the last digit of the two
            // values' product picks the color, e.g. a string ending in 3f gives 15 × 3 = 45, which
            // picks index 5; a null string or one shorter than two characters uses index 0.
            int num1=Character.getNumericValue(guidStr.charAt(guidStr.length()-1));
            int num2=Character.getNumericValue(guidStr.charAt(guidStr.length()-2));
            resultNumberStr=Integer.toString(num1*num2);
            resultNumberStr=resultNumberStr.substring(resultNumberStr.length()-1);
        }

        int[] color={-10438667,-10617683,-5577120,-205987,-688077,-1789973,-14444,-876391,-7029262,-6952984};
        return color[Integer.parseInt(resultNumberStr)];
    }
    /**
     * 格式化金额字符串
     * @param amount 金额
     * @return 格式化后的金额字符串
     */
    public static String doubleToString(double amount,int scale){
        BigDecimal b =BigDecimal.valueOf(amount);
        // valueOf goes through the double's shortest decimal text, so 2.675 stays 2.675 and
        // HALF_UP gives "2.68"; the one-argument overload uses scale 2.
        return b.setScale(scale,BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 格式化金额字符串
     * @param amount 金额
     * @return 格式化后的金额字符串
     */
    public static String doubleToString(double amount){
        return doubleToString(amount,2);
    }

    /**
     * 将用户输入的密码加密后返回
     * @param pwd 密码
     * @return md5加密后的密码
     */
    public static String passwordEncode(String pwd) {
        String md5=MD5Util.getStringMD5(pwd);
        // The 32-character hex hash is wrapped with its own last five and first five characters
        // into 42 characters, which are hashed again.
        String resultMd5=md5.substring(md5.length()-5);
        resultMd5+=md5;
        resultMd5+=md5.substring(0,5);
        resultMd5=MD5Util.getStringMD5(resultMd5);
        return resultMd5;
    }
}
