/*
 * Stand-in for the Vivo push SDK's action listener, which no registry serves (see com.vivo.push.PushClient).
 */
package com.vivo.push;

public interface IPushActionListener {
    /**
     * state 0 means the action succeeded.
     */
    void onStateChanged(int state);
}
