/*
 * Holds one booking as the server describes it, with every field as text. Its ordering compares
 * creation times in reverse, so sorting a list of bookings puts the newest first.
 */
package com.evnenix.dataobjects;

import com.evnenix.utilities.GenericUtils;

import java.io.Serializable;

/**
 * One of the user's bookings; bookings sort newest first.
 */
public class MyBookings implements Comparable, Serializable {

    private String id;
    private String cardNo;
    /**
     * Must follow GenericUtils' server timestamp pattern for the ordering to work.
     */
    private String createdAt;
    private String updatedAt;
    private String manufacturerName;
    private String manufacturerid;
    private String modelName;
    private String registrationNo;
    private String mainStatus;
    private String subStatus;
    private String statusColor;

    public void setId(String id) {
        this.id = id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getManufacturerid() {
        return manufacturerid;
    }

    public void setManufacturerid(String manufacturerid) {
        this.manufacturerid = manufacturerid;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getMainStatus() {
        return mainStatus;
    }

    public void setMainStatus(String mainStatus) {
        this.mainStatus = mainStatus;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    @Override
    public int compareTo(Object another) {
        // The argument must be a MyBookings; anything else makes this cast throw
        // ClassCastException. An unparsable timestamp becomes 0 and so sorts last.
        long otherDate = GenericUtils.getDateInMillis(((MyBookings) another).getCreatedAt());
        long indate = GenericUtils.getDateInMillis(createdAt);
        // The other booking's time comes first, which reverses the natural order. For example,
        // with this booking at 1000 ms and the other at 2000 ms, Long.compare(2000, 1000) is
        // positive, so this booking sorts after the newer one.
        return Long.compare(otherDate, indate);
    }
}
