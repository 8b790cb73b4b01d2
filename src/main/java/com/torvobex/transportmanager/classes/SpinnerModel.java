package com.torvobex.transportmanager.classes;

/** One spinner entry: the shown name and the id behind it (e.g. class name and class id). */
public class SpinnerModel {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
