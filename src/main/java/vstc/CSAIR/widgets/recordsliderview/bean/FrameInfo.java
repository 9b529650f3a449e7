/*
 * Carries the header fields of one recorded frame as a plain mutable holder. Every field is
 * public, so code may set and read it directly or through the accessors. Accessors cover frameNo
 * through index, and sample; byzone, currsit, type1, endflag and channel are reached only as
 * fields. Nothing is checked or derived: each setter stores its argument as given.
 */
package vstc.CSAIR.widgets.recordsliderview.bean;

public class FrameInfo {
    public long frameNo;// 帧的记录号
    public long length;// 帧大小
    public int miliTime;// 毫秒
    public long secondTime; // 时间，秒
    public int sessionId;
    /**
     * Held in a long, which is exactly the eight bytes the note gives.
     */
    public long startCode;// 8个字节
    public int streamId;
    public int type;
    public int version;
    public int index;
    public int byzone;
    public int currsit;
    public int type1;
    public short sample;
    public int endflag;
    public int channel;

    public long getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(long frameNo) {
        this.frameNo = frameNo;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getMiliTime() {
        return miliTime;
    }

    public void setMiliTime(int miliTime) {
        this.miliTime = miliTime;
    }

    public long getSecondTime() {
        return secondTime;
    }

    public void setSecondTime(long secondTime) {
        this.secondTime = secondTime;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public long getStartCode() {
        return startCode;
    }

    public void setStartCode(long startCode) {
        this.startCode = startCode;
    }

    public int getStreamId() {
        return streamId;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public short getSample() {
        return sample;
    }

    /**
     * Takes a short like the field, so a caller with an int value must cast it, which keeps only
     * the low 16 bits.
     */
    public void setsample(short sample) {
        this.sample = sample;
    }
}
