/*
 * Works out the server base address for the current build and derives from it every endpoint
 * address the app uses. getDomainurl compares BuildConfig.APPLICATION_ID against twelve fixed
 * application ids and returns the matching base constant. The instance fields then append fixed
 * paths to that base. Each new instance repeats this work when it is constructed, so all of its
 * endpoint strings share one base. Nothing here sends requests; callers read the public fields and
 * use them as request addresses.
 */
package com.torvobex.transportmanager.classes;

import com.torvobex.transportmanager.BuildConfig;

/**
 * The only state is strings fixed at construction. The fields are public and not final, so a
 * caller can reassign one on an instance without affecting other instances.
 */
public class UrlContainer {

    //==================================== START OF URL SLOTTING ======================================================================

    public static final String TorvoBex_Url     = "https://app.tenant-alpha.example/";

    /**
     * All twelve base constants end in '/', so appending a path such as api/login/transportmanager
     * leaves exactly one slash between host and path. A base without the trailing slash would run
     * the host and path together.
     */
    public static final String SafeStudentDomain_Url  = "http://www.tenant-bravo.example/";

    public static final String SpotMySchoolBusDomain_Url  = "http://www.app.tenant-charlie.example/";

    public static final String MySchoolTrackerDomain_Url  = "https://app.tenant-delta.example/";
    public static final String Vigilschool_Url  = "http://app.tenant-echo.example/";
    public static final String Datatelsolutions_url ="http://et.tenant-alpha.example/";
    public static final String zeniths ="http://gpt.tenant-foxtrot.example/";
    public static final String ifollow ="http://app.tenant-alpha-za.example/";
    public static final String TAMEdu_Url = "http://school.tenant-golf.example/";
    public static final String scoobi_Url = "http://app.tenant-hotel.example/";
    public static final String Edusuite_Url ="http://portal.tenant-alpha.example/";
    /**
     * These are static final constants, set when the class loads. That happens before any instance
     * initializer calls getDomainurl to read them.
     */
    public static final String Spea_Url ="http://school.tenant-india.example/";


    // Picks the server base URL that belongs to this build's application id.
    String getDomainurl() {

        // Starts empty, so an application id that matches no branch returns an empty base. Every
        // endpoint field then holds only its bare path, for example api/student/search with no
        // host in front.
        String Domain_url="" ;

        // Each branch uses exact, case-sensitive String.equals against the id the Android build
        // generates for the variant. The first match wins, and because the twelve ids are
        // distinct, reordering the branches does not change the result. A new variant needs its
        // own branch and base constant here, otherwise it falls through to the empty default.
        if( BuildConfig.APPLICATION_ID.equals("com.sharjahprivateeducationauthority.transportmanager"))
        {
            Domain_url = Spea_Url ;
        }
        else if( BuildConfig.APPLICATION_ID.equals("com.torvobex.transportmanager"))
        {
            Domain_url = TorvoBex_Url ;
        }
        else if( BuildConfig.APPLICATION_ID.equals("com.safestudent.transportmanager"))
        {
            Domain_url = SafeStudentDomain_Url ;
        }
        else if( BuildConfig.APPLICATION_ID.equals("com.spotmyschoolbus.transportmanager"))
        {
            Domain_url = SpotMySchoolBusDomain_Url ;
        }
        else if( BuildConfig.APPLICATION_ID.equals("com.myschooltracker.transportmanager"))
        {
            Domain_url = MySchoolTrackerDomain_Url ;
        }
        else if( BuildConfig.APPLICATION_ID.equals("com.vigilschool.transportmanager"))
        {
            Domain_url = Vigilschool_Url ;
        }
        else if( BuildConfig.APPLICATION_ID.equals("com.datatelsolutionsuae.transportmanager"))
        {
            Domain_url = Datatelsolutions_url ;
        }

        else if( BuildConfig.APPLICATION_ID.equals("com.zeniths.transportmanager"))
        {
            Domain_url = zeniths ;
        }
        else if( BuildConfig.APPLICATION_ID.equals("com.ifollow.transportmanager"))
        {
            Domain_url = ifollow ;
        }
        else if( BuildConfig.APPLICATION_ID.equals("com.tamedu.transportmanager"))
        {
            Domain_url = TAMEdu_Url ;
        }
        else if( BuildConfig.APPLICATION_ID.equals("com.scoobi.transportmanager"))
        {
            Domain_url = scoobi_Url ;
        }
        else if( BuildConfig.APPLICATION_ID.equals("com.edusuite.transportmanager"))
        {
            Domain_url = Edusuite_Url ;
        }
        // Returns the chosen base unchanged. The Domain_url field initializer reads it once per
        // instance.
        return Domain_url ;
    }

    //====================================== END OF URL SLOTTING ==================================================

//******************************DOMAIN*******************************
    public String Domain_url=getDomainurl();

//******************************DOMAIN COMPLETED*******************************



    public String search_student_details_by_studentid_url = Domain_url + "api/student/search";

    /**
     * Instance field initializers run in declaration order after Domain_url has been set, so each
     * endpoint field sees the resolved base. Declaring one of these fields above Domain_url would
     * be an illegal forward reference, which Java rejects at compile time. For a base B, this
     * field becomes B followed by api/student/listall.
     */
    public String listallstudentsUrl = Domain_url+"api/student/listall";

    public String mifare_update_requesturl = Domain_url + "api/student/updatestudentmifarecard";

//----------------------------------------------------Login Services URL----------------------------------------------------------

    public String send_token_requesturl = Domain_url+"api/user/verify_email";

    public String send_verification_requesturl = Domain_url+"api/user/resend_verification_code";

//----------------------------------------------------Announcement Services URL----------------------------------------------------------

    public String add_announcement_for_driver_url = Domain_url+"api/audio/add";

    /**
     * Driver announcements use the api/audio paths, while general announcements below use
     * api/announcement for add, delete and latest.
     */
    public String  announcement_driver_url = Domain_url+"api/audio/list";

    public String delete_announcement = Domain_url+"api/announcement/delete";

    public String add_announcement = Domain_url+"api/announcement/add";

    public String announcement = Domain_url+"api/announcement/latest";

//----------------------------------------------------Message Services URL----------------------------------------------------------

    public String send_message = Domain_url+"api/message/reply";

    public String message_details = Domain_url+"api/message/detail";

    public String add_msg_thread = Domain_url+"api/message/new";

    public String teacher_list = Domain_url+"api/user/list";

    public String msg_thread  = Domain_url+"api/message/list";

//----------------------------------------------------Reporting Services URL----------------------------------------------------------

    public String ReportingUrl =Domain_url+"api/report/devicehealth";

// ----------------------------------------------------LOGIN SERVICES URL----------------------------------------------------------

    public String loginURl = Domain_url+"api/login/transportmanager";

// ----------------------------------------------------DASHBOARD SERVICES URL----------------------------------------------------------

    public String DashbordURl = Domain_url+"api/dashboard/transportmanager";

//  ---------------------------------------------------LISTVEHICLE URL SERVICE--------------------------------------------------------

    public String listVehicleURl = Domain_url+"api/track/allrunnings";

    /**
     * Each vehicle view calls its own api/track path: running, parked, all vehicles, single
     * vehicle, bus position, upcoming, untracked, idle and never tracked.
     */
    public String listAvailableVehicleURl = Domain_url+"api/track/allparcked";

    public String vehicleListURl = Domain_url+"api/vehicle/list";

    public String TrackAllURL = Domain_url+"api/track/allvehicle";

    public String SinglTrackContinuousURL = Domain_url+"api/track/busposition";

    public String ShiftListurl = Domain_url+"api/shift/list";

    public String ShiftListupdateurl = Domain_url+"api/shift/timeupdate";

    public String SinglTrackURL = Domain_url+"api/track/single";

    public String attendanceMark = Domain_url+"api/attendance/attendancestatus";

    /**
     * Built from the single-status attendance path plus the suffix /forstudents, so the two
     * addresses differ only in that suffix.
     */
    public String attendanceMarkAll = Domain_url+"api/attendance/attendancestatus/forstudents";

    public String OffDutyURL = Domain_url+"api/track/upcoming";

    public String pickUpsURL = Domain_url+"api/pickup/assigned";

    public String otherVehicleURL = Domain_url+"api/track/untracked";

    public String pickUpsUnAssignedURL = Domain_url+"api/pickup/unassigned";

    public String driverlist = Domain_url+"api/driver/list";

    public String driverdetails = Domain_url+"api/driver/details";

    public String driverMifareUpdate = Domain_url+"api/driver/updatemifarecard";

    public String helper_details = Domain_url+"api/helper/details";

    public String helper_MifareUpdate = Domain_url+"api/helper/updatemifarecard";

    public String triplist = Domain_url+"api/trip/listall";

    /**
     * Appends /details to the triplist path, so both addresses share the api/trip/listall prefix.
     */
    public String tripdetails = Domain_url+"api/trip/listall/details";

    public String tripcardupdate = Domain_url+"api/trip/card/tripcard";

    /**
     * Trip card and green card updates both sit under api/trip/card and differ only in the final
     * segment.
     */
    public String greencardupdate = Domain_url+"api/trip/card/greencard";

    public String teacherlist = Domain_url+"api/teacher/listfor_tm";

    public String helper_url = Domain_url+"api/helper/list";

    public String driverupdate = Domain_url+"api/driver/mobileupdate";


    public String pickupinsert = "";

    public String buildpickup = Domain_url+"api/instantpickup/build";

    public String AssignInstantPickup = "";

    public String student_list_insidebus_url = Domain_url+ "api/statistics/trip";

    /**
     * Approve, reject, today's list, history and pending leave each call a separate path under
     * api/leave.
     */
    public String leave_accepturl = Domain_url+"api/leave/approve";

    public String leave_rejecturl = Domain_url+"api/leave/reject";

    public String todays_leave_url = Domain_url+"api/leave/todayslist";

    public String leave_history_url = Domain_url+"api/leave/history";

    public String Todays_leave_url = Domain_url+"api/leave/todayslist";

    public String Pending_leave_url = Domain_url+"api/leave/pendings";

    public String teacher_update = Domain_url+"api/teacher/mobileupdate";

    /**
     * Teacher, student, helper and driver phone updates share one pattern: the role's path
     * followed by mobileupdate.
     */
    public String student_update = Domain_url+"api/student/mobileupdate";

    public String helper_update = Domain_url+"api/helper/mobileupdate";


    public String student_list_url = Domain_url+"api/student/class_students";

    public String class_list_url = Domain_url+"api/classes/list";

    public String vehiclelist_for_studentlist = Domain_url+"api/vehicle/list_with_students_availability";

    public String notification_url = Domain_url+"api/notification/user_history";

    public String notification_delete_url = Domain_url+"api/notification/bulk_delete";

    public String vehicleinfourl = Domain_url+"api/vehicle/view";

    /**
     * The reserved, seating, present, absent, leave and manifest student lists, plus the per-trip
     * list, all sit under api/statistics and differ only in the last segment.
     */
    public String reserved_student_url = Domain_url+"api/statistics/reserved";

    public String seating_student_url = Domain_url+"api/statistics/seating";

    public String present_student_url = Domain_url+"api/statistics/present";

    public String absent_student_url = Domain_url+"api/statistics/absent";

    public String leave_student_url = Domain_url+"api/statistics/leave";


    public String manifest_student_url = Domain_url+"api/statistics/manifest";

    public String tmprofileupdate_url = Domain_url+"api/user/update";

    public String tmprofileimageupdate_url = Domain_url+"api/user/profile_pic";

    public String changepwdURI = Domain_url+"api/user/changepassword_by_id";

    public String profile_viewURI = Domain_url+"api/user/view";



    public String IdleURL = Domain_url+"api/track/idle";

    public String neverTrackedURL = Domain_url+"api/track/nevertracked";

    /**
     * The only address here without the api/ prefix; it is the base followed directly by
     * privacypolicy.
     */
    public String privacypolicy_url = Domain_url+"privacypolicy";



//------------------------------------------------ TAG VENDOR ***Url'S***-----------------------------------------------------
//----------------------------------------------------TAG VENDOR_OPERATOR----TAG VENDOR_OPERATOR-----

    public String tagVendorDashURL = Domain_url+"api/tagvendor/dashboard";

//------------------------------------------------      CARD LIST DETAILS         -----------------------------------------------------

        public String tagVendorStudentCardURL = Domain_url+"api/tagvendor/students";
        /**
         * Lists the same five card kinds (student, driver, helper, trip card, green card) under
         * api/tagvendor. The activity-log group adds _log to the name and the view group adds
         * _view.
         */
        public String tagVendorDriverCardURL = Domain_url+"api/tagvendor/drivers";
        public String tagVendorHelperCardURL = Domain_url+"api/tagvendor/helpers";
        public String tagVendorTripCardURL = Domain_url+"api/tagvendor/tripcards";
        public String tagVendorGreenCardURL = Domain_url+"api/tagvendor/greencards";

//------------------------------------------------      CARD ACTIVITIES LIST DETAILS        -----------------------------------------------------

        public String tagVendorStudentCardLogURL = Domain_url+"api/tagvendor/student_log";
        public String tagVendorDriverCardLogURL = Domain_url+"api/tagvendor/driver_log";
        public String tagVendorHelperCardLogURL = Domain_url+"api/tagvendor/helper_log";
        public String tagVendorTripCardLogURL = Domain_url+"api/tagvendor/tripcard_log";
        public String tagVendorGreenCardLogURL = Domain_url+"api/tagvendor/greencard_log";

//------------------------------------------------      CARD VIEW DETAILS        -----------------------------------------------------

        public String tagVendorStudentCardDetailsURL = Domain_url+"api/tagvendor/student_view";
        public String tagVendorDriverCardDetailsURL = Domain_url+"api/tagvendor/driver_view";
        public String tagVendorHelperCardDetaisURL = Domain_url+"api/tagvendor/helper_view";
        public String tagVendorTripCardDetailsURL = Domain_url+"api/tagvendor/tripcard_view";
        public String tagVendorGreenCardDetailsURL = Domain_url+"api/tagvendor/greencard_view";

}
