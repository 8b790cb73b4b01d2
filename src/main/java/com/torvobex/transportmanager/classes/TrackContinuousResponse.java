package com.torvobex.transportmanager.classes;

import org.json.JSONObject;

/** EventBus event carrying one reply of the continuous track-all poll (null when it failed). */
public class TrackContinuousResponse {

    public JSONObject message;

    public TrackContinuousResponse(JSONObject message) {
        this.message = message;
    }
}
