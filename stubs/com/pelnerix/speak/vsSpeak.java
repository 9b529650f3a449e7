/*
 * Stand-in for the vendor's native speech-synthesis library, which cannot be had here. It speaks and writes speech
 * files with Android's own TextToSpeech engine: Speak reads a text aloud, SpeechEngineSaveFile writes it to a WAV
 * file and reports through OnSpeakListener.onDone.
 */
package com.pelnerix.speak;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.util.Locale;

public class vsSpeak {

    /**
     * The language of the device cannot be spoken.
     */
    public static final int ERR_LANGUAGE = -1;
    /**
     * The speech engine is not available (not started, or started with an error).
     */
    public static final int ERR_ENGINE = -2;

    private static final String SAVE_ID = "vsSpeak.save";
    private static final String SPEAK_ID = "vsSpeak.speak";

    public interface OnSpeakListener {
        void onDone(boolean result);
    }

    private final OnSpeakListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextToSpeech tts;
    private volatile boolean ready;
    private boolean languageOk = true;

    public vsSpeak(Context context, OnSpeakListener listener) {
        this.listener = listener;
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                report(utteranceId, true);
            }

            @Override
            public void onError(String utteranceId) {
                report(utteranceId, false);
            }
        });
    }

    private void report(String utteranceId, final boolean result) {
        if (!SAVE_ID.equals(utteranceId) || listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDone(result);
            }
        });
    }

    /**
     * The language to speak in: the device's, as a language tag such as "en" or "zh-CN".
     */
    public String setLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Sets the speaking language; returns 0, or ERR_LANGUAGE when the engine has no voice for it.
     */
    public int SetGenderLanguage(String languageTag) {
        int result = tts.setLanguage(Locale.forLanguageTag(languageTag));
        languageOk = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
        return languageOk ? 0 : ERR_LANGUAGE;
    }

    /**
     * Sets the voice and the speed: rate 50 is the normal speed, 100 twice as fast, 25 half as fast.
     */
    public int SetGenderAndRate(int gender, int rate) {
        tts.setPitch(gender == 0 ? 1.0f : 0.8f);
        tts.setSpeechRate(Math.max(1, rate) / 50f);
        return 0;
    }

    /**
     * Reads the text aloud; returns 0, ERR_LANGUAGE or ERR_ENGINE.
     */
    public int Speak(String text) {
        if (!languageOk) {
            return ERR_LANGUAGE;
        }
        if (!ready) {
            return ERR_ENGINE;
        }
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, SPEAK_ID) == TextToSpeech.SUCCESS ? 0 : ERR_ENGINE;
    }

    /**
     * Writes the spoken text to the file; the outcome comes later through OnSpeakListener.onDone. Returns 0 when
     * the engine took the job, else the error code (and onDone(false) follows).
     */
    public int SpeechEngineSaveFile(String text, String path) {
        int code = !languageOk ? ERR_LANGUAGE : !ready ? ERR_ENGINE
                : tts.synthesizeToFile(text, new Bundle(), new File(path), SAVE_ID) == TextToSpeech.SUCCESS ? 0 : ERR_ENGINE;
        if (code != 0) {
            report(SAVE_ID, false);
        }
        return code;
    }
}
