/*
 * Plain holder for one manufacturer's display name, identifier and logo bitmap; the getters return
 * whatever the setters last stored.
 */
package com.evnenix.dataobjects;

import android.graphics.Bitmap;

public class Manufacturer {

    private String manufacturername ;
    private String manufacturerid ;
    /**
     * Kept as a decoded Bitmap, which GalleryFragment puts straight into an ImageView.
     */
    private Bitmap logo;

    public String getManufacturername() {
        return manufacturername;
    }

    public void setManufacturername(String manufacturername) {
        this.manufacturername = manufacturername;
    }

    public String getManufacturerid() {
        return manufacturerid;
    }

    public void setManufacturerid(String manufacturerid) {
        this.manufacturerid = manufacturerid;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }
}
