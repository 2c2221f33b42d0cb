/*
 * Record of one warranty entry with booking, job card, manufacturer, model, part and status
 * fields, all read and written through plain accessors. Comparable lets lists of entries be sorted
 * by creation time, and Serializable lets an entry be written out whole. Only compareTo reads
 * createdAt.
 */
package com.evnenix.dataobjects;

import com.evnenix.utilities.GenericUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class MyWarranty implements Comparable , Serializable {


    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * compareTo parses this string with GenericUtils.getDateInMillis. It is private and has no
     * setter here, and dateCreated and mDate play no part in ordering.
     */
    private String createdAt;

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    private String partName;

    /**
     * Raw list with no element type, so callers must cast what they read out of it.
     */
    private ArrayList partsArrayList;

    Date mDate;

    private String bookingID;
    private String jobCardNo;

    private String manufacturerID;

    private String mainStatus;
    private String statusColor;

    public ArrayList getPartsArrayList() {
        return partsArrayList;
    }

    public void setPartsArrayList(ArrayList partsArrayList) {
        this.partsArrayList = partsArrayList;
    }

    public String getManufacturerID() {
        return manufacturerID;
    }

    public void setManufacturerID(String manufacturerID) {
        this.manufacturerID = manufacturerID;
    }

    public String getMainStatus() {
        return mainStatus;
    }

    public void setMainStatus(String mainStatus) {
        this.mainStatus = mainStatus;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getBookingID() {
        return bookingID;
    }

    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
    }

    public String getJobCardNo() {
        return jobCardNo;
    }

    public void setJobCardNo(String jobCardNo) {
        this.jobCardNo = jobCardNo;
    }

    private String modelName;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    private String manufacturerName;

    private String dateCreated;

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Date getmDate() {
        return mDate;
    }

    public void setmDate(Date mDate) {
        this.mDate = mDate;
    }

    /**
     * Sorts newest first, because the other entry's time is compared against this one's. For
     * example, this entry at 1000 ms and the other at 2000 ms gives Long.compare(2000, 1000) = 1,
     * so this entry goes after the other. Passing anything but a MyWarranty throws
     * ClassCastException at the cast.
     */
    @Override
    public int compareTo(Object another) {
        long otherDate = GenericUtils.getDateInMillis(((MyWarranty) another).getCreatedAt());
        long indate = GenericUtils.getDateInMillis(createdAt);
        return Long.compare(otherDate, indate);
    }
}
