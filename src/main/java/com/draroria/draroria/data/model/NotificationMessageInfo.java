/*
 * Holds one notification's title and text, plus whether it has already been shown.
 */
package com.draroria.draroria.data.model;

public class NotificationMessageInfo {
    public String messageTitle;
    public String messageContent;
    public boolean didShow;
}
