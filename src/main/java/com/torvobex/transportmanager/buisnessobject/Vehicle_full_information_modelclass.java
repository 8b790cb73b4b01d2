/*
 * Plain holder for one vehicle's details: twenty text fields, each with a get_ and set_ accessor,
 * with no defaults and no checks. Numbers, dates and status codes are all kept as the text they
 * were given, so any parsing, date comparison or validation falls to the caller, and every field
 * reads null until its setter runs.
 */
package com.torvobex.transportmanager.buisnessobject;

/** The details of one vehicle (vehicle view call). */
public class Vehicle_full_information_modelclass {

    /**
     * The device identifier as text; nothing here ties it to vehicle_number or checks its length.
     */
    private String vehicle_imei;
    private String vehicle_type;
    private String vehicle_number;
    /**
     * Engine and chaise numbers stay free text, keeping letters, digits and leading zeros exactly
     * as received.
     */
    private String vehicle_engine_no;
    private String vehicle_chaise_no;
    private String vehicle_model_no;
    private String vehicle_model_make;
    /**
     * Seat capacity is text, not an int. A caller that needs a count must parse it and handle
     * empty or non-numeric values, such as the NumberFormatException from Integer.parseInt.
     */
    private String vehicle_seat_capacity;
    /**
     * Tax, insurance and permit each have a start and an end field, and nothing here checks that
     * an end follows its start. Compared as strings, dates only sort in time order for a
     * fixed-width, year-first format.
     */
    private String vehicle_tax_start_date;
    /**
     * vehicle_mode, vehicle_fuel_type and vehicle_status are stored as given, with no fixed set of
     * allowed values in this class.
     */
    private String vehicle_mode;
    private String vehicle_fuel_type;
    private String vehicle_insurance_start_date;
    private String vehicle_insurance_end_date;
    private String vehicle_permit_start_date;
    private String vehicle_permit_end_date;
    /**
     * Declared after the permit fields but paired with vehicle_tax_start_date; its accessors
     * follow the same get_/set_ pattern.
     */
    private String vehicle_tax_end_date;
    private String vehicle_status;
    private String vehicle_device_type;
    /**
     * The SIM card number and the SIM telephone number are two separate strings. Keeping them as
     * text preserves leading zeros and a leading plus sign that a numeric type would drop.
     */
    private String vehicle_simcard_no;
    private String vehicle_sim_telephone_no;

    /**
     * Accessors put an underscore after get and set, so code that looks up bean-style names such
     * as getVehicle_imei will not find them.
     */
    public String get_vehicle_imei() {
        return vehicle_imei;
    }

    public void set_vehicle_imei(String vehicle_imei) {
        this.vehicle_imei = vehicle_imei;
    }

    public String get_vehicle_type() {
        return vehicle_type;
    }

    public void set_vehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String get_vehicle_number() {
        return vehicle_number;
    }

    public void set_vehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String get_vehicle_engine_no() {
        return vehicle_engine_no;
    }

    public void set_vehicle_engine_no(String vehicle_engine_no) {
        this.vehicle_engine_no = vehicle_engine_no;
    }

    public String get_vehicle_chaise_no() {
        return vehicle_chaise_no;
    }

    public void set_vehicle_chaise_no(String vehicle_chaise_no) {
        this.vehicle_chaise_no = vehicle_chaise_no;
    }

    public String get_vehicle_model_no() {
        return vehicle_model_no;
    }

    public void set_vehicle_model_no(String vehicle_model_no) {
        this.vehicle_model_no = vehicle_model_no;
    }

    public String get_vehicle_model_make() {
        return vehicle_model_make;
    }

    public void set_vehicle_model_make(String vehicle_model_make) {
        this.vehicle_model_make = vehicle_model_make;
    }

    public String get_vehicle_seat_capacity() {
        return vehicle_seat_capacity;
    }

    public void set_vehicle_seat_capacity(String vehicle_seat_capacity) {
        this.vehicle_seat_capacity = vehicle_seat_capacity;
    }

    public String get_vehicle_tax_start_date() {
        return vehicle_tax_start_date;
    }

    public void set_vehicle_tax_start_date(String vehicle_tax_start_date) {
        this.vehicle_tax_start_date = vehicle_tax_start_date;
    }

    public String get_vehicle_mode() {
        return vehicle_mode;
    }

    public void set_vehicle_mode(String vehicle_mode) {
        this.vehicle_mode = vehicle_mode;
    }

    public String get_vehicle_fuel_type() {
        return vehicle_fuel_type;
    }

    public void set_vehicle_fuel_type(String vehicle_fuel_type) {
        this.vehicle_fuel_type = vehicle_fuel_type;
    }

    public String get_vehicle_insurance_start_date() {
        return vehicle_insurance_start_date;
    }

    public void set_vehicle_insurance_start_date(String vehicle_insurance_start_date) {
        this.vehicle_insurance_start_date = vehicle_insurance_start_date;
    }

    public String get_vehicle_insurance_end_date() {
        return vehicle_insurance_end_date;
    }

    public void set_vehicle_insurance_end_date(String vehicle_insurance_end_date) {
        this.vehicle_insurance_end_date = vehicle_insurance_end_date;
    }

    public String get_vehicle_permit_start_date() {
        return vehicle_permit_start_date;
    }

    public void set_vehicle_permit_start_date(String vehicle_permit_start_date) {
        this.vehicle_permit_start_date = vehicle_permit_start_date;
    }

    public String get_vehicle_permit_end_date() {
        return vehicle_permit_end_date;
    }

    public void set_vehicle_permit_end_date(String vehicle_permit_end_date) {
        this.vehicle_permit_end_date = vehicle_permit_end_date;
    }

    public String get_vehicle_tax_end_date() {
        return vehicle_tax_end_date;
    }

    public void set_vehicle_tax_end_date(String vehicle_tax_end_date) {
        this.vehicle_tax_end_date = vehicle_tax_end_date;
    }

    public String get_vehicle_status() {
        return vehicle_status;
    }

    public void set_vehicle_status(String vehicle_status) {
        this.vehicle_status = vehicle_status;
    }

    public String get_vehicle_device_type() {
        return vehicle_device_type;
    }

    public void set_vehicle_device_type(String vehicle_device_type) {
        this.vehicle_device_type = vehicle_device_type;
    }

    public String get_vehicle_simcard_no() {
        return vehicle_simcard_no;
    }

    public void set_vehicle_simcard_no(String vehicle_simcard_no) {
        this.vehicle_simcard_no = vehicle_simcard_no;
    }

    public String get_vehicle_sim_telephone_no() {
        return vehicle_sim_telephone_no;
    }

    public void set_vehicle_sim_telephone_no(String vehicle_sim_telephone_no) {
        this.vehicle_sim_telephone_no = vehicle_sim_telephone_no;
    }
}
