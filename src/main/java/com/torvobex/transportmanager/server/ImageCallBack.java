package com.torvobex.transportmanager.server;

public interface ImageCallBack {
    public void requestImageCompleted(Object obj);
}
