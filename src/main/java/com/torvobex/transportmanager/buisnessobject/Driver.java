/*
 * Carries one driver record as plain fields through setters and getters, with no checks; each
 * field is null until set.
 */
package com.torvobex.transportmanager.buisnessobject;

/** A driver row of the card (NFC) lists. */
public class Driver {

    /**
     * Without equals or hashCode, two Driver objects with the same id count as different in lists
     * and sets.
     */
    private String driver_id;
    private String firstname;
    private String lastname;
    private String mobile;
    private String nationality;
    private String card_print_status;
    /**
     * Spelled profilepic here, unlike profile_pic in BusAssistant, so code handling both types
     * must call the matching getter.
     */
    private String profilepic;

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getCard_print_status() {
        return card_print_status;
    }

    public void setCard_print_status(String card_print_status) {
        this.card_print_status = card_print_status;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }
}
