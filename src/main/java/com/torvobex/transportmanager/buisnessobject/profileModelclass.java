/*
 * Holds the signed-in user's profile as seventeen text fields. Each field has a setter and none
 * has a getter in this class, so values are written through these methods but cannot be read back
 * through them. No field has a default or any check, so each stays null until set.
 */
package com.torvobex.transportmanager.buisnessobject;

/** The signed-in user's profile (user view call). */
public class profileModelclass {

    /**
     * user_id and user_customer_id are separate identifiers; setting one does not touch the other.
     */
    private String user_id;
    private String user_customer_id;
    private String user_name;
    private String user_email;
    private String user_mobile;
    /**
     * Role and status are kept as received text; this class gives them no fixed set of values.
     */
    private String user_role;
    private String user_status;
    private String user_last_name;
    /**
     * Date of birth and joining date are text in whatever format the caller supplies; nothing here
     * parses them.
     */
    private String user_dob;
    private String user_gender;
    private String user_address;
    private String user_city;
    private String user_profile_pic;
    private String user_internal_no;
    private String user_joining_date;
    private String user_nationality;
    /**
     * Verification state as text, not a boolean, so it carries whatever the caller passes,
     * including null.
     */
    private String user_email_verification;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_customer_id(String user_customer_id) {
        this.user_customer_id = user_customer_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public void setUser_last_name(String user_last_name) {
        this.user_last_name = user_last_name;
    }

    public void setUser_dob(String user_dob) {
        this.user_dob = user_dob;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
    }

    public void setUser_internal_no(String user_internal_no) {
        this.user_internal_no = user_internal_no;
    }

    public void setUser_joining_date(String user_joining_date) {
        this.user_joining_date = user_joining_date;
    }

    public void setUser_nationality(String user_nationality) {
        this.user_nationality = user_nationality;
    }

    public void setUser_email_verification(String user_email_verification) {
        this.user_email_verification = user_email_verification;
    }
}
