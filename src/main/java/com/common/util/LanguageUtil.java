/*
 * Works out which language the app is showing and maps it to the code sets different consumers
 * need. getLanguageEnv returns the value of LocaleUtils.getLanguage as it is, unless that value is
 * "system". For "system" it derives a tag from the default Locale with the same mapping as
 * LanguageOriginUtil. Every is...() predicate calls getLanguageEnv afresh and tests the result by
 * exact match or substring. getMSG, getCurrent and getCurrentVoice walk the same ordered chain of
 * predicates but return different codes; a Taiwan value gives "zh-TW", "zh-HK" and "zh-HK"
 * respectively. isShowShop reads the raw Locale instead, and the two help helpers set a View's
 * visibility from the predicates.
 */
package com.common.util;

import android.content.Context;
import android.view.View;

import com.common.app.BaseCApplication;

import java.util.Locale;

public class LanguageUtil {

    public static boolean isLunarSetting() {
        // When a non-"system" value is returned by getLanguageEnv, only the exact strings "zh-CN",
        // "zh-TW" or "zh-HK" pass after trimming; a value of "zh" gives false.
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
        // "zh-HK" is excluded here, unlike in isLunarSetting and isFanTi.
        String language = getLanguageEnv();
        return language != null
                && (language.trim().equals("zh-CN")
                || language.trim().equals("zh-TW"));
    }


    public static boolean isFanTi() {
        // True only for the Hong Kong and Taiwan tags, whether they come from the stored value or
        // from the Locale mapping.
        String language = getLanguageEnv();
        return language != null
                && (language.trim().equals("zh-HK")
                || language.trim().equals("zh-TW"));
    }


    public static boolean isZh(Context ctx) {
        // This skips getLanguageEnv. For "system" it reads ctx's resource configuration locale,
        // and the endsWith test then accepts "zh" but not a tag such as "zh-TW".
        String language = LocaleUtils.getLanguage(BaseCApplication.getContextBase());
        if (language.equals("system")) {
            language = ctx.getResources().getConfiguration().locale.getLanguage();
        }
        System.out.println(language+">>>>>>>>>>>>>>>>>>>>>>>>>>");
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
        // This is an exact match, so only "zh-CN" counts. In getCurrent, a bare "zh" falls through
        // every later check to "en".
        String language = getLanguageEnv();
        return language != null
                && (language.trim().equals("zh-CN"));
    }


    public static String getLanguageEnv() {
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        String country = l.getCountry().toLowerCase();
        // A value other than "system" ends the method here. It is returned without mapping or
        // trimming, so each predicate trims and tests that raw string.
        String currSet = LocaleUtils.getLanguage(BaseCApplication.getContextBase());
        if(!currSet.equals("system")){
            language = currSet;
            return language;
        }
        // Only zh and pt gain a region suffix: pt_BR gives "pt-BR", en_GB gives "en", and zh_SG
        // stays "zh". A bare "zh" fails isZhLunarSetting.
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
        }
        return language;
    }

    // 判断是否是俄文
    public static boolean isRueeLanguage() {
        String language = getLanguageEnv();
        // These predicates use substring tests, so any value containing the two letters passes.
        // The order in the chains below decides which predicate claims a value first.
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
        // Matches only the full tag "zh-HK". getCurrent checks it before isTWLanguage.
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
        // True for "ko" from the Locale mapping, or for any value containing "kr" or "ko".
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


    // 判断是否为印度尼西亚文
    public static boolean isIDLanguage() {
        // "id" matches here, and so does the older Java code "in", as in
        // LanguageOriginUtil.
        String language = getLanguageEnv();
        // "id" may appear anywhere in the value, but "in" must be the whole trimmed value.
        return language != null && (language.trim().contains("id") || language.trim().equals("in"));
    }

    // 判断是否为土耳其文
    public static boolean isTKLanguage() {
        String language = getLanguageEnv();
        // Matches the code "tk", which getCurrent returns for this predicate; getCurrentVoice maps
        // the same match to "tr".
        return language != null && (language.trim().contains("tk"));
    }
    // 判断是否为阿拉伯文
    public static boolean isARLanguage() {
        String language = getLanguageEnv();
        return language != null && (language.trim().contains("ar"));
    }
    // 判断是否为罗马尼亚文
    public static boolean isRMLanguage() {
        String language = getLanguageEnv();
        // Matches "rm", the code getCurrent returns for this predicate; getCurrentVoice maps the
        // same match to "ro-RO".
        return language != null && (language.trim().contains("rm"));
    }

    // 判断是否为希腊文
    public static boolean isGRLanguage() {
        String language = getLanguageEnv();
        // Matches "gr", the code getCurrent returns for this predicate; getCurrentVoice maps the
        // same match to "el".
        return language != null && (language.trim().contains("gr"));
    }

    // 判断是否为保加利亚文
    public static boolean isBGLanguage() {
        String language = getLanguageEnv();
        return language != null && (language.trim().contains("bg"));
    }

    // 判断是否是巴西.葡萄牙文
    public static boolean isPTLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("pt");
    }

    // 判断是否是荷兰文
    public static boolean isNLLanguage() {
        String language = getLanguageEnv();
        return language != null && language.trim().contains("nl");

    }


    public static String getMSG() {
        // This chain is shorter than getCurrent's: after isTHLanguage it falls straight to "en",
        // so values matched only by later predicates, such as "ar" or "bg", give "en". Both the
        // Hong Kong and Taiwan checks yield "zh-TW", and "zh-CN" yields "zh".
        return isKRLanguage() ? "ko" :
                isRueeLanguage() ? "ru" :
                        isDeLanguage() ? "de" :
                                isEsLanguage() ? "es" :
                                        isHkLanguage() ? "zh-TW" :
                                                isItLanguage() ? "it" :
                                                        isFrLanguage() ? "fr" :
                                                                isJaLanguage() ? "ja" :
                                                                        isTWLanguage() ? "zh-TW" :
                                                                                isZhLunarSetting() ? "zh" :
                                                                                        isViLanguage() ? "vi" :
                                                                                                isNLLanguage() ? "nl" :
                                                                                                        isPLLanguage() ? "pl" :
                                                                                                                isPTLanguage() ? "pt" :
                                                                                                                        isTHLanguage() ? "th" :
                                                                                                                                "en";
    }

    public static String getCurrent() {
        // The first match wins. A value of "pt-BR" passes no test before isPTLanguage and yields
        // "pt". "zh-HK" is caught by isHkLanguage and yields "zh_FT", while "zh-TW" yields
        // "zh-HK".
        return isKRLanguage() ? "ko" :
                isRueeLanguage() ? "ru" :
                        isDeLanguage() ? "de" :
                                isEsLanguage() ? "es" :
                                        isHkLanguage() ? "zh_FT" :
                                                isItLanguage() ? "it" :
                                                        isFrLanguage() ? "fr" :
                                                                isJaLanguage() ? "ja" :
                                                                        isTWLanguage() ? "zh-HK" :
                                                                                isZhLunarSetting() ? "zh" :
                                                                                        isViLanguage() ? "vi" :
                                                                                                isNLLanguage() ? "nl" :
                                                                                                        isPLLanguage() ? "pl" :
                                                                                                                isPTLanguage() ? "pt" :
                                                                                                                        isTHLanguage() ? "th" :
                                                                                                                                isIDLanguage() ? "id" :
                                                                                                                                        isTKLanguage() ? "tk" :
                                                                                                                                                isARLanguage() ? "ar" :
                                                                                                                                                        isRMLanguage() ? "rm" :
                                                                                                                                                            isGRLanguage() ? "gr" :
                                                                                                                                                                isBGLanguage() ? "bg" :
                                                                                                                                                                    "en";
    }


    public static String getCurrentVoice() {
        // Uses the same predicates in the same order as getCurrent, but returns locale-style codes
        // for some languages. "pt_BR", "id-ID", "tr", "ro-RO" and "el" stand in for "pt", "id",
        // "tk", "rm" and "gr"; every other result matches getCurrent.
        return isKRLanguage() ? "ko" :
                isRueeLanguage() ? "ru" :
                        isDeLanguage() ? "de" :
                                isEsLanguage() ? "es" :
                                        isHkLanguage() ? "zh_FT" :
                                                isItLanguage() ? "it" :
                                                        isFrLanguage() ? "fr" :
                                                                isJaLanguage() ? "ja" :
                                                                        isTWLanguage() ? "zh-HK" :
                                                                                isZhLunarSetting() ? "zh" :
                                                                                        isViLanguage() ? "vi" :
                                                                                                isNLLanguage() ? "nl" :
                                                                                                        isPLLanguage() ? "pl" :
                                                                                                                isPTLanguage() ? "pt_BR" :
                                                                                                                        isTHLanguage() ? "th" :
                                                                                                                                isIDLanguage() ? "id-ID" :
                                                                                                                                        isTKLanguage() ? "tr" :
                                                                                                                                                isARLanguage() ? "ar" :
                                                                                                                                                        isRMLanguage() ? "ro-RO" :
                                                                                                                                                            isGRLanguage() ? "el" :
                                                                                                                                                                isBGLanguage() ? "bg" :
                                                                                                                                                                    "en";
    }


    public static boolean isShowShop() {
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        String country = l.getCountry().toLowerCase();
        CommonLog.print("=============language:" + language + "______country:" + country);
        // Uses the default Locale, not the stored setting. Any English or Thai locale qualifies
        // whatever its country. Chinese needs CN or HK, and the other languages need their listed
        // country: fr_CA gives true and fr_FR gives false.
        return "zh".equals(language) && ("cn".equals(country)
                || "hk".equals(country)
        ) ||
                "en".equals(language)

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
                || ("iw".equals(language) && "il".equals(country))
                ||"th".equals(language)
                ;
    }


    public static void helpShowOrHide(View view) {
        // The view is visible only for the three Chinese tags that isLunarSetting accepts, or for
        // values containing "en". Every other language sets GONE, so the view takes no layout
        // space.
        if (isChinese() || isEnglish()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }

    public static void helpShowOrHideNew(View view) {
        // The inverse test: the view is visible for every value except those isKRLanguage accepts.
        if (!isKRLanguage()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
