/*
 * Plain holder for one student, filled through setters; five fields can be read back, while the
 * card print updated date is only written.
 */
package com.torvobex.transportmanager.buisnessobject;

/** A student row of the card (NFC) lists. */
public class Students {

    private String id;
    private String name;
    /**
     * Kept as text, so leading zeros in an admission number survive.
     */
    private String admission_number;
    private String profile_pic;
    /**
     * Kept as the text it was given; this class gives no meaning to its values and does not tie
     * them to the updated date.
     */
    private String card_print_status;
    private String card_print_updated_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdmission_number() {
        return admission_number;
    }

    public void setAdmission_number(String admission_number) {
        this.admission_number = admission_number;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getCard_print_status() {
        return card_print_status;
    }

    public void setCard_print_status(String card_print_status) {
        this.card_print_status = card_print_status;
    }

    public void setCard_print_updated_date(String card_print_updated_date) {
        this.card_print_updated_date = card_print_updated_date;
    }
}
