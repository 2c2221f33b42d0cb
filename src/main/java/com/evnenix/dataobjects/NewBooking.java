/*
 * Holds the details of one booking while it is being built up: chosen make and model with logo,
 * time slot, registration, distance, pickup date and location, and flags. getInstance hands out a
 * single shared instance, so every screen that calls it reads and writes the same object. No
 * method here clears the fields, so values stay until they are overwritten.
 */
package com.evnenix.dataobjects;

import android.graphics.Bitmap;

public class NewBooking {

    /**
     * Stays null until the first getInstance call creates the shared object.
     */
    private static NewBooking newBooking = null;

    private Bitmap manufacturerLogo ;
    private  String modelName ;

    private String dobooking;
    private  String makeName;

    public String getDobooking() {
        return dobooking;
    }

    public void setDobooking(String dobooking) {
        this.dobooking = dobooking;
    }

    /**
     * Primitive int, so it reads 0 until set.
     */
    private int callingFragment ;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NewBooking getInstance () {
        if(newBooking == null) {
            newBooking = new NewBooking();
        }
        return newBooking;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    /**
     * These fields have package access, so other classes in com.evnenix.dataobjects can change
     * them directly without going through the setters.
     */
    String ManufacturerId ;
    String ModelId ;

    public boolean getReplacementVehicleStatus() {
        return replacementVehicleStatus;
    }

    public void setReplacementVehicleStatus(boolean replacementVehicleStatus) {
        this.replacementVehicleStatus = replacementVehicleStatus;
    }

    /**
     * Primitive boolean, so it reads false until set.
     */
    boolean replacementVehicleStatus ;

    public String getManufacturerId() {
        return ManufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        ManufacturerId = manufacturerId;
    }

    public String getModelId() {
        return ModelId;
    }

    public void setModelId(String modelId) {
        ModelId = modelId;
    }

    String timeSlot;

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    String registrationNo;

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    /**
     * The distance is held as text, and nothing here parses it.
     */
    String kmsDone ;

    public String getKmsDone() {
        return kmsDone;
    }

    public void setKmsDone(String kmsDone) {
        this.kmsDone = kmsDone;
    }

    String pickUpDate;

    public String getPickUpDate() {
        return pickUpDate;
    }

    public void setPickUpDate(String pickUpDate) {
        this.pickUpDate = pickUpDate;
    }

    /**
     * Boxed Doubles: getLat and getLng return null until set, and unboxing that null into a double
     * throws NullPointerException.
     */
    Double lat;
    Double lng;
    String mAddress;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public Bitmap getManufacturerLogo() {
        return manufacturerLogo;
    }

    public void setManufacturerLogo(Bitmap manufacturerLogo) {
        this.manufacturerLogo = manufacturerLogo;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }


    public int getCallingFragment() {
        return callingFragment;
    }

    public void setCallingFragment(int callingFragment) {
        this.callingFragment = callingFragment;
    }


    /**
     * Reads 0 until set.
     */
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
