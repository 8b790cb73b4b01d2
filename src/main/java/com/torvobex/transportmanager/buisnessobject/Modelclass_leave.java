/*
 * Holds one leave record as immutable strings: every field is final and set once by the
 * constructor. There are only getters, so a changed leave needs a new object.
 */
package com.torvobex.transportmanager.buisnessobject;

/** One student leave (pending, today's or history list). */
public class Modelclass_leave {

    private final String name;
    private final String student_class;
    private final String batch_name;
    private final String admission_number;
    private final String student_profilepicture;
    private final String leave_id;
    private final String leave_reason;
    private final String leave_from_date;
    private final String leave_to_date;
    private final String leave_no_of_days;
    private final String leave_apply_date;
    private final String leave_status;
    private final String leave_type;
    private final String leave_mode;

    /**
     * All arguments are strings taken by position, so a swapped pair compiles silently. The order
     * is name, class, batch, admission number, picture, leave id, reason, student id, from date,
     * to date, day count, apply date, status, type, mode.
     */
    public Modelclass_leave(String name, String student_class, String batch_name, String admission_number,
                            String student_profilepicture, String leave_id, String leave_reason, String leave_student_id,
                            String leave_from_date, String leave_to_date, String leave_no_of_days, String leave_apply_date,
                            String leave_status, String leave_type, String leave_mode) {
        this.name = name;
        this.student_class = student_class;
        this.batch_name = batch_name;
        this.admission_number = admission_number;
        this.student_profilepicture = student_profilepicture;
        this.leave_id = leave_id;
        this.leave_reason = leave_reason;
        // Dates, day count and status are kept as given; nothing here parses or compares them, so
        // format checks belong to the caller.
        this.leave_from_date = leave_from_date;
        this.leave_to_date = leave_to_date;
        this.leave_no_of_days = leave_no_of_days;
        this.leave_apply_date = leave_apply_date;
        this.leave_status = leave_status;
        this.leave_type = leave_type;
        this.leave_mode = leave_mode;
    }

    /**
     * Getters use a get_ prefix followed by the field name as it stands, e.g. get_student_class.
     */
    public String get_name() {
        return name;
    }

    public String get_student_class() {
        return student_class;
    }

    public String get_batch_name() {
        return batch_name;
    }

    public String get_admission_number() {
        return admission_number;
    }

    public String get_student_profilepicture() {
        return student_profilepicture;
    }

    public String get_leave_id() {
        return leave_id;
    }

    public String get_leave_reason() {
        return leave_reason;
    }

    public String get_leave_from_date() {
        return leave_from_date;
    }

    public String get_leave_to_date() {
        return leave_to_date;
    }

    public String get_leave_no_of_days() {
        return leave_no_of_days;
    }

    public String get_leave_apply_date() {
        return leave_apply_date;
    }

    public String get_leave_status() {
        return leave_status;
    }

    public String get_leave_type() {
        return leave_type;
    }

    public String get_leave_mode() {
        return leave_mode;
    }
}
