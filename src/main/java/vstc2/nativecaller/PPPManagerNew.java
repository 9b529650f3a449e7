/*
 * Gives NativeCaller.YUV4202RGB565 the frame's videoBuffer and a new output array of width ×
 * height × 2 bytes, then wraps that array in a ByteBuffer.
 */
package vstc2.nativecaller;

import java.nio.ByteBuffer;

public class PPPManagerNew extends PPPManager {
    @Override
    public ByteBuffer getRgb565(VideoFrame frame) {
        // Two bytes per pixel, so a 640 × 480 frame needs 614400 bytes.
        byte[] rgb565Buffer = new byte[frame.width * frame.height * 2];

        NativeCaller.YUV4202RGB565(frame.videoBuffer, rgb565Buffer, frame.width,
            frame.height);
        return ByteBuffer.wrap(rgb565Buffer);
    }
}
