package vstc.CSAIR.utilss;

import java.util.LinkedList;

/**
 * A queue of audio chunks between the thread that receives them and the AudioPlayer thread that
 * plays them. id tells the player whose sound it is playing (e.g. a list position), and is handed
 * back when playing ends.
 */
public class CustomBuffer {

    private final LinkedList<CustomBufferData> queue = new LinkedList<CustomBufferData>();

    public int id;

    public synchronized void addData(CustomBufferData data) {
        queue.addLast(data);
    }

    /**
     * Takes the oldest chunk, or null when the queue is empty.
     */
    public synchronized CustomBufferData RemoveData() {
        return queue.isEmpty() ? null : queue.removeFirst();
    }

    public synchronized void ClearAll() {
        queue.clear();
    }

    public synchronized int getSize() {
        return queue.size();
    }

    public void setId(int id) {
        this.id = id;
    }
}
