/*
 * Encodes a three-byte mac and a password into digits and then a tone waveform, plays it through a
 * WAV file into the FFT recognizer, and unpacks what comes back. Recognized codes become digits
 * again, the trailing CRC16 is checked, and the digits are paired into bytes to recover mac and
 * password. decode builds the noisy audio and waits on the recognizer; writeWav gives it a 16-bit
 * mono PCM file.
 */
package voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

import voice.decoder.FFTVoiceRecognition;
import voice.decoder.fft.AudioFormat;
import voice.encoder.DataEncoder;
import voice.encoder.Encoder;
import voice.encoder.VoicePlayer;

/**
 * Network data encoded to tones by the encoder comes back out of the decoder.
 */
public class VoiceRoundTripTest {

    @Test
    public void macAndPasswordSurviveTonesAndDecoder() throws Exception {
        byte[] mac = {(byte) 0xab, (byte) 0xcd, 0x12};
        // Going by the unpacking below, each digit is 0..15: first the mac length minus one, then
        // two digits per byte, then four CRC digits.
        int[] digits = DataEncoder.encodeMacWiFi(mac, "pass1234");
        short[] tones = Encoder.encode(VoicePlayer.toCodes(digits), Constants.CODE_FREQUENCY,
                Constants.SAMPLE_RATE, Constants.SYMBOL_DURATION);

        int[] codes = decode(tones);
        assertNotNull("nothing recognized", codes);
        assertEquals(Constants.CODE_START, codes[0]);
        assertEquals(Constants.CODE_END, codes[codes.length - 1]);
        // Codes carry digit+1; CODE_REPEAT stands for the digit before it and is replaced by it;
        // the start and end codes are dropped.
        int[] got = new int[codes.length - 2];
        for (int i = 1; i < codes.length - 1; i++)
            got[i - 1] = codes[i] == Constants.CODE_REPEAT ? got[i - 2] : codes[i] - 1;
        int n = got.length - 4;
        // The last four digits form the CRC16, high nibble first: digits A, B, C, D give 0xABCD.
        int crc = (got[n] << 12) | (got[n + 1] << 8) | (got[n + 2] << 4) | got[n + 3];
        assertEquals(VoicePlayer.crc16(got, n), crc);

        // n counts the length digit too, hence (n - 1) / 2: a 3-byte mac and 8-byte password give
        // n = 1 + 22 = 23 and 11 payload bytes.
        byte[] payload = new byte[(n - 1) / 2];
        for (int i = 0; i < payload.length; i++)
            payload[i] = (byte) ((got[1 + 2 * i] << 4) | got[2 + 2 * i]);
        int macLen = got[0] + 1;
        assertArrayEquals(mac, Arrays.copyOf(payload, macLen));
        // The password bytes follow the mac and are read as GBK.
        assertEquals("pass1234", new String(payload, macLen, payload.length - macLen, "GBK"));
    }

    /** Plays the samples, between half seconds of noise, through a WAV file into the decoder. */
    private static int[] decode(short[] tones) throws IOException {
        // Half a second of samples at the sample rate, put before and after the tones.
        int pad = Constants.SAMPLE_RATE / 2;
        short[] pcm = new short[pad + tones.length + pad];
        // Fixed seed, so the noise and the result repeat from run to run.
        Random noise = new Random(7);
        for (int i = 0; i < pcm.length; i++) {
            // Tones at 0.3 of their level plus Gaussian noise of standard deviation 300; the
            // padding is noise only.
            double s = i >= pad && i < pad + tones.length ? tones[i - pad] * 0.3 : 0;
            pcm[i] = (short) Math.round(s + noise.nextGaussian() * 300);
        }
        File wav = File.createTempFile("voice", ".wav");
        wav.deleteOnExit();
        writeWav(wav, pcm);

        // 16-bit, mono, signed, little-endian, as writeWav writes it.
        AudioFormat format = new AudioFormat(Constants.SAMPLE_RATE, 16, 1, true, false);
        final DataSource file = new WavFileDataSource(wav.getPath(), 1024, 256, format);
        // The analyser times frames by the clock; a file is read faster than it would be heard,
        // so each frame waits a millisecond.
        DataSource paced = new DataSource() {
            @Override
            public Buffer.BufferData getData() {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return file.getData();
            }

            @Override
            public void freeData(Buffer.BufferData bufferData) {
            }
        };
        FFTVoiceRecognition recognition = new FFTVoiceRecognition(paced, format, 1024, 1024,
                Constants.SAMPLE_RATE);
        // A one-element array lets the anonymous listener pass its result out.
        final int[][] result = new int[1][];
        recognition.setListener(new FFTVoiceRecognition.RecognitionListener() {
            @Override
            public void onStartRecognition() {
            }

            @Override
            public void onStopRecognition(int stateCode, int[] freqs, int times) {
                // Only state 0 counts as a result, and only the first times codes are kept.
                if (stateCode == 0)
                    result[0] = Arrays.copyOf(freqs, times);
            }
        });
        recognition.start();
        // Read right after start, so the listener must have run by the time start returns;
        // otherwise null comes back and the caller's assertNotNull fails.
        return result[0];
    }

    private static void writeWav(File file, short[] pcm) throws IOException {
        // DataOutputStream writes big-endian, so each field is byte-reversed for WAV's
        // little-endian layout.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            int dataLen = pcm.length * 2;
            out.writeBytes("RIFF");
            // RIFF size counts what follows this field: 4 for WAVE, 24 for the fmt chunk, 8 for
            // the data header, plus the samples, so 36 + dataLen.
            out.writeInt(Integer.reverseBytes(36 + dataLen));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // Format 1 (PCM) and 1 channel; then byte rate is sample rate × 2 and block align 2,
            // for 16-bit mono.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(Constants.SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(Constants.SAMPLE_RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataLen));
            for (short s : pcm)
                out.writeShort(Short.reverseBytes(s));
        } finally {
            out.close();
        }
    }
}
