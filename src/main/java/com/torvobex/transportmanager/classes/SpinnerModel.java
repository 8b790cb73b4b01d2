package com.torvobex.transportmanager.classes;

/** One spinner entry: the shown name and the id behind it (e.g. class name and class id). */
public class SpinnerModel {

    private String companyName;
    private String url;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
