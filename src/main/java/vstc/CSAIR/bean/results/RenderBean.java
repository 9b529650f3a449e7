/*
 * Carries one frame from the decoder to the drawing code: a byte buffer, its size and data length,
 * a show time and a type. The two constructors differ only in whether type is set.
 */
package vstc.CSAIR.bean.results;

/**
 * One decoded video frame to draw: the YUV data, its size, the data length, when it is shown
 * and the frame type (16 and 17 are H.265).
 */
public class RenderBean {

    /**
     * The array reference itself is kept, not a copy, so later writes into that array change what
     * this bean holds.
     */
    private byte[] paramArrayOfByte;
    private int width;
    private int height;
    /**
     * Kept apart from the array's length, so the buffer can be larger than the data actually in
     * it.
     */
    private int len;
    private long refreshTime;
    private int type;

    /**
     * Leaves type at 0, so a frame built here counts as neither 16 nor 17, the H.265 types.
     */
    public RenderBean(byte[] paramArrayOfByte, int width, int height, int len, long refreshTime) {
        this.paramArrayOfByte = paramArrayOfByte;
        this.width = width;
        this.height = height;
        this.len = len;
        this.refreshTime = refreshTime;
    }

    public RenderBean(byte[] paramArrayOfByte, int width, int height, int len, long refreshTime, int type) {
        this.paramArrayOfByte = paramArrayOfByte;
        this.width = width;
        this.height = height;
        this.len = len;
        this.refreshTime = refreshTime;
        this.type = type;
    }

    public byte[] getParamArrayOfByte() {
        return paramArrayOfByte;
    }

    public void setParamArrayOfByte(byte[] paramArrayOfByte) {
        this.paramArrayOfByte = paramArrayOfByte;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
