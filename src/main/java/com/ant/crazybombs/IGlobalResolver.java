/*
 * Callbacks from the host into the game; GameRenderer treats "true" and "false" messages as window
 * focus changes.
 */
package com.ant.crazybombs;

public interface IGlobalResolver{
    public void globalMessage(String message);
    public void onDestroy();
}
