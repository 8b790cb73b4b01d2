/*
 * Holds one message's ids, subject, date-time, sender and receiver names and both profile picture
 * values, all as Strings. The constructor sets every field once, and the getters read them back.
 * The fields are package-private, so classes in the same package can also change them directly.
 */
package com.torvobex.transportmanager.server;

public class msg_modelclass {

    String message_id_local;
    String message_from_id_local;
    String message_to_id_local;
    String message_subject_local;
    String message_date_time_local;
    String sender_name_local;
    String receiver_name_local;

    /**
     * The arguments are stored in the order given, so callers must pass the receiver's picture
     * before the sender's as the last two.
     */
    public msg_modelclass(String message_id,String message_from_id,String message_to_id,String message_subject,String message_date_time,String sender_name,String receiver_name,String profile_pic_reciever,String profile_pic_sender) {
        this.message_id_local = message_id;
        this.message_from_id_local = message_from_id;
        this.message_to_id_local = message_to_id;
        this.message_subject_local = message_subject;
        this.message_date_time_local = message_date_time;
        this.sender_name_local = sender_name;
        this.receiver_name_local = receiver_name;
        this.profile_pic_reciever_local = profile_pic_reciever;
        this.profile_pic_sender_local = profile_pic_sender;
    }

    public String get_message_id_local(){
        return message_id_local;
    }

    public String get_message_from_id_local(){
        return message_from_id_local;
    }

    public String get_message_to_id_local(){
        return message_to_id_local;
    }

    public String get_message_subject_local(){
        return message_subject_local;
    }

    public String get_message_date_time_local(){
        return message_date_time_local;
    }

    public String get_sender_name_local(){
        return sender_name_local;
    }

    public String get_receiver_name_local(){
        return  receiver_name_local;
    }

    public String get_profile_pic_reciever_local() {
        return profile_pic_reciever_local;
    }

    public String get_profile_pic_sender_local() {
        return profile_pic_sender_local;
    }

    /**
     * The picture fields are declared after the getters but are set in the constructor like the
     * others.
     */
    String profile_pic_reciever_local;
    String profile_pic_sender_local;
}
