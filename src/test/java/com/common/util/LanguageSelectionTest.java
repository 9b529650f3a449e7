/*
 * Checks how LocaleUtils saves and applies the in-app language, and what LanguageUtil then reports
 * for sending and display. The helper choose() keeps the order the assertions need: save the code,
 * apply it with initLan, then read the app locale back. Some tests change the JVM default Locale,
 * and it is restored after each test.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.app.BaseCApplication;
import com.common.content.Custom;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The in-app language choice (LocaleUtils) and the language the app sends and shows
 * (LanguageUtil).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCApplication.class)
public class LanguageSelectionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Locale initial = Locale.getDefault();

    @After
    public void restore() {
        // Locale's default is JVM-wide, so without this a test's Locale.TAIWAN would carry into
        // later tests.
        Locale.setDefault(initial);
    }

    private Locale choose(String code) {
        LocaleUtils.setLanguage(context, code);
        // Applying between saving and reading is what the checks on the resources configuration
        // and on LanguageUtil depend on.
        LocaleUtils.initLan(context);
        return LocaleUtils.getAppLocale(context);
    }

    @Test
    public void chosenLanguageIsAppliedAndSent() {
        // "system" is the expected value when no language has been chosen.
        assertEquals("system", LocaleUtils.getLanguage(context));
        Locale.setDefault(Locale.TAIWAN);
        assertEquals("zh-TW", LanguageUtil.getLanguageEnv());
        // For the same default locale, getLanguageEnv gives "zh-TW" but getCurrent gives "zh-HK",
        // so the two methods must not be treated as the same value.
        assertEquals("zh-HK", LanguageUtil.getCurrent());

        assertEquals(Locale.GERMAN, choose(LocaleUtils.German));
        assertEquals("de", LanguageUtil.getCurrent());
        // The chosen language is expected in the context's resource configuration too, not only in
        // LocaleUtils' own storage.
        assertEquals("de", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertFalse(LanguageUtil.isZh(context));
    }

    @Test
    public void codesThatDifferFromTheirLocale() {
        assertEquals(Locale.KOREAN, choose(LocaleUtils.Korean));
        assertEquals("ko", LanguageUtil.getCurrent());
        assertEquals(Locale.TAIWAN, choose(LocaleUtils.chinese_hongkong));
        // The code sent for this choice, "zh_FT", differs from the applied Locale.TAIWAN.
        assertEquals("zh_FT", LanguageUtil.getCurrent());
        assertEquals("el", choose(LocaleUtils.Greek).getLanguage());
        assertEquals("el", LanguageUtil.getCurrentVoice());
        assertEquals("tr", choose(LocaleUtils.Turkish).getLanguage());
        // Turkish is applied as "tr" but sent as "tk".
        assertEquals("tk", LanguageUtil.getCurrent());

        // Russian only while this is not a first-generation account
        assertEquals("ru", choose(LocaleUtils.Russian).getLanguage());
        // With the firstUID flag true, choosing Russian is expected to apply English instead.
        MySharedPreferenceUtil.putBoolean(context, Custom.firstUID, true);
        assertEquals(Locale.ENGLISH, choose(LocaleUtils.Russian));

        // an unknown code leaves the current language
        assertEquals(Locale.ENGLISH, choose("xx"));
    }

    @Test
    public void savedLocaleNeedsLanguageAndCountry() {
        LocaleUtils.setAppLocale(context, Locale.TAIWAN);
        assertEquals(Locale.TAIWAN, LocaleUtils.getUserSetLocale(context));
        assertEquals("zh_TW", LocaleUtils.getUserSetLocaleStr(context));
        assertTrue(LanguageUtil.isZh(context));

        // A Locale with a language but no country is saved here, yet getUserSetLocale is expected
        // to return null for it.
        LocaleUtils.setAppLocale(context, new Locale("ru"));
        assertNull(LocaleUtils.getUserSetLocale(context));
        LocaleUtils.removeLocaleSet(context);
        // After removeLocaleSet the saved string reads back as empty, not null.
        assertEquals("", LocaleUtils.getUserSetLocaleStr(context));
    }

    @Test
    public void hebrewIsAppliedAsHebrew() {
        // The expected value is what Locale itself makes of "he", because Locale can report a
        // different code for Hebrew than the one passed in.
        assertEquals(new Locale("he").getLanguage(), choose(LocaleUtils.Hebrew).getLanguage());
    }
}
