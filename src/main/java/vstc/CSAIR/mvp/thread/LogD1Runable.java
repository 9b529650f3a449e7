/*
 * Declares an empty class with no fields, methods or interfaces.
 */
package vstc.CSAIR.mvp.thread;

public class LogD1Runable    {
}
