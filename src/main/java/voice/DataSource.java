package voice;

/**
 * A source of audio frames for recognition. getData returns the next frame, or a buffer whose
 * mData is null when the input has ended; freeData hands a frame back once it is processed.
 */
public interface DataSource {
    Buffer.BufferData getData();

    void freeData(Buffer.BufferData bufferData);
}
