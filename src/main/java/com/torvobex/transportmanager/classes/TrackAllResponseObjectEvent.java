package com.torvobex.transportmanager.classes;

/** EventBus event carrying a track-all reply to the map and list tabs. */
public class TrackAllResponseObjectEvent {

    public Object obj;

    public TrackAllResponseObjectEvent(Object obj) {
        this.obj = obj;
    }
}
