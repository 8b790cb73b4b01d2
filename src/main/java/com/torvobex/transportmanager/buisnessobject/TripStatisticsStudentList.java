/*
 * Plain holder for one student of a trip, filled through setters. Only student id, name, profile
 * picture, admission number and the attendance flag can be read back; the other six fields are
 * only written here.
 */
package com.torvobex.transportmanager.buisnessobject;

/** A student of a trip's manifest, with the attendance status flag. */
public class TripStatisticsStudentList {

    /**
     * The only identifier with a getter, so it is what callers can use to tell entries apart.
     */
    private String student_id;
    private String name;
    /**
     * Card id as text; nothing here validates its length or characters.
     */
    private String mifare_card_id;
    private String profile_picture;
    private String mobile;
    private String email;
    private String admission_num;
    private String student_class;
    private String student_division;
    /**
     * Kept as text, not a boolean or number, so callers compare it as a string. This class gives
     * it no meaning, and it is null until set.
     */
    private String attendance_status_flag;
    private String student_batch_name;

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMifare_card_id(String mifare_card_id) {
        this.mifare_card_id = mifare_card_id;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAdmission_num(String admission_num) {
        this.admission_num = admission_num;
    }

    public void setStudent_class(String student_class) {
        this.student_class = student_class;
    }

    public void setStudent_division(String student_division) {
        this.student_division = student_division;
    }

    public String getAttendance_status_flag() {
        return attendance_status_flag;
    }

    public void setAttendance_status_flag(String attendance_status_flag) {
        this.attendance_status_flag = attendance_status_flag;
    }

    public void setStudent_batch_name(String student_batch_name) {
        this.student_batch_name = student_batch_name;
    }

    public String getName() {
        return name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getAdmission_num() {
        return admission_num;
    }
}
