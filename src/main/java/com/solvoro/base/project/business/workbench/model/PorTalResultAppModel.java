/*
 * Wraps a response with a success flag, an error code, two message strings and one data object.
 * The data object carries a column name, a show flag, a list of application ids and a list of
 * application entries. DataDTO and ApplicationListDTO are static, so they can be built and filled
 * separately and attached with setData and setApplicationList. Nothing here validates, copies or
 * derives values: each getter returns what its setter last stored, or the type default when
 * nothing was stored.
 */
package com.solvoro.base.project.business.workbench.model;

import java.io.Serializable;
import java.util.List;

public class PorTalResultAppModel implements Serializable {
    private DataDTO data;
    /**
     * Typed as Object, so any value can be stored. A reader must check with instanceof before
     * casting, because a cast to the wrong type throws ClassCastException at run time. For Java
     * serialization, the stored value must itself be serializable, or writeObject fails with
     * NotSerializableException.
     */
    private Object errCode;
    /**
     * message and msg are separate fields with separate accessors. Setting one does not fill the
     * other, so a reader wanting whichever is present must check both.
     */
    private String message;
    private String msg;
    /**
     * Primitive, so a response built without calling setSuccess reads false.
     */
    private boolean success;

    public DataDTO getData() {
        return data;
    }

    public Object getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setErrCode(Object errCode) {
        this.errCode = errCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Holds both applicationIds and applicationList, but the class does not keep them in step. An
     * id in one list need not have an entry in the other, and the two lists may differ in length
     * or order.
     */
    public static class DataDTO implements Serializable {
        private List<String> applicationIds;
        private List<ApplicationListDTO> applicationList;
        private String columnName;
        private String showFlag;

        public List<String> getApplicationIds() {
            return applicationIds;
        }

        public List<ApplicationListDTO> getApplicationList() {
            return applicationList;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getShowFlag() {
            return showFlag;
        }

        public void setApplicationIds(List<String> applicationIds) {
            this.applicationIds = applicationIds;
        }

        public void setApplicationList(List<ApplicationListDTO> applicationList) {
            this.applicationList = applicationList;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public void setShowFlag(String showFlag) {
            this.showFlag = showFlag;
        }

        /**
         * One application entry. Most fields are Strings, but backUrl, count, countUrl and orgId
         * are Object. Their runtime type depends on whoever set them and must be checked before
         * use, as with errCode.
         */
        public static class ApplicationListDTO implements Serializable {
            private String anotherName;
            private String applicationDisable;
            private String applicationId;
            private String applicationManageStaffId;
            private String applicationName;
            private String applicationType;
            private Object backUrl;
            private String businessUcAccess;
            /**
             * For numeric use, check instanceof Number and then call intValue or longValue, or
             * parse the value if a String was stored. A plain cast to Integer fails with
             * ClassCastException when a Long was stored.
             */
            private Object count;
            private Object countUrl;
            private String deploySign;
            /**
             * iconUrl, innerUrl, outerUrl, webRouteUrl and mobileRouteUrl are independent strings;
             * no method chooses between them or checks their format.
             */
            private String iconUrl;
            private String innerUrl;
            private String instanceName;
            private String mobileRouteUrl;
            private String name;
            private Object orgId;
            private String outerUrl;
            private String requestMode;
            private String showAuthFlag;
            /**
             * Text, so ordering entries with String.compareTo puts "10" before "9"; parse it first
             * for numeric order.
             */
            private String sortNo;
            private String webRouteUrl;

            /**
             * Each getter below returns the stored value unchanged, or null if it was never set.
             */
            public String getAnotherName() {
                return anotherName;
            }

            public String getApplicationDisable() {
                return applicationDisable;
            }

            public String getApplicationId() {
                return applicationId;
            }

            public String getApplicationManageStaffId() {
                return applicationManageStaffId;
            }

            public String getApplicationName() {
                return applicationName;
            }

            public String getApplicationType() {
                return applicationType;
            }

            public Object getBackUrl() {
                return backUrl;
            }

            public String getBusinessUcAccess() {
                return businessUcAccess;
            }

            public Object getCount() {
                return count;
            }

            public Object getCountUrl() {
                return countUrl;
            }

            public String getDeploySign() {
                return deploySign;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getInnerUrl() {
                return innerUrl;
            }

            public String getInstanceName() {
                return instanceName;
            }

            public String getMobileRouteUrl() {
                return mobileRouteUrl;
            }

            public String getName() {
                return name;
            }

            public Object getOrgId() {
                return orgId;
            }

            public String getOuterUrl() {
                return outerUrl;
            }

            public String getRequestMode() {
                return requestMode;
            }

            public String getShowAuthFlag() {
                return showAuthFlag;
            }

            public String getSortNo() {
                return sortNo;
            }

            public String getWebRouteUrl() {
                return webRouteUrl;
            }

            /**
             * Each setter below stores its argument as given, with no trimming, format check or
             * null rejection.
             */
            public void setAnotherName(String anotherName) {
                this.anotherName = anotherName;
            }

            public void setApplicationDisable(String applicationDisable) {
                this.applicationDisable = applicationDisable;
            }

            public void setApplicationId(String applicationId) {
                this.applicationId = applicationId;
            }

            public void setApplicationManageStaffId(String applicationManageStaffId) {
                this.applicationManageStaffId = applicationManageStaffId;
            }

            public void setApplicationName(String applicationName) {
                this.applicationName = applicationName;
            }

            public void setApplicationType(String applicationType) {
                this.applicationType = applicationType;
            }

            public void setBackUrl(Object backUrl) {
                this.backUrl = backUrl;
            }

            public void setBusinessUcAccess(String businessUcAccess) {
                this.businessUcAccess = businessUcAccess;
            }

            public void setCount(Object count) {
                this.count = count;
            }

            public void setCountUrl(Object countUrl) {
                this.countUrl = countUrl;
            }

            public void setDeploySign(String deploySign) {
                this.deploySign = deploySign;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public void setInnerUrl(String innerUrl) {
                this.innerUrl = innerUrl;
            }

            public void setInstanceName(String instanceName) {
                this.instanceName = instanceName;
            }

            public void setMobileRouteUrl(String mobileRouteUrl) {
                this.mobileRouteUrl = mobileRouteUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrgId(Object orgId) {
                this.orgId = orgId;
            }

            public void setOuterUrl(String outerUrl) {
                this.outerUrl = outerUrl;
            }

            public void setRequestMode(String requestMode) {
                this.requestMode = requestMode;
            }

            public void setShowAuthFlag(String showAuthFlag) {
                this.showAuthFlag = showAuthFlag;
            }

            public void setSortNo(String sortNo) {
                this.sortNo = sortNo;
            }

            public void setWebRouteUrl(String webRouteUrl) {
                this.webRouteUrl = webRouteUrl;
            }
        }
    }
}
