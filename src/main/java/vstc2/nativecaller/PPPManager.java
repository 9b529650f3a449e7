/*
 * Keeps one lazily created shared PPPManager, which is a PPPManagerNew, plus a plain VideoFrame
 * holder for getRgb565; the base getRgb565 returns null.
 */
package vstc2.nativecaller;

import java.nio.ByteBuffer;

abstract public class PPPManager {
    private static PPPManager instance;
    
    public static PPPManager shareInstance() {
        if (instance == null) {
            instance = new PPPManagerNew();
        }
        return instance;
    }
    
    public static class VideoFrame {
        public byte[] videoBuffer;
        public int length;
        public int h264Data;
        public int sampleTime;
        public int width;
        public int height;
    }
    ;
    
    public ByteBuffer getRgb565(VideoFrame frame) {
        return null;
    }
}
