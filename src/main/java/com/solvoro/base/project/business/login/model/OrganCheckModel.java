/*
 * Holds the result of an organization check as a three-level object tree: a success flag, a
 * DataDTO page wrapper, and ListDTO rows inside it. Only getters and setters are defined, so
 * whatever fills it sets every value, and nothing ties size, total and the list length together.
 * Each level implements Serializable, which Java requires of every object in the graph for the
 * outer object to serialize. The list assigned to DataDTO must therefore be a serializable
 * implementation too.
 */
package com.solvoro.base.project.business.login.model;

import java.io.Serializable;
import java.util.List;

public class OrganCheckModel implements Serializable {
    /**
     * Null until set. Callers must check it before reading the list, since nothing here creates a
     * default.
     */
    private DataDTO data;
    /**
     * Defaults to false, so an object that never had this set reads as a failed check.
     */
    private boolean success;

    public DataDTO getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Page wrapper, nested as static so it needs no OrganCheckModel instance and can be built on
     * its own.
     */
    public static class DataDTO implements Serializable {
        /**
         * getList returns this field as it is, so it may be null or empty and callers must handle
         * both.
         */
        private List<ListDTO> list;
        /**
         * size and total default to 0 and are stored as given. Neither is ever compared with
         * list.size().
         */
        private int size;
        private int total;

        public List<ListDTO> getList() {
            return list;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One row of the check list. Every field is a String, including the two timestamps and the
         * status and result fields, so no parsing or validation of those values happens here.
         */
        public static class ListDTO implements Serializable {
            private String applyStatus;
            private String authId;
            private String checkResult;
            private String dateCreated;
            private String deptId;
            private String deptName;
            private String lastUpdated;
            private String organizationId;
            private String organizationName;
            private String phone;
            private String realName;
            /**
             * Stored independently of checkResult and applyStatus, so any combination of the three
             * can be held.
             */
            private String refuseReason;
            private String staffApplyId;

            public String getApplyStatus() {
                return applyStatus;
            }

            public String getAuthId() {
                return authId;
            }

            public String getCheckResult() {
                return checkResult;
            }

            public String getDateCreated() {
                return dateCreated;
            }

            public String getDeptId() {
                return deptId;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getLastUpdated() {
                return lastUpdated;
            }

            public String getOrganizationId() {
                return organizationId;
            }

            public String getOrganizationName() {
                return organizationName;
            }

            public String getPhone() {
                return phone;
            }

            public String getRealName() {
                return realName;
            }

            public String getRefuseReason() {
                return refuseReason;
            }

            public String getStaffApplyId() {
                return staffApplyId;
            }

            public void setApplyStatus(String applyStatus) {
                this.applyStatus = applyStatus;
            }

            public void setAuthId(String authId) {
                this.authId = authId;
            }

            public void setCheckResult(String checkResult) {
                this.checkResult = checkResult;
            }

            public void setDateCreated(String dateCreated) {
                this.dateCreated = dateCreated;
            }

            public void setDeptId(String deptId) {
                this.deptId = deptId;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public void setLastUpdated(String lastUpdated) {
                this.lastUpdated = lastUpdated;
            }

            public void setOrganizationId(String organizationId) {
                this.organizationId = organizationId;
            }

            public void setOrganizationName(String organizationName) {
                this.organizationName = organizationName;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public void setRefuseReason(String refuseReason) {
                this.refuseReason = refuseReason;
            }

            public void setStaffApplyId(String staffApplyId) {
                this.staffApplyId = staffApplyId;
            }
        }
    }

}
