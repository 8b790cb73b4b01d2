/*
 * Carries one bus assistant record as plain fields filled through setters and read by getters;
 * there is no logic, validation or default value, so every field is null until set.
 */
package com.torvobex.transportmanager.buisnessobject;

/** A bus assistant (helper) row of the card (NFC) lists. */
public class BusAssistant {

    /**
     * No equals or hashCode is defined, so two objects with the same id are still different
     * objects to collections.
     */
    private String busassistant_id;
    /**
     * The name comes in two parts; a full name has to be joined from firstname and lastname.
     */
    private String firstname;
    private String lastname;
    private String mobile;
    private String profile_pic;
    private String email;
    private String nationality;
    private String card_print_status;
    private String card_print_updated_date;

    public String getBusassistant_id() {
        return busassistant_id;
    }

    public void setBusassistant_id(String busassistant_id) {
        this.busassistant_id = busassistant_id;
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

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setCard_print_status(String card_print_status) {
        this.card_print_status = card_print_status;
    }

    public void setCard_print_updated_date(String card_print_updated_date) {
        this.card_print_updated_date = card_print_updated_date;
    }
}
