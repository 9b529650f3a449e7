/*
 * Static helpers for text input checks. They test whether strings or field text are non-empty,
 * match an 11-digit number pattern, or contain listed special characters. They also enable or dim
 * a TextView button, changing its text alpha, based on those checks. The multi-field overloads
 * delegate to the single-string check and short-circuit on the first empty value.
 */
package com.common.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本类主要用于对editText以及string的非空检查
 */
public class CheckUtil {


    /**
     * 判断text是否为空
     *
     * @param text 需要判断的text
     * @return 为空返回false，否则返回true
     */
    public static boolean checkNullStr(String text) {
        // Despite the name, this returns true when text has content; null or "" give false. Spaces
        // alone count as content here.
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkNullStr(TextView text) {
        // The text is trimmed first, so a field holding only spaces counts as empty.
        return checkNullStr(text.getText().toString().trim());
    }

    /**
     * 判断text是否为空，其中只要有一个为空则返回false
     */
    public static boolean checkNullStr(String str1, String str2) {
        return checkNullStr(str1) && checkNullStr(str2);
    }

    public static boolean checkNullStr(String str1, String str2, String str3) {
        return checkNullStr(str1) && checkNullStr(str2) && checkNullStr(str3);
    }

    public static boolean checkNullStr(EditText et1, EditText et2) {
        return checkNullStr(et1.getText().toString().trim(), et2.getText().toString().trim());
    }

    public static boolean checkNullStr(EditText et1, EditText et2, EditText et3) {
        return checkNullStr(et1.getText().toString().trim(), et2.getText().toString().trim(), et3.getText().toString().trim());
    }

    public static void setBtState(boolean isEnable, TextView tv) {
        tv.setEnabled(isEnable);
        // Enabled shows opaque white; disabled shows white at alpha 0x80, about half transparent.
        tv.setTextColor(isEnable ? Color.WHITE : 0x80FFFFFF);
    }

    public static void setRoundBtState(boolean isEnable, TextView tv) {
        tv.setEnabled(isEnable);
        // Same color in both states, with alpha FF when enabled and 80 when disabled.
        tv.setTextColor(isEnable ? 0xFF623105 : 0x80623105);
    }

    public static void checkNullChangeBt(EditText et, TextView tv) {
        setRoundBtState(checkNullStr(et), tv);
    }

    public static void checkNullChangeBt(EditText et1, EditText et2, TextView tv) {
        setRoundBtState(checkNullStr(et1, et2), tv);
    }

    public static void checkLoginNullChangeBt(EditText et1, EditText et2, TextView tv) {
        boolean b=checkNullStr(et1, et2);
        tv.setEnabled(b);
        // Same colors as setBtState, applied directly.
        tv.setTextColor(b ? Color.WHITE : 0x80FFFFFF);
    }

    public static void checkregisteredNullChangeBt(EditText et1, EditText et2, EditText et3,TextView tv) {
        boolean b=checkNullStr(et1, et2,et3);
        tv.setEnabled(b);
        tv.setTextColor(b ? Color.WHITE : 0x80FFFFFF);
    }


    public static void checkPhoneChangeBt(EditText et, TextView tv) {
        setRoundBtState(checkPhone(et), tv);
    }

    public static void checkEditChangeBt(EditText et, TextView tv) {
        // Shows tv while et has trimmed text and hides it with GONE otherwise.
        tv.setVisibility(checkNullStr(et) ? View.VISIBLE : View.GONE);
    }

    public static boolean checkPhone(EditText editText){
        //获取输入的电话号码
        String str= editText.getText().toString();
//正则匹配 13 14 15 17 18 开头的11位号码
        String phone = "^1[3|4|5|7|8][0-9]{9}$";
        Pattern p = Pattern.compile(phone);
        Matcher m = p.matcher(str);
       // The whole untrimmed string must match, so surrounding spaces make it fail.
       return  m.matches();



    }


    public static boolean isSpecialChar(String str) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // find() is true if any single listed character, newline, carriage return or tab occurs
        // anywhere: "a_b" and "a b" are true, while "ab12" is false.
        return m.find();
    }

    public static String getString(String str){
        // Maps null to "" and returns any other string unchanged.
        if (str==null){
            str="";
        }
        return  str;
    }
}
