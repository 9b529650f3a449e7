package itf;

/**
 * A callback that takes three values in one call.
 */
public interface ActiongCall3<A, B, C> {

    void onCall(A a, B b, C c);
}
