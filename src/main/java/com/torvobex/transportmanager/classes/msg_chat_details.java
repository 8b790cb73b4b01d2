/*
 * Holds one message-thread entry as plain strings; the constructor fills the fields and getters
 * read them back. The constructor assigns only the id, sender id, receiver id, subject and
 * date-time, and only those five have getters. The name and profile picture fields are
 * package-private, and nothing in this class assigns them, so they stay null here.
 */
package com.torvobex.transportmanager.classes;

public class msg_chat_details {

    String message_id_local,sender_name_local,message_from_id_local,message_to_id_local
            ,receiver_name_local,message_subject_local,message_date_time_local,profile_pic_sender_local,profile_pic_reciever_local;

    /**
     * Stores the five arguments as given, with no checks, so a null argument is kept as null and
     * the matching getter returns it.
     */
    public msg_chat_details(String message_id, String message_from_id, String message_to_id,
                            String message_subject, String message_date_time) {

        this.message_id_local = message_id;
        this.message_from_id_local = message_from_id;
        this.message_to_id_local = message_to_id;
        this.message_subject_local = message_subject;
        this.message_date_time_local = message_date_time;
    }

    public String get_message_id_local() {
        return message_id_local;
    }

    public String get_message_from_id_local() {
        return message_from_id_local;
    }

    public String get_message_to_id_local() {
        return message_to_id_local;
    }


    public String get_message_subject_local() {
        return message_subject_local;
    }

    public String get_message_date_time_local() {
        return message_date_time_local;
    }
}
