/*
 * Holds one parts-approval record for a booking: booking id, date, make, model, job card, list of
 * part names, total cost and approval status, each set and read through plain accessors.
 */
package com.evnenix.dataobjects;

import java.util.ArrayList;

public class PartsApproval {
    private static PartsApproval partsApproval = null;


    private String bookingId ;

    public String getDateOfBooking() {
        return dateOfBooking;
    }

    public void setDateOfBooking(String dateOfBooking) {
        this.dateOfBooking = dateOfBooking;
    }

    private String dateOfBooking ;

    /**
     * The getter returns the same list reference the setter stored, so a change made through
     * either side shows in the other.
     */
    private ArrayList<String> totalpartlist ;

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    /**
     * Boxed Integer that is null until set; unboxing it to int while it is still null throws
     * NullPointerException.
     */
    private Integer totalcost ;


    /**
     * Held as free text, and no check on its value is made here.
     */
    private String approvalStatus ;

    public Integer getTotalcost() {
        return totalcost;
    }

    public void setTotalcost(Integer totalcost) {
        this.totalcost = totalcost;
    }

    public ArrayList<String> getTotalpartlist() {
        return totalpartlist;
    }

    public void setTotalpartlist(ArrayList<String> totalpartlist) {
        this.totalpartlist = totalpartlist;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }


    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    private String makeId;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    private String modelName;

    public String getJobCardNo() {
        return jobCardNo;
    }

    public void setJobCardNo(String jobCardNo) {
        this.jobCardNo = jobCardNo;
    }

    private String jobCardNo;

}
