/*
 * One-method listener that call classes invoke with their result object.
 */
package com.torvobex.transportmanager.server;

public interface CallBack
{
    /**
     * The argument can be null when no reply was parsed, so implementations should check it before
     * casting.
     */
    void requestCompleted(Object object);
}
