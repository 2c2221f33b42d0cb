/*
 * Holds one pushed message's id, title, text and creation time as strings. The fields can only be
 * set here.
 */
package com.evnenix.dataobjects;

/**
 * A message pushed to the app.
 */
public class Notification {

    private String id;
    private String title;
    private String description;
    private String createdOn;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
}
