/*
 * Holds one disposal approval record as plain text fields plus a list of per-house detail rows,
 * all read and written through getters and setters that store and return references unchanged.
 * Nothing is validated, parsed or defaulted, so every field starts null and stays null until a
 * setter fills it. The detail rows live in the inner HandleHouseDetailbean class, whose instances
 * are tied to an enclosing DisposalApprovalBean.
 */
package com.solvoro.sm9library.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization can write the whole record, the detail list
 * included, as long as the list implementation and its elements are serializable too.
 */
public class DisposalApprovalBean implements Serializable {
    
    private String adjustTypeName;
    private String handleTypeName;
    private String itemName;
    private String organName;
    private String id;
    private String orderNo;
    
    /**
     * planBuildArea and planUseArea are kept as strings, so any sum or comparison needs the caller
     * to parse them and to handle null or non-numeric text itself.
     */
    private String planAdjustOrganName;
    private String planBuildArea;
    private String planUseArea;
    private String remark;
    /**
     * Holds whatever list was passed to the setter and may be null; the getter hands back that
     * same list, so changes made through it show up in this bean.
     */
    private List<HandleHouseDetailbean> handleHouseDetailResponseList;

    public String getAdjustTypeName() {
        return adjustTypeName;
    }

    public List<HandleHouseDetailbean> getHandleHouseDetailResponseList() {
        return handleHouseDetailResponseList;
    }

    public String getHandleTypeName() {
        return handleTypeName;
    }

    public String getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrganName() {
        return organName;
    }

    public String getPlanAdjustOrganName() {
        return planAdjustOrganName;
    }

    public String getPlanBuildArea() {
        return planBuildArea;
    }

    public String getPlanUseArea() {
        return planUseArea;
    }

    public String getRemark() {
        return remark;
    }

    public void setAdjustTypeName(String adjustTypeName) {
        this.adjustTypeName = adjustTypeName;
    }

    public void setHandleHouseDetailResponseList(List<HandleHouseDetailbean> handleHouseDetailResponseList) {
        this.handleHouseDetailResponseList = handleHouseDetailResponseList;
    }

    public void setHandleTypeName(String handleTypeName) {
        this.handleTypeName = handleTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public void setPlanAdjustOrganName(String planAdjustOrganName) {
        this.planAdjustOrganName = planAdjustOrganName;
    }

    public void setPlanBuildArea(String planBuildArea) {
        this.planBuildArea = planBuildArea;
    }

    public void setPlanUseArea(String planUseArea) {
        this.planUseArea = planUseArea;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * As a non-static inner class, each instance keeps a hidden reference to an enclosing
     * DisposalApprovalBean and can only be built as outer.new HandleHouseDetailbean(); serializing
     * a row therefore also writes that enclosing bean.
     */
    public  class HandleHouseDetailbean implements Serializable{
        private String courtyardName;
        private String floorName;
        /**
         * roomNos is one string; this class does not split it into separate room numbers.
         */
        private String roomNos;
        private String storeysName;
        private String totalBuildArea;
        private String totalUseArea;

        public String getCourtyardName() {
            return courtyardName;
        }

        public String getFloorName() {
            return floorName;
        }

        public String getRoomNos() {
            return roomNos;
        }

        public String getStoreysName() {
            return storeysName;
        }

        public String getTotalBuildArea() {
            return totalBuildArea;
        }

        public String getTotalUseArea() {
            return totalUseArea;
        }

        public void setCourtyardName(String courtyardName) {
            this.courtyardName = courtyardName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public void setRoomNos(String roomNos) {
            this.roomNos = roomNos;
        }

        public void setStoreysName(String storeysName) {
            this.storeysName = storeysName;
        }

        public void setTotalBuildArea(String totalBuildArea) {
            this.totalBuildArea = totalBuildArea;
        }

        public void setTotalUseArea(String totalUseArea) {
            this.totalUseArea = totalUseArea;
        }
    }
}
