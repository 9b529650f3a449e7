/*
 * Declares an empty base class that RtmpPlayer and VideoPlayer both extend.
 */
package vstc.CSAIR.mvp.thread;

public class BasePlayer {
}
