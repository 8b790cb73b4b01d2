package com.torvobex.transportmanager.classes;

/** One row of the sliding menu: its label and icon. */
public class SlidingMenuPOJO {

    private final String name;
    private final int resourceId;

    public SlidingMenuPOJO(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }
}
