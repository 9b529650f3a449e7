/*
 * Holds a process-wide mutable language code, starting as "en".
 */
package cn.dralenex.cloudstorage.common;

/**
 * 语言选项保存
 */
public class LanguageInstances {
    public static String lan = "en";
}
