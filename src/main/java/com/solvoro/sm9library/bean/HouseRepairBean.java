/*
 * Describes one house repair request: applicant, budget, plan and fund text fields, followed by
 * two lists of location details. House details nest further, each with its own list of rooms, so
 * the data forms a tree of HouseRepairBean, HouseDetailResponseBean and MaintainHouseResponseBean,
 * while PublicDetailResponseBean rows name only a courtyard and floor. Every value is a String or
 * a List held by reference; setters store what they get and getters return it unchanged, with no
 * checks or defaults.
 */
package com.solvoro.sm9library.bean;

import java.io.Serializable;
import java.util.List;

public class HouseRepairBean implements Serializable {
    
    private String agent;
    private String applyOrganName;
    private String createdAt;
    private String id;
    private String maintainAddress;
    /**
     * maintainBudgetMoney and planTotalAmount are text, not numbers; nothing here parses them or
     * checks that the budget and the plan total agree.
     */
    private String maintainBudgetMoney;
    private String maintainModifiedPart;
    private String orderNo;
    private String phone;
    private String planTotalAmount;
    /**
     * planYear and createdAt are also plain strings with no date parsing, so their format is
     * whatever the source supplied.
     */
    private String planYear;
    private String remark;
    private String sourcesOfFund;
    /**
     * taskId is stored next to id as a separate value; no code here ties the two together.
     */
    private String taskId;
    /**
     * Either list may be null or empty; callers iterating over them must check for null, since
     * neither the field nor the getter substitutes an empty list.
     */
    private List<HouseDetailResponseBean> houseDetailResponseList;
    private List<PublicDetailResponseBean> publicDetailResponseList;

    public String getAgent() {
        return agent;
    }

    public String getApplyOrganName() {
        return applyOrganName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it alters this bean's
     * contents.
     */
    public List<HouseDetailResponseBean> getHouseDetailResponseList() {
        return houseDetailResponseList;
    }

    public String getId() {
        return id;
    }

    public String getMaintainAddress() {
        return maintainAddress;
    }

    public String getMaintainBudgetMoney() {
        return maintainBudgetMoney;
    }

    public String getMaintainModifiedPart() {
        return maintainModifiedPart;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlanTotalAmount() {
        return planTotalAmount;
    }

    public String getPlanYear() {
        return planYear;
    }

    public List<PublicDetailResponseBean> getPublicDetailResponseList() {
        return publicDetailResponseList;
    }

    public String getRemark() {
        return remark;
    }

    public String getSourcesOfFund() {
        return sourcesOfFund;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setApplyOrganName(String applyOrganName) {
        this.applyOrganName = applyOrganName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setHouseDetailResponseList(List<HouseDetailResponseBean> houseDetailResponseList) {
        this.houseDetailResponseList = houseDetailResponseList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaintainAddress(String maintainAddress) {
        this.maintainAddress = maintainAddress;
    }

    public void setMaintainBudgetMoney(String maintainBudgetMoney) {
        this.maintainBudgetMoney = maintainBudgetMoney;
    }

    public void setMaintainModifiedPart(String maintainModifiedPart) {
        this.maintainModifiedPart = maintainModifiedPart;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlanTotalAmount(String planTotalAmount) {
        this.planTotalAmount = planTotalAmount;
    }

    public void setPlanYear(String planYear) {
        this.planYear = planYear;
    }

    public void setPublicDetailResponseList(List<PublicDetailResponseBean> publicDetailResponseList) {
        this.publicDetailResponseList = publicDetailResponseList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSourcesOfFund(String sourcesOfFund) {
        this.sourcesOfFund = sourcesOfFund;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Static nested class, so instances need no enclosing HouseRepairBean and can be created and
     * serialized on their own.
     */
    public static class HouseDetailResponseBean implements Serializable {

        

        private String courtyardName;
        private String floorName;
        private String storeysName;
        /**
         * Areas are strings; nothing checks them against the rooms listed in
         * maintainHouseResponseList.
         */
        private String totalUseArea;
        private String totalBuildArea;
        /**
         * Rooms under this courtyard, floor and storey, one level deeper in the tree; as with the
         * outer lists, it may be null.
         */
        private List<MaintainHouseResponseBean> maintainHouseResponseList;

        public String getCourtyardName() {
            return courtyardName;
        }

        public String getFloorName() {
            return floorName;
        }

        public List<MaintainHouseResponseBean> getMaintainHouseResponseList() {
            return maintainHouseResponseList;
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

        public void setMaintainHouseResponseList(List<MaintainHouseResponseBean> maintainHouseResponseList) {
            this.maintainHouseResponseList = maintainHouseResponseList;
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

    /**
     * Public area rows carry only courtyardName and floorName, with no storey, area or room list,
     * unlike HouseDetailResponseBean.
     */
    public static class PublicDetailResponseBean implements Serializable {
        private String courtyardName;
        private String floorName;

        public String getCourtyardName() {
            return courtyardName;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setCourtyardName(String courtyardName) {
            this.courtyardName = courtyardName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }
    }

    /**
     * Leaf of the tree: one room number per instance, reached through
     * HouseDetailResponseBean.getMaintainHouseResponseList().
     */
    public static class MaintainHouseResponseBean implements Serializable {
        private String roomNo;

        public String getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }
    }
}
