/*
 * Holds one user role string, which stays empty until the setter replaces it.
 */
package com.torvobex.transportmanager.classes;

public class UserRoleModelClass {

    private String user_role="";

    public String getUser_role() {
        return user_role;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

}
