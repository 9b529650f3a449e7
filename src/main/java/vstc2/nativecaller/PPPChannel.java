package vstc2.nativecaller;

import java.nio.ByteBuffer;

public class PPPChannel {
    public static final String TAG = PPPChannel.class.getSimpleName();
    
    private boolean mIsRecoding;

    /**
     * Header of a stream frame: 22 bytes, read in field order by getFrameInfo.
     */
    public static class FrameInfo {
        public long startCode; // 起始码 4字节
        public int type; // 类型 1字节
        public int streamId; // 1字节
        public int miliTime; // 毫秒时间戳 2字节
        public long secondTime; // 时间戳 4字节
        public long frameNo; // 帧序号 4字节
        public long length; // 数据长度 4字节
        public int version; // 版本号 1字节
        public int sessionId; // 1字节
    }

    /**
     * 得到帧的info
     */
    public FrameInfo getFrameInfo(ByteBuffer info) {
        FrameInfo frame_info = new FrameInfo();
        // Masking keeps unsigned values: 0xFFFFFFFF read as int -1 becomes 4294967295L.
        frame_info.startCode = info.getInt() & 0xFFFFFFFFL;// 起始码 4字节
        frame_info.type = info.get() & 0xFF; // 类型 1字节
        frame_info.streamId = info.get() & 0xFF; // 1字节
        // Two bytes 0xFF 0xFF give 65535 instead of -1.
        frame_info.miliTime = info.getShort() & 0xFFFF; // 毫秒时间戳 2字节
        frame_info.secondTime = info.getInt() & 0xFFFFFFFFL; // 时间戳 4字节
        frame_info.frameNo = info.getInt() & 0xFFFFFFFFL; // 帧序号 4字节
        frame_info.length = info.getInt() & 0xFFFFFFFFL; // 数据长度 4字节
        frame_info.version = info.get() & 0xFF;// 1字节
        frame_info.sessionId = info.get() & 0xFF;// 1字节
        return frame_info;
    }

    /**
     * Synchronized so the flag is checked and cleared as one step.
     */
    synchronized public void onStop() {
        if (mIsRecoding) {
            stopRecording();
            mIsRecoding = false;
        }
    }

    private void stopRecording() {
    }

}
