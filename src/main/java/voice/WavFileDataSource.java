/*
 * Reads a mono 16-bit WAV file at Constants.SAMPLE_RATE and hands it out as successive overlapping
 * windows, each held both as raw bytes and as converted floats. Each window repeats the last
 * overlapSize samples of the previous one and then adds windowSize minus overlapSize new samples.
 * The same BufferData object is refilled on every getData call, so a caller must finish with one
 * window before asking for the next.
 */
package voice;

import java.io.IOException;

import voice.decoder.fft.AudioFloatConverter;
import voice.decoder.fft.AudioFormat;

/**
 * 整理后的语音数据源，把带重叠部分的语音数据重组，请注意帧是没有考虑到通道
 */

public class WavFileDataSource implements DataSource {
    private WaveFile waveFile;
    Buffer.BufferData bufferData;
    AudioFloatConverter converter;
    int byteStepSize, byteOverlapSize;
    int floatStepSize, floatOverlapSize;
    int waveDataPos;

    public WavFileDataSource(String filePath, int windowSize, int overlapSize, AudioFormat audioFormat) throws IOException {
        waveFile = new WaveFile(filePath);
        if (waveFile.getNumChannels() != 1
                || waveFile.getBitPerSample() != 16
                || waveFile.getSampleRate() != Constants.SAMPLE_RATE)
            throw new IOException("只支持wav格式为44100采样率，单声道，16位精度");

        // Example: windowSize 1024 with overlapSize 256 gives 768 new samples per call.
        this.floatStepSize = windowSize - overlapSize;
        this.floatOverlapSize = overlapSize;

        // Byte sizes scale by the format's frame size; with a 2-byte frame the example gives 1536
        // and 512 bytes.
        byteStepSize = floatStepSize * audioFormat.getFrameSize();
        byteOverlapSize = floatOverlapSize * audioFormat.getFrameSize();

        waveDataPos = 0;
        bufferData = new Buffer.BufferData(byteStepSize + byteOverlapSize);
        bufferData.floatData = new float[floatStepSize + floatOverlapSize];

        converter = AudioFloatConverter.getConverter(audioFormat);
    }

    @Override
    public Buffer.BufferData getData() {
        // A position of 0 marks the first call, which has no earlier overlap to reuse and so fills
        // the whole window at once.
        if (waveDataPos == 0) {
            System.arraycopy(waveFile.getData(), waveDataPos, bufferData.mData, waveDataPos,
                    byteStepSize + byteOverlapSize);
            converter.toFloatArray(bufferData.mData, 0, bufferData.floatData, 0,
                    floatStepSize + floatOverlapSize);
            // Points just past the first window, 2048 bytes in the example.
            waveDataPos = byteStepSize + byteOverlapSize;
        } else {
            // Returns the empty buffer when less than a full step of bytes remains, so a trailing
            // partial step is never delivered.
            if (waveDataPos + byteStepSize > waveFile.getDataLen())
                return Buffer.BufferData.getEmptyBuffer();
            // Moves the previous window's last overlap bytes to the front, then appends the next
            // step. The float array is shifted the same way, so only the new step needs
            // converting.
            System.arraycopy(bufferData.mData, byteStepSize,
                    bufferData.mData, 0, byteOverlapSize);
            System.arraycopy(waveFile.getData(), waveDataPos,
                    bufferData.mData, byteOverlapSize, byteStepSize);
            System.arraycopy(bufferData.floatData, floatStepSize, bufferData.floatData, 0,
                    floatOverlapSize);
            converter.toFloatArray(bufferData.mData, byteOverlapSize, bufferData.floatData,
                    floatOverlapSize, floatStepSize);
            waveDataPos += byteStepSize;
        }
        return bufferData;
    }

    /**
     * Nothing to release, because this source owns one buffer and reuses it.
     */
    @Override
    public void freeData(Buffer.BufferData bufferData) {
    }
}
