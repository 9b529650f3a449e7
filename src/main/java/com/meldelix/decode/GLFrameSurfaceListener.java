package com.meldelix.decode;

/**
 * Told when a video surface starts showing a stream and when its playing state changes.
 */
public interface GLFrameSurfaceListener {

    void onPlayStart();

    void onPlayState(int playState);
}
