/*
 * A single flat holder for values read from server replies: vehicle tracking, dashboard counts,
 * user profile, vehicle documents, settings and trips. Any field that is never assigned keeps the
 * Java default, which is null for every object-typed field and 0 for the one int field.
 */
package com.torvobex.transportmanager.reqres;

public class ResponseObject
{
    public String vehicleName;
    public String current_address;
    public String expect_arrival_time;
    public String last_tracked_time;
    public String speed;
    public String gps_data_valid;
    public String battery_charge_level;
    public String battery_charge_status;
    public String Gps_Quality;
    public String running_time;
    public String vehicle_imei;
    /**
     * Long rather than long, so an absent distance can stay null instead of reading as 0.
     */
    public Long total_distance_traveled;
    public String pending_gprs_packets;
    public String panic_status;
    public String battery_voltage;
    public String duty_time;
    /**
     * Boxed Double coordinates let null mean there is no position, which is different from a real
     * point at 0.0, 0.0.
     */
    public Double latitude;
    public Double longitude;

    /**
     * The contact number is kept as a Long here, and driverContactsString below holds contacts as
     * text.
     */
    public Long driverContact;
    public String driverName;

    public String vehicle_id;

    public String vehicle_device_type;
    public String vehicle_fuel_type;

    public String api_key;
    public String imei;
    public String metering_status;
    public String vehicle_mode;
    public String vehicle_type_code;

    public String available_bus_icon_url;

    public String bus_icon_url;
    public String driverId;
    public String driverContactsString;
    public String station_icon_url;
    public String school_icon_url;

    public String shift_end_time;
    public String shift_name;
    public String shift_start_time;
    public String student_count;

    public String first_name;
    public String city;

    public String custID;
    /**
     * driverResponse is a primitive int, so a reply that never set it reads as 0 and cannot be
     * told apart from a real 0.
     */
    public int driverResponse;
    public Double dest_lat, dest_long;
    public String destination;
    public String message;

    public String role;
    public String username;

    // School
    public String drop_point, pickup_point;
    
    /**
     * Each count is a boxed Integer that is null when unset, so code reading it as an int must
     * check for null first or unboxing throws NullPointerException.
     */
    public Integer runningvehicleCount;
    public Integer offDutyCount;
    public Integer idleVehicleCount;
    public Integer neverTrackedCount;
    public Integer trackallvehicleCount;
    public Integer pickup_unassignedCoun;
    public Integer otherVehicleCount;
    public Integer pickupsAssignedCount;
    public Integer availableVehicleCount;
    

    /**
     * A Boolean that is null until set; using it directly in a condition would throw on unboxing
     * when it is null.
     */
    public Boolean result;

	public String user_id;
	public String user_customer_id;
	public String user_role;
    public String user_status;
    public String user_internal_no;
    public String user_joining_date;
    public String user_email_verification;
    public String user_name;
    public String user_last_name;
    public String user_profile_pic;
    public String user_gender;
    public String user_dob;
    public String user_nationality;
    public String user_mobile;
    public String user_email;
    public String user_address;
    public String user_city;
    
    public String logged_time;
    public String logged_date;
    
    public String profile_pic_url;
    
    public String passenger_mob,passenger_name;
    
    public String currentTime;
    public String currentDate;
    
    public String currentAddress;
    
    public String loc_current_date,loc_current_time;
    
    
    public String travelTime;
    public String travelDistance;
    
    public String profile_pic;

    public String place;

    public String state;
    
    public String vehicle_number;
    public String vehicle_model_make;
    public String route_name;
    public String vehicle_chaise_no;
    public String vehicle_engine_no;
    public String vehicle_model_no;
    public String vehicle_seat_capacity;

    /**
     * The insurance, permit and tax start and end dates are plain strings, so any comparison
     * between them needs parsing first.
     */
    public String vehicle_insurance_start_date;
    public String vehicle_insurance_end_date;
    
    public String vehicle_permit_start_date;
    public String vehicle_permit_end_date;
    
    public String vehicle_tax_start_date;
    public String vehicle_tax_end_date;
    
     public String vehicle_simcard_no;
     public String vehicle_sim_telephone_no;
     
     /**
      * The settings flags are stored as strings, not booleans, so their values must be compared as
      * text.
      */
     public String  settings_trip_card;
     public String settings_green_card;
     public String settings_driver_attendance;
     public String settings_schooling_leave;
     public String settings_teacher_role;
     public String  settings_busassistant_role;
     public String settings_classdivision;
     
     // Trip 
     public String trip_id,trip_name;
     
	public String vehicle_status;
	public String trip_type;
	public String trip_time;
	public String untracked_bus_icon_url;
     public String idle_bus_icon_url;
}
