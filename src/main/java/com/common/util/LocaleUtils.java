/*
 * Switches the language the app's resources use and keeps the user's choice in two separate
 * preference stores. setAppLocale saves a locale's language and country to the
 * better_language_info file and then applies it, while getUserSetLocale, getUserSetLocaleStr and
 * removeLocaleSet read or clear that same pair. setLanguage and getLanguage keep a second value, a
 * short code such as "de" or "system", under lan_setting, and initLan turns that code into a
 * Locale and hands it to wrap. The apply methods write into the Configuration of the context's
 * Resources and push it with updateConfiguration, so getAppLocale afterwards reports the locale
 * last applied there.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.common.content.Custom;

import java.util.Locale;

/**
 * tip：设置当前的应用语言 以及获取当前应用语言
 */
public class LocaleUtils {

    /**
     * Codes stored under lan_setting by setLanguage and compared with equals in initLan; the
     * Locale built for a code does not always use the same letters (gr gives el, tk gives tr), and
     * each *_name value is a display label.
     */
    public static final String Bulgarian = "bg";
    public static final String Bulgarian_name = "български";
    public static final String Greek = "gr";
    public static final String Greek_name = "ελληνικά";
    public static final String Indonesian = "id";
    public static final String Indonesian_name = "Bahasa Indonesia";
    public static final String Romanian = "rm";
    public static final String Romanian_name = "română";
    public static final String Turkish = "tk";
    public static final String Turkish_name = "Türkçe";
    public static final String Arabic = "ar";
    public static final String Arabic_name = "العربية";
    public static final String Hebrew = "hb";
    public static final String Hebrew_name = "עברית";
    public static final String Polish = "pl";
    public static final String Polish_name = "Polski";
    public static final String Vietnamese = "vi";
    public static final String Vietnamese_name = "tiếng việt";
    public static final String Portuguese = "pt";
    public static final String Portuguese_name = "Protuguês";
    public static final String Thai = "th";
    public static final String Thai_name = "ไทย";
    public static final String Dutch = "nl";
    public static final String Dutch_name = "Nederlands";
    public static final String Spanish = "es";
    public static final String Spanish_name = "Español";
    public static final String Russian = "ru";
    public static final String Russian_name = "русский";
    public static final String French = "fr";
    public static final String French_name = "Français";
    public static final String Italian = "it";
    public static final String Italian_name = "Italiano";
    public static final String Japanese = "ja";
    public static final String Japanese_name = "日本語";
    public static final String German = "de";
    public static final String German_name = "Deutsch";
    public static final String Korean = "ko-rKR";
    public static final String Korean_name = "한국의";

    /**
     * These codes carry a region part; initLan maps them to Locale constants by exact string match
     * rather than parsing them.
     */
    public static final String chinese_Taiwan = "zh-TW";
    public static final String chinese_Taiwan_name = "繁體中文（台灣）";
    public static final String chinese_hongkong = "zh-HK";
    public static final String chinese_hongkong_name = "繁体中文（香港）";
    public static final String simpple_chinese = "zh-CN";
    public static final String simpple_chinese_name = "简体中文";
    public static final String englsh = "en";
    public static final String englsh_name = "English";
    /**
     * Default that getLan returns when nothing is stored; initLan replaces it with the code from
     * LanguageOriginUtil.getLan before matching.
     */
    public static final String system = "system";
    public static final String system_name = "system";

    /**
     * Keys in the FILE_NAME preferences that hold Locale.getLanguage and Locale.getCountry; both
     * must be non-empty for the saved pair to be read back.
     */
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_COUNTRY = "key_country";

    private static final String FILE_NAME = "better_language_info";

    /**
     * 设置当前的应用语言。
     *
     * @param context 上下文。
     * @param locale  该应用要显示的语言。
     */
    public static void setAppLocale(Context context, Locale locale) {
        // A null locale leaves both the stored choice and the resources untouched.
        if (locale != null) {
            // The choice is saved before it is applied; for a locale with an empty country, such
            // as Locale.ENGLISH, getUserSetLocale will later read the saved pair back as null.
            setUserSetLocale(context, locale);
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // setLocale exists from API 17 (JELLY_BEAN_MR1); older releases assign the public
            // locale field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            context.getResources().updateConfiguration(configuration, metrics);
        }
    }

    /**
     * configuration change时进行初始化设置。
     *
     * @param context 上下文。
     * @param locale  该应用要显示的语言。
     */
    public static void setLocaleWhenConfigChange(Context context, Locale locale) {
        // Same steps as setAppLocale, but nothing is written to preferences, so the stored choice
        // is neither changed nor needed here.
        if (locale != null) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            context.getResources().updateConfiguration(configuration, metrics);
        }
    }

    /**
     * 将给定语言写入上下文的资源配置，locale为空时不做处理。
     *
     * @param context 上下文。
     * @param locale  要使用的语言。
     */
    public static void wrap(Context context, Locale locale) {
        // initLan passes null when no code matched, which ends here and leaves the current
        // configuration as it is.
        if (locale == null) {
            return;
        }
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics metrics = resources.getDisplayMetrics();

            // From API 24 the locale list is set as well as the single locale, and the
            // process-wide default LocaleList is replaced, which also changes what getSystemLocale
            // returns afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                context.createConfigurationContext(configuration);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                configuration.locale = locale;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                configuration.locale = locale;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            // Each branch ends here: the edited configuration is pushed to the context's own
            // Resources, which is what getAppLocale then reads.
            resources.updateConfiguration(configuration, metrics);

        } catch (Exception e) {
            // Failures are printed and not rethrown, so callers cannot tell whether the locale was
            // applied.
            e.printStackTrace();
        }
    }

    /**
     * 将应用资源的语言切换为英文
     */
    public static void applyChange(Context context) {
        // Applies Locale.ENGLISH regardless of any stored choice and saves nothing, so a later
        // call that applies another locale replaces it.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale locale = Locale.ENGLISH;
        // As in wrap, API 24 and up also get the locale list and a new process-wide default
        // LocaleList.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        } else {
            configuration.setLocale(locale);
        }
        resources.updateConfiguration(configuration, metrics);
    }

    /**
     * 返回使用英文配置的上下文
     *
     * @param context 上下文。
     * @return 新的上下文。
     */
    public static Context wrapContext(Context context) {
        // Edits the configuration taken from the given context's Resources to English and returns
        // the context that createConfigurationContext builds from it.
        Resources resources = context.getResources();
        Locale loc = Locale.ENGLISH;
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(loc);
            LocaleList localeList = new LocaleList(loc);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        } else {
            configuration.setLocale(loc);
        }
        return context.createConfigurationContext(configuration);
    }

    /**
     * 获取当前手机的系统语言。
     *
     * @return 返回当前系统语言。
     */
    public static Locale getSystemLocale() {
        // On API 24 and up this is the first entry of the default LocaleList; wrap, applyChange
        // and wrapContext replace that default, so after them this returns the app's chosen locale
        // rather than the device's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * 获取应用当前的语言。
     *
     * @param context 上下文。
     * @return 应用的当前语言。
     */
    public static Locale getAppLocale(Context context) {
        // Reads the first configured locale of the context's Resources, so it reflects the last
        // locale applied through that Resources object.
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        } else {
            return configuration.locale;
        }

    }

    /**
     * 获取用户设置的语言。
     *
     * @param context 上下文。
     * @return 用户设置的语言。
     */
    public static Locale getUserSetLocale(Context context) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String language = pref.getString(KEY_LANGUAGE, "");
        String country = pref.getString(KEY_COUNTRY, "");
        // Returns a Locale only when both parts were saved; after
        // setAppLocale(Locale.SIMPLIFIED_CHINESE) it gives zh_CN, but after
        // setAppLocale(Locale.ENGLISH) the country is empty and it returns null.
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            return new Locale(language, country);
        }
        return null;
    }

    /**
     * 获取用户设置的语言。
     *
     * @param context 上下文。
     * @return 用户设置的语言。
     */
    public static String getUserSetLocaleStr(Context context) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String language = pref.getString(KEY_LANGUAGE, "");
        String country = pref.getString(KEY_COUNTRY, "");
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            // Joins the pair with an underscore, so language zh and country TW give zh_TW; the
            // empty string means no complete pair is stored.
            return String.format("%s_%s", language, country);
        }
        return "";
    }

    /**
     * 移除用户设置的语言信息。
     *
     * @param context 上下文
     */
    public static void removeLocaleSet(Context context) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Writes empty strings rather than removing the keys, which the getters treat the same as
        // never set; apply updates memory at once and writes to disk in the background.
        editor.putString(KEY_LANGUAGE, "");
        editor.putString(KEY_COUNTRY, "");
        editor.apply();
    }

    /**
     * 设置用户选择的语言信息。
     *
     * @param context 上下文
     * @param locale  语言信息
     */
    private static void setUserSetLocale(Context context, Locale locale) {
        if (locale != null) {
            try {
                SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // Language and country are stored separately so getUserSetLocale can rebuild the
                // Locale from them.
                editor.putString(KEY_LANGUAGE, locale.getLanguage());
                editor.putString(KEY_COUNTRY, locale.getCountry());
                editor.apply();
            } catch (Exception e) {

            }

        }
    }

    private static void setLan(Context context, String lan) {
        print("setLan=====:" + lan);
        // Stored through MySharedPreferenceUtil under lan_setting, apart from the FILE_NAME
        // preferences, and read back only by getLan.
        MySharedPreferenceUtil.putString(context, "lan_setting", lan);
    }

    private static String getLan(Context context) {
        // 未设置时默认为system
        String data = MySharedPreferenceUtil.getString(context, "lan_setting", system);
        print("getLan:" + data);
        return data;

    }

    public static void initLanApp(Context context) {
    }

    public static void initLan(Context context) {
        // Reads the lan_setting code, resolving system to the code LanguageOriginUtil reports,
        // then matches it against the constants above.
        String localeStr = getLan(context);
        if (localeStr.equals(LocaleUtils.system)) {
            localeStr = LanguageOriginUtil.getLan();
        }

        // Stays null when no constant matches, in which case wrap changes nothing.
        Locale locale = null;
        if (localeStr.equals(LocaleUtils.simpple_chinese)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (localeStr.equals(LocaleUtils.chinese_Taiwan)) {
            locale = Locale.TAIWAN;
        } else if (localeStr.equals(LocaleUtils.chinese_hongkong)) {
            locale = Locale.TAIWAN;
        } else if (localeStr.equals(LocaleUtils.englsh)) {
            locale = Locale.ENGLISH;
        } else if (localeStr.equals(LocaleUtils.Japanese)) {
            locale = Locale.JAPANESE;
        } else if (localeStr.equals(LocaleUtils.Korean)) {
            locale = Locale.KOREAN;
        } else if (localeStr.equals(LocaleUtils.German)) {
            locale = Locale.GERMAN;
        } else if (localeStr.equals(LocaleUtils.Russian)) {
            // Russian is used only when the boolean stored under Custom.firstUID is false (its
            // default) or Custom.isAppAutoUpdata is set; otherwise English is applied.
            boolean show = MySharedPreferenceUtil.getBoolean(context, Custom.firstUID, false);
            if ((!show) || Custom.isAppAutoUpdata) {
                locale = new Locale("ru");
            } else {
                locale = Locale.ENGLISH;
            }
        } else if (localeStr.equals(LocaleUtils.Italian)) {
            locale = Locale.ITALIAN;
        } else if (localeStr.equals(LocaleUtils.Spanish)) {
            locale = new Locale("es");
        } else if (localeStr.equals(LocaleUtils.French)) {
            locale = Locale.FRENCH;
        } else if (localeStr.equals(LocaleUtils.Dutch)) {
            locale = new Locale("nl");
        } else if (localeStr.equals(LocaleUtils.Thai)) {
            locale = new Locale("th");
        } else if (localeStr.equals(LocaleUtils.Portuguese)) {
            locale = new Locale("pt");
        } else if (localeStr.equals(LocaleUtils.Vietnamese)) {
            locale = new Locale("vi");
        } else if (localeStr.equals(LocaleUtils.Polish)) {
            locale = new Locale("pl");
        } else if (localeStr.equals(LocaleUtils.Hebrew)) {
            // Stored code "hb" is mapped to the tag "he", as Turkish, Romanian and Greek are
            // mapped to other tags.
            locale = new Locale("he");
        } else if (localeStr.equals(LocaleUtils.Turkish)) {
            locale = new Locale("tr");
        } else if (localeStr.equals(LocaleUtils.Arabic)) {
            locale = new Locale("ar");
        } else if (localeStr.equals(LocaleUtils.Romanian)) {
            locale = new Locale("ro");
        } else if (localeStr.equals(LocaleUtils.Indonesian)) {
            locale = new Locale("id");
        } else if (localeStr.equals(LocaleUtils.Greek)) {
            locale = new Locale("el");
        } else if (localeStr.equals(LocaleUtils.Bulgarian)) {
            locale = new Locale("bg");
        }


        // Applies the result to the context's resources; unlike setAppLocale, nothing is written
        // to the FILE_NAME preferences.
        LocaleUtils.wrap(context, locale);
    }

    public static void setLanguage(Context context, String language) {
        // Only stores the code; the resources change the next time initLan runs.
        setLan(context, language);
    }

    public static String getLanguage(Context context) {
        return getLan(context);
    }

    private static void print(String msg) {
        // Logs only when Custom.isLog is true at the moment of the call.
        if (Custom.isLog) {
            Log.i("语言设置：", msg);
        }

    }

}
