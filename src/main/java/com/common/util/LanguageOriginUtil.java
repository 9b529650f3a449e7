/*
 * Classifies the device's default Locale into language tags and answers which language is active.
 * getLanguageEnv is the core: it reduces the Locale to a bare language code, or to a tag such as
 * "zh-CN", "zh-TW", "zh-HK", "pt-BR" or "pt-PT" for known Chinese and Portuguese regions. Every
 * is...() predicate re-reads that value on each call and tests it by exact match or by substring.
 * getCurrent chains those predicates in a fixed order to pick one short code, save stores that
 * code in shared preferences under LAN_TYPE_ORIGIN, and getLan reads it back. Only isZh consults
 * LocaleUtils.getLanguage; every other method here depends on the default Locale alone.
 */
package com.common.util;

import android.content.Context;

import com.common.app.BaseCApplication;

import java.util.Locale;

public class LanguageOriginUtil {

    /**
     * This is the preference key shared by save and getLan. Under a different key, getLan returns
     * its "" default until save runs again.
     */
    private static final String LAN_TYPE_ORIGIN = "LAN_TYPE_ORIGIN";
    /**
     * 农历设置
     */
    public static boolean isLunarSetting() {
        // getLanguageEnv yields a full tag only for zh with CN, TW or HK. A locale such as zh_SG
        // stays "zh", so this returns false.
        String language = getLanguageEnv();
        return language != null
                && (language.trim().equals("zh-CN")
                || language.trim().equals("zh-TW")
                || language.trim().equals("zh-HK"));
    }

    /**
     * 判断是否是中文
     *
     * @return
     */
    public static boolean isCN() {
        // Only the mainland and Taiwan tags count here; "zh-HK" passes isLunarSetting and isFanTi
        // but not this check.
        String language = getLanguageEnv();
        return language != null
                && (language.trim().equals("zh-CN")
                || language.trim().equals("zh-TW"));
    }


    public static boolean isFanTi() {
        // True for the Hong Kong and Taiwan tags only. A bare "zh" from an unlisted region gives
        // false.
        String language = getLanguageEnv();
        return language != null
                && (language.trim().equals("zh-HK")
                || language.trim().equals("zh-TW"));
    }


    public static boolean isZh(Context ctx) {
        // The value from LocaleUtils is used unless it is "system". In that case the language
        // comes from ctx's resource configuration locale rather than from Locale.getDefault.
        String language = LocaleUtils.getLanguage(BaseCApplication.getContextBase());
        if (language.equals("system")) {
            language = ctx.getResources().getConfiguration().locale.getLanguage();
        }
        System.out.println(language + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
        // This is a suffix test, so "zh" passes, while a tag such as "zh-CN" gives false because
        // it does not end in "zh".
        if (language.endsWith("zh")) {
            return true;
        } else
            return false;
    }

    /**
     * 中国公历设置
     *
     * @return
     */
    public static boolean isZhLunarSetting() {
        String language = getLanguageEnv();
        return language != null
                && (language.trim().equals("zh-CN"));
    }


    public static String getLanguageEnv() {
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        // The country is lowercased for the comparisons below. Locale.getLanguage already returns
        // lowercase codes.
        String country = l.getCountry().toLowerCase();
        System.out.println("语言是===========："+language+":"+country);

        // Only zh and pt gain a region suffix. Any other country for those two, and every other
        // language, comes back as the bare code: en_US gives "en", zh_SG gives "zh", and pt_AO
        // gives "pt".
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else if ("tw".equals(country)) {
                language = "zh-TW";
            } else if ("hk".equals(country)) {
                language = "zh-HK";
            }
        } else if ("pt".equals(language)) {
            if ("br".equals(country)) {
                language = "pt-BR";
            } else if ("pt".equals(country)) {
                language = "pt-PT";
            }
        } else if ("ru".equals(language)) {
            language = "ru";
        } else if ("ko".equals(language)) {
            language = "ko";
        }else if("ar".equals(language)){
           language = "ar";
        }
        return language;
    }

    // 判断是否是俄文
    public static boolean isRueeLanguage() {
        String language = getLanguageEnv();
        // These predicates use substring tests, so the order of checks in getCurrent decides which
        // one claims a value first.
        return language != null && language.trim().contains("ru");
    }

    // 判断是否是德文
    public static boolean isDeLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("de");
    }

    // 判断是否是阿拉伯文
    public static boolean isArLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("ar");
    }

    // 判断是否是西班牙文
    public static boolean isEsLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("es");
    }

    // 判断是否是英文
    public static boolean isEnLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("en");
    }

    //判断是否是中文
    public static boolean isChinese() {

        return isLunarSetting();
    }

    //判断是否是英文
    public static boolean isEnglish() {

        return isEnLanguage();
    }

    // 判断是否是法文
    public static boolean isFrLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("fr");
    }

    // 判断是否是意大利文
    public static boolean isItLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("it");
    }

    // 判断是否是日文
    public static boolean isJaLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("ja");
    }

    //判断是否是香港繁体
    public static boolean isHkLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("zh-HK");
    }

    //判断是否是台湾繁体
    public static boolean isTWLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("zh-TW");
    }

    // 判断是否是韩文
    public static boolean isKRLanguage() {
        String language = getLanguageEnv();
        // Accepts "ko" from getLanguageEnv, or any value containing "kr".
        return language != null && (language.trim().contains("kr") || language.trim().contains("ko"));
    }

    // 判断是否是越南文
    public static boolean isViLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("vi");
    }

    // 判断是否是波兰文
    public static boolean isPLLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("pl");
    }

    // 判断是否是泰文
    public static boolean isTHLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("th");
    }

    // 判断是否是巴西.葡萄牙文
    public static boolean isPTLanguage() {
        String language = getLanguageEnv();
        // Both "pt-BR" and "pt-PT" contain "pt", so both regions and a bare "pt" give true.
        return language != null && language.trim().contains("pt");
    }

    // 判断是否是荷兰文
    public static boolean isNLLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("nl");
    }

    /**
     * Reads Locale directly instead of through getLanguageEnv, which drops the country for most
     * languages. The result is true only for the listed language and country pairs: en_US and
     * fr_CA give true, while en_SG and fr_FR give false.
     */
    public static boolean isShowShop(){
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        String country = l.getCountry().toLowerCase();
        return ("zh".equals(language) && ("cn".equals(country) || "hk".equals(country))
                || ("en".equals(language) && "us".equals(country))
                || ("en".equals(language) && "ca".equals(country))
                || ("fr".equals(language) && "ca".equals(country))
                || ("en".equals(language) && "gb".equals(country))
                || ("en".equals(language) && "ie".equals(country))
                || ("en".equals(language) && "au".equals(country))
                || ("en".equals(language) && "nz".equals(country))
                || ("en".equals(language) && "za".equals(country))
                || ("tl".equals(language) && "ph".equals(country))
                || ("en".equals(language) && "in".equals(country))
                || ("bn".equals(language) && "in".equals(country))
                || ("hi".equals(language) && "in".equals(country))
                || ("ar".equals(language) && "il".equals(country))
                || ("he".equals(language) && "il".equals(country))
                || ("iw".equals(language) && "il".equals(country)));
    }


    public static void save(){
        System.out.println("save======"+getCurrent());
        // Stores the code getCurrent yields at call time. The stored value stays the same after a
        // locale change until save runs again.
        MySharedPreferenceUtil.putString(BaseCApplication.getContextBase(), LAN_TYPE_ORIGIN,getCurrent());
    }


    public static String getLan(){
        // Returns "" when save has never run.
        return MySharedPreferenceUtil.getString(BaseCApplication.getContextBase(), LAN_TYPE_ORIGIN,"");
    }

    // 判断是否是阿拉伯文
    public static boolean isAr() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("ar");
    }

    public static boolean isTurkish() {
        String language = getLanguageEnv();
        // Accepts either "tr" or "tk", so a default locale of tr_TR, which getLanguageEnv reduces
        // to "tr", matches.
        return language != null && (language.trim().contains("tr") || language.trim().contains("tk"));
    }

    public static boolean isRomanian() {
        String language = getLanguageEnv();
        return language != null && (language.trim().contains("ro") || language.trim().contains("rm"));
    }

    public static boolean isIndonesian() {
        String language = getLanguageEnv();
        // The test for "in" is a substring test here, not an exact match.
        return language != null && (language.trim().contains("in")  ||language.trim().contains("id"));
    }

    public static boolean isBulgarian() {
        String language = getLanguageEnv();
        return language != null && (language.trim().contains("bg"));
    }
    // 判断是否为希腊文
    public static boolean isGreek() {
        String language = getLanguageEnv();
        // Greek is accepted as "el" from the Locale or as any value containing "gr".
        return language != null && (language.trim().contains("el") ||language.trim().contains("gr"));
    }


    public static String getCurrent(){
        // Returns the code for the first predicate that matches, in this order. A zh_TW locale
        // fails every test before isTWLanguage and yields "zh_FT", the same code as zh_HK. zh_CN
        // reaches isZhLunarSetting and yields "zh-CN". An unlisted language such as sv fails every
        // test and yields "en".
        return isKRLanguage()? "ko":
                isRueeLanguage()? "ru":
                        isDeLanguage()? "de":
                                isEsLanguage()? "es":
                                        isHkLanguage()? "zh_FT":
                                                isItLanguage()? "it":
                                                        isFrLanguage()? "fr":
                                                                isJaLanguage()? "ja":
                                                                        isTWLanguage()? "zh_FT":
                                                                                isZhLunarSetting()? "zh-CN":
                                                                                        isViLanguage()? "vi":
                                                                                                isNLLanguage()? "nl":
                                                                                                        isPLLanguage()? "pl":
                                                                                                                isPTLanguage()? "pt":
                                                                                                                        isTHLanguage()? "th":
                                                                                                                                isAr() ? "ar":
                                                                                                                                        isTurkish () ? "tk":
                                                                                                                                                isRomanian () ? "rm":
                                                                                                                                                        isIndonesian()?"id":
                                                                                                                                                                isBulgarian()?"bg":
                                                                                                                                                                            isGreek () ?  "gr":
                                                                                                                                                                                    "en";
    }
}
