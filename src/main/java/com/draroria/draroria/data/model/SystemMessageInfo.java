/*
 * Holds one system message: sender id and name, message id and type, when it occurred, its status
 * and the related hail id. Key names are non-final statics.
 */
package com.draroria.draroria.data.model;

public class SystemMessageInfo {
    public static String FROMUSERID="fromUserID";
    public static String FROMFIRSTNAME="fromFirstName";
    public static String FROMLASTNAME="fromLastName";
    public static String MESSAGEID="messageID";
    public static String MESSAGE_TYPE="message_type";
    public static String OCCURRED="occurred";
    public static String STATUS="status";
    public static String HAILID="hailID";
    
    public String fromUserID,fromFirstName,fromLastName,messageID,message_type,occurred,status,hailID;
}
