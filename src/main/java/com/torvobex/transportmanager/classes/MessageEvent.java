package com.torvobex.transportmanager.classes;

/** EventBus event with a text for the map tab to show as a toast. */
public class MessageEvent {

    public String message;
}
