/*
 * Holds one room record, with its courtyard, floor, storey and room number plus build and use
 * areas, as six plain String properties; nothing is validated or parsed, so unset fields stay
 * null.
 */
package com.solvoro.sm9library.bean;

import java.io.Serializable;

public class RetirementApprovaListBean implements Serializable{

    /**
     * buildArea and useArea are text, so any arithmetic on them needs parsing by the caller.
     */
    private String buildArea;
    private String courtyardName;
    private String floorName;
    /**
     * One roomNo per instance; the class itself holds no list.
     */
    private String roomNo;
    private String storeysName;
    private String useArea;

    public String getBuildArea() {
        return buildArea;
    }

    public String getCourtyardName() {
        return courtyardName;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getStoreysName() {
        return storeysName;
    }

    public String getUseArea() {
        return useArea;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public void setCourtyardName(String courtyardName) {
        this.courtyardName = courtyardName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setStoreysName(String storeysName) {
        this.storeysName = storeysName;
    }

    public void setUseArea(String useArea) {
        this.useArea = useArea;
    }
}
