package cn.dralenex.cloudstorage.common.videoplay;

import java.util.LinkedList;

/**
 * First-in first-out queue of audio units, shared by the decoder callback (writer) and the
 * AudioPlayer thread (reader).
 */
class CustomBuffer {

    private final LinkedList<CustomBufferData> mQueue = new LinkedList<>();

    public synchronized void addData(CustomBufferData data) {
        if (data != null) {
            mQueue.addLast(data);
        }
    }

    /**
     * Takes the oldest unit, or null when the queue is empty.
     */
    public synchronized CustomBufferData RemoveData() {
        return mQueue.isEmpty() ? null : mQueue.removeFirst();
    }

    public synchronized int getSize() {
        return mQueue.size();
    }

    public synchronized void ClearAll() {
        mQueue.clear();
    }
}
