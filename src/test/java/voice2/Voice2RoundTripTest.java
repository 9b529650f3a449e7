/*
 * Turns an SSID and password into a hex text, the text into tones, and the tones with noise into
 * frames for the voice package's FFT recognizer. Recognized codes are mapped back to digits, the
 * CRC16 in the last four digits is checked, and the other digits are written as hex characters for
 * DataDecoder, which must give back the same SSID and password.
 */
package voice2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

import voice.Buffer;
import voice.DataSource;
import voice.decoder.FFTVoiceRecognition;
import voice.decoder.fft.AudioFormat;
import voice2.decoder.DataDecoder;
import voice2.encoder.DataEncoder;
import voice.encoder.Encoder;
import voice2.encoder.VoicePlayer;

/**
 * Network name and password encoded to tones come back through tone recognition and DataDecoder.
 * voice2's own tone recognizer is native, so the tones go through the Java recognizer of the
 * voice package, set to the same frequencies.
 */
public class Voice2RoundTripTest {
    /**
     * Samples per FFT frame.
     */
    private static final int WINDOW = 1024;
    /**
     * Each frame starts 768 samples after the one before, so neighbouring frames share 1024 - 768
     * = 256 samples.
     */
    private static final int STEP = 768;

    @Test
    public void ssidAndPasswordSurviveTonesAndDecoder() {
        // One frequency per code, 150 Hz apart from 6500: code 0 at 6500, code 3 at 6950. The same
        // table is given to the recognizer through setFreqs, so both sides agree.
        int[] freqs = new int[VoicePlayer.CODE_COUNT];
        for (int i = 0; i < freqs.length; i++)
            freqs[i] = 6500 + 150 * i;
        String text = DataEncoder.encodeSSIDWiFi("office2024", "Secret-Pass_99");
        final short[] pcm = withNoise(Encoder.encode(VoicePlayer.toCodes(text), freqs, VoicePlayer.DEFAULT_SAMPLE_RATE,
                VoicePlayer.SYMBOL_DURATION));

        DataSource frames = new DataSource() {
            int pos = 0;

            @Override
            public Buffer.BufferData getData() {
                // A part frame at the end is never handed out; an empty buffer is returned
                // instead.
                if (pos + WINDOW > pcm.length)
                    return Buffer.BufferData.getEmptyBuffer();
                // WINDOW * 2 is the byte size of 1024 16-bit samples; the samples themselves go in
                // floatData.
                Buffer.BufferData data = new Buffer.BufferData(WINDOW * 2);
                data.floatData = new float[WINDOW];
                for (int i = 0; i < WINDOW; i++)
                    data.floatData[i] = pcm[pos + i] / 32768f;
                pos += STEP;
                try {
                    // the recognizer times frames by the clock
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return data;
            }

            @Override
            public void freeData(Buffer.BufferData bufferData) {
            }
        };
        FFTVoiceRecognition recognition = new FFTVoiceRecognition(frames,
                new AudioFormat(VoicePlayer.DEFAULT_SAMPLE_RATE, 16, 1, true, false), WINDOW, WINDOW,
                VoicePlayer.DEFAULT_SAMPLE_RATE);
        recognition.setFreqs(freqs);
        final int[][] result = new int[1][];
        recognition.setListener(new FFTVoiceRecognition.RecognitionListener() {
            @Override
            public void onStartRecognition() {
            }

            @Override
            public void onStopRecognition(int stateCode, int[] codes, int count) {
                if (stateCode == 0)
                    result[0] = Arrays.copyOf(codes, count);
            }
        });
        recognition.start();

        int[] codes = result[0];
        assertNotNull("nothing recognized", codes);
        assertEquals(VoicePlayer.CODE_START, codes[0]);
        assertEquals(VoicePlayer.CODE_END, codes[codes.length - 1]);
        int[] digits = new int[codes.length - 2];
        for (int i = 1; i < codes.length - 1; i++)
            digits[i - 1] = codes[i] == VoicePlayer.CODE_REPEAT ? digits[i - 2] : codes[i] - 1;
        int n = digits.length - 4;
        // The CRC16 of the first n digits must equal the last four read as one number, high nibble
        // first.
        assertEquals(VoicePlayer.crc16(digits, n),
                (digits[n] << 12) | (digits[n + 1] << 8) | (digits[n + 2] << 4) | digits[n + 3]);

        // DataDecoder takes the digits as ASCII hex characters, so each 0..15 becomes '0'..'9' or
        // 'a'..'f'.
        byte[] received = new byte[n];
        for (int i = 0; i < n; i++)
            received[i] = (byte) Character.forDigit(digits[i], 16);
        // The text must first be read as the SSID and Wi-Fi type before it is decoded as one.
        assertEquals(DataDecoder.IT_SSID_WIFI, DataDecoder.decodeInfoType(received));
        SSIDWiFiInfo info = DataDecoder.decodeSSIDWiFi(DataDecoder.IT_SSID_WIFI, received);
        assertEquals("office2024", info.ssid);
        assertEquals("Secret-Pass_99", info.pwd);
    }

    /** The tones at a third of their level between half seconds of noise, as a microphone hears them. */
    private static short[] withNoise(short[] tones) {
        int pad = 22050;
        short[] pcm = new short[pad + tones.length + pad];
        Random noise = new Random(7);
        for (int i = 0; i < pcm.length; i++) {
            // Scaling 0.3, noise of standard deviation 300 and seed 7, so runs repeat exactly.
            double s = i >= pad && i < pad + tones.length ? tones[i - pad] * 0.3 : 0;
            pcm[i] = (short) Math.round(s + noise.nextGaussian() * 300);
        }
        return pcm;
    }
}
