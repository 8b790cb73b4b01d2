/*
 * Carries request inputs to the call classes, which receive it as Object, cast it back and copy
 * chosen fields into JSON.
 */
package com.torvobex.transportmanager.reqres;

public class RequestObject
{

	/**
	 * Only these two fields start with fixed values; all the others stay null until the caller
	 * sets them.
	 */
	public String customersid = "4";
	public String customersid_for_available_vehicle = "8";
	public String user_id;

	public String custId;
	public String userName;

	public String apps_type;
	public String password;
	public String driverID;
	public String app_version;
	public String device_id;
	public String imei;
	public String device_os;
	public String image;
	public String metering_status;
	public String api_key;
	public String gcmid;
	public String vehicleid;
    public String userRole;

}
