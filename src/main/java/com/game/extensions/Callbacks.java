/*
 * No-op success and failure hooks; subclasses override the outcomes they handle.
 */
package com.game.extensions;

public class Callbacks {
    public void onSuccess() {}
    public void onFailed() {}
}
