package voice.decoder;

import java.util.ArrayList;

/**
 * An ArrayList with the deque-like accessors the frequency tracks use.
 */
class MyArrayList<E> extends ArrayList<E> {

    MyArrayList() {
        super();
    }

    MyArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    /** The first element; throws IndexOutOfBoundsException if the list is empty. */
    E first() {
        return get(0);
    }

    /** The last element; throws IndexOutOfBoundsException if the list is empty. */
    E last() {
        return get(size() - 1);
    }

    /** Removes and returns the first element, or null if the list is empty. */
    E pollFirst() {
        return isEmpty() ? null : remove(0);
    }
}
