/*
 * Stores one student per row in a Realm table and links each student to a customer_id. The public
 * fields can be read and written directly or through the getters and setters, which only assign
 * and return.
 */
package com.torvobex.transportmanager.realmdatabase;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm table holding the students of a customer, keyed by student id.
 */
public class WholeStudentListTable extends RealmObject
{
    /**
     * Realm keeps at most one stored row per student_id value, so a second object with the same id
     * cannot become a separate row.
     */
    @PrimaryKey
    public String student_id;
    /**
     * Every column is a String, and any of them may be null until set.
     */
    public String student_profilepicture,student_name,student_admission_num,customer_id;

    public String getCustomer_id()
    {
        return customer_id;
    }

    public void setCustomer_id(String customer_id)
    {
        this.customer_id = customer_id;
    }

    public String getStudent_admission_num()
    {
        return student_admission_num;
    }

    public void setStudent_admission_num(String student_admission_num)
    {
        this.student_admission_num = student_admission_num;
    }

    public String getStudent_id()
    {
        return student_id;
    }

    public void setStudent_id(String student_id)
    {
        this.student_id = student_id;
    }

    public String getStudent_name()
    {
        return student_name;
    }

    public void setStudent_name(String student_name)
    {
        this.student_name = student_name;
    }
    
    public String getStudent_profilepicture()
    {
        return student_profilepicture;
    }

    public void setStudent_profilepicture(String student_profilepicture)
    {
        this.student_profilepicture = student_profilepicture;
    }
         
}
