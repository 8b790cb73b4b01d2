package com.torvobex.transportmanager.classes;

/** JSON key names shared by the login and dashboard replies, and the last server message shown. */
public class KeyConst {

    public static String TOAST_MESSAGE = "Invalid response from server";

    public static final String settings_teacher_role = "settings_teacher_role";
    public static final String settings_busassistant_role = "settings_busassistant_role";
    public static final String settings_schooling_leave = "settings_schooling_leave";
    public static final String settings_classdivision = "settings_classdivision";
}
