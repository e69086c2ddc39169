/*
 * Holds one repair plan record for checking: applicant, plan year, declaration date and remark
 * fields, plus a list of maintainPlanDetail rows that each describe one address and the part to be
 * modified there. All fields are Strings or a List stored by reference; setters assign without
 * checks and getters return the stored object, so unset values are null.
 */
package com.solvoro.sm9library.bean;

import java.io.Serializable;
import java.util.List;

public class HouseRepairPlanCheckBean implements Serializable {
    private String agent;
    private String applyOrganName;
    private String id;
    private String orderNo;
    private String phone;
    /**
     * planDeclarationDate and planYear are kept as text; no parsing or consistency check between
     * them happens here.
     */
    private String planDeclarationDate;
    private String planYear;
    private String remark;
    private String taskId;
    /**
     * The accessors follow this field's spelling exactly, so the property seen through
     * getMaintainPlanDetailResponselist and setMaintainPlanDetailResponselist is named
     * maintainPlanDetailResponselist.
     */
    private List<maintainPlanDetail> maintainPlanDetailResponselist;

    public String getAgent() {
        return agent;
    }

    public String getApplyOrganName() {
        return applyOrganName;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, or null if it was never set; edits made through it change
     * this bean.
     */
    public List<maintainPlanDetail> getMaintainPlanDetailResponselist() {
        return maintainPlanDetailResponselist;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlanDeclarationDate() {
        return planDeclarationDate;
    }

    public String getPlanYear() {
        return planYear;
    }

    public String getRemark() {
        return remark;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setMaintainPlanDetailResponselist(List<maintainPlanDetail> maintainPlanDetailResponselist) {
        this.maintainPlanDetailResponselist = maintainPlanDetailResponselist;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlanDeclarationDate(String planDeclarationDate) {
        this.planDeclarationDate = planDeclarationDate;
    }

    public void setPlanYear(String planYear) {
        this.planYear = planYear;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Static nested class, so rows can be built and serialized without an enclosing
     * HouseRepairPlanCheckBean.
     */
    public static class maintainPlanDetail implements Serializable{
        private String id;

        private String maintainAddress;

        /**
         * maintainAddressFlag is stored next to maintainAddress and maintainAddressId as an
         * independent string; this class never derives one from another.
         */
        private String maintainAddressFlag;

        private String maintainAddressId;

        private String maintainModifiedPart;

        /**
         * maintainPlanId is just a stored string; nothing here checks that it matches the id of
         * the bean whose list holds this row.
         */
        private String maintainPlanId;

        /**
         * planTotalAmount is text, so totalling rows requires the caller to parse each value and
         * handle null.
         */
        private String planTotalAmount;

        public String getId() {
            return id;
        }

        public String getMaintainAddress() {
            return maintainAddress;
        }

        public String getMaintainAddressFlag() {
            return maintainAddressFlag;
        }

        public String getMaintainAddressId() {
            return maintainAddressId;
        }

        public String getMaintainModifiedPart() {
            return maintainModifiedPart;
        }

        public String getMaintainPlanId() {
            return maintainPlanId;
        }

        public String getPlanTotalAmount() {
            return planTotalAmount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaintainAddress(String maintainAddress) {
            this.maintainAddress = maintainAddress;
        }

        public void setMaintainAddressFlag(String maintainAddressFlag) {
            this.maintainAddressFlag = maintainAddressFlag;
        }

        public void setMaintainAddressId(String maintainAddressId) {
            this.maintainAddressId = maintainAddressId;
        }

        public void setMaintainModifiedPart(String maintainModifiedPart) {
            this.maintainModifiedPart = maintainModifiedPart;
        }

        public void setMaintainPlanId(String maintainPlanId) {
            this.maintainPlanId = maintainPlanId;
        }

        public void setPlanTotalAmount(String planTotalAmount) {
            this.planTotalAmount = planTotalAmount;
        }
    }
}
