/*
 * Holds one bike model of the bundled catalogue, linked to its manufacturer through
 * manufacturerid. Every value is kept as text, including engine capacity and rate.
 */
package com.evnenix.dataobjects;

/**
 * A bike model of the bundled catalogue.
 */
public class Models {

    private String id;
    private String name;
    private String engineCapacity;
    /**
     * Text, so any arithmetic on the rate needs parsing by the caller.
     */
    private String rate;
    private String manufacturerid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEngineCapacity(String engineCapacity) {
        this.engineCapacity = engineCapacity;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getManufacturerid() {
        return manufacturerid;
    }

    public void setManufacturerid(String manufacturerid) {
        this.manufacturerid = manufacturerid;
    }
}
