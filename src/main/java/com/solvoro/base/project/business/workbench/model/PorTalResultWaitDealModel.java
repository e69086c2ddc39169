/*
 * Holds a response whose data is a single DataDTO page object that carries paging counters and a
 * list of ListDTO rows, all as plain mutable beans with no logic. Getters return what the setters
 * last stored, calls may come in any order, and nothing keeps the paging counters consistent with
 * each other or with the list. Unset references read as null, ints as 0 and booleans as false, and
 * each nested class relies on its implicit no-argument constructor.
 */
package com.solvoro.base.project.business.workbench.model;

import java.io.Serializable;
import java.util.List;

/**
 * success, errCode, message, msg and data are independent; no setter checks or updates another
 * field, so a caller must check, for example, both success and a non-null data before reading
 * rows.
 */
public class PorTalResultWaitDealModel implements Serializable {
    private DataDTO data;
    /**
     * Typed as Object, so any value or null can be stored, and the reader must check its runtime
     * type before casting.
     */
    private Object errCode;
    /**
     * message and msg are separate fields; setting one leaves the other unchanged, so code showing
     * response text has to look at both.
     */
    private String message;
    private String msg;
    /**
     * A primitive boolean, so an instance whose setSuccess was never called reports false.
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

    /**
     * The is-prefixed getter with setSuccess forms the JavaBeans property success.
     */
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
     * Unlike the enclosing class, this class is not declared Serializable, and neither is ListDTO.
     * Java serialization of an outer instance therefore throws NotSerializableException when data
     * is non-null, and succeeds only while data is null.
     */
    public static class DataDTO {
        /**
         * Like every int in this class, endRow defaults to 0, so a value that was never set cannot
         * be told apart from a real 0.
         */
        private int endRow;
        /**
         * hasNextPage and hasPreviousPage are stored flags, not computed from pageNum or pages;
         * they stay false until set.
         */
        private boolean hasNextPage;
        private boolean hasPreviousPage;
        /**
         * The field names themselves begin with is, so the accessors are isIsFirstPage and
         * setIsFirstPage.
         */
        private boolean isFirstPage;
        private boolean isLastPage;
        /**
         * setList stores the caller's List reference and getList returns that same reference, so
         * changes made through either side are shared.
         */
        private List<ListDTO> list;
        private int navigateFirstPage;
        private int navigateLastPage;
        private int navigatePages;
        /**
         * The list holds boxed Integer elements, so entries may be null, and unboxing a null entry
         * into an int throws NullPointerException.
         */
        private List<Integer> navigatepageNums;
        /**
         * nextPage and prePage are plain stored numbers; nothing here derives them from pageNum.
         */
        private int nextPage;
        private int pageNum;
        private int pageSize;
        private int pages;
        private int prePage;
        /**
         * size is set separately and is never read from list, so it can differ from
         * getList().size() unless the caller keeps the two in step.
         */
        private int size;
        private int startRow;
        /**
         * total is stored as an int, so any value it receives has to fit the int range.
         */
        private int total;

        public int getEndRow() {
            return endRow;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public int getNavigateFirstPage() {
            return navigateFirstPage;
        }

        public int getNavigateLastPage() {
            return navigateLastPage;
        }

        public int getNavigatePages() {
            return navigatePages;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it changes this object.
         */
        public List<Integer> getNavigatepageNums() {
            return navigatepageNums;
        }

        public int getNextPage() {
            return nextPage;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPages() {
            return pages;
        }

        public int getPrePage() {
            return prePage;
        }

        public int getSize() {
            return size;
        }

        public int getStartRow() {
            return startRow;
        }

        public int getTotal() {
            return total;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public boolean isHasPreviousPage() {
            return hasPreviousPage;
        }

        /**
         * Under JavaBeans naming this getter, paired with setIsFirstPage, exposes a property named
         * isFirstPage, matching the field; renaming it to isFirstPage() would expose a property
         * named firstPage instead.
         */
        public boolean isIsFirstPage() {
            return isFirstPage;
        }

        /**
         * Same naming pattern as isIsFirstPage, giving the property isLastPage.
         */
        public boolean isIsLastPage() {
            return isLastPage;
        }

        public void setEndRow(int endRow) {
            this.endRow = endRow;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public void setHasPreviousPage(boolean hasPreviousPage) {
            this.hasPreviousPage = hasPreviousPage;
        }

        public void setIsFirstPage(boolean isFirstPage) {
            this.isFirstPage = isFirstPage;
        }

        public void setIsLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        /**
         * Accepts null, and getList then returns null, so readers must check before iterating.
         */
        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public void setNavigateFirstPage(int navigateFirstPage) {
            this.navigateFirstPage = navigateFirstPage;
        }

        public void setNavigateLastPage(int navigateLastPage) {
            this.navigateLastPage = navigateLastPage;
        }

        public void setNavigatePages(int navigatePages) {
            this.navigatePages = navigatePages;
        }

        /**
         * Stores the caller's list reference as given, with no copy.
         */
        public void setNavigatepageNums(List<Integer> navigatepageNums) {
            this.navigatepageNums = navigatepageNums;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setPrePage(int prePage) {
            this.prePage = prePage;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setStartRow(int startRow) {
            this.startRow = startRow;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Declared static inside DataDTO, so a row is created as new
         * PorTalResultWaitDealModel.DataDTO.ListDTO(). Every field is a String except receiveName
         * and secLevelName, which are Object, so any value that looks like a flag, time or state
         * is held here as text and must be parsed or compared with equals by the caller.
         */
        public static class ListDTO {
            private String activityName;
            private String applicationIconUrl;
            private String applicationId;
            private String applicationName;

            public String getActivityName() {
                return activityName;
            }

            /**
             * applicationIconUrl, mobileUrl, webUrl and countUrl are separate String fields;
             * nothing here checks their format or derives one from another.
             */
            public String getApplicationIconUrl() {
                return applicationIconUrl;
            }

            public String getApplicationId() {
                return applicationId;
            }

            public String getApplicationName() {
                return applicationName;
            }

            public String getApplicationType() {
                return applicationType;
            }

            public String getAsterisk() {
                return asterisk;
            }

            public String getChargePerson() {
                return chargePerson;
            }

            public String getCountUrl() {
                return countUrl;
            }

            public String getCreateId() {
                return createId;
            }

            public String getCreateName() {
                return createName;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            /**
             * The five description fields are separate, not an array, so code that needs all of
             * them must call each getter in turn.
             */
            public String getDescription01() {
                return description01;
            }

            public String getDescription02() {
                return description02;
            }

            public String getDescription03() {
                return description03;
            }

            public String getDescription04() {
                return description04;
            }

            public String getDescription05() {
                return description05;
            }

            public String getDigitalPaper() {
                return digitalPaper;
            }

            public String getEndStatus() {
                return endStatus;
            }

            /**
             * startTime and endTime are returned as stored text; nothing here parses or compares
             * them, so ordering by time is left to the caller.
             */
            public String getEndTime() {
                return endTime;
            }

            public String getId() {
                return id;
            }

            public String getLogicDelete() {
                return logicDelete;
            }

            public String getMobileUrl() {
                return mobileUrl;
            }

            public String getMobileUrlType() {
                return mobileUrlType;
            }

            public String getName() {
                return name;
            }

            public String getOpenType() {
                return openType;
            }

            public String getReadState() {
                return readState;
            }

            public String getReceiveId() {
                return receiveId;
            }

            /**
             * Returned as Object while receiveId is a String; the two are set separately and never
             * checked against each other.
             */
            public Object getReceiveName() {
                return receiveName;
            }

            public String getRemindType() {
                return remindType;
            }

            public String getScheduleId() {
                return scheduleId;
            }

            /**
             * secLevel is a String and secLevelName an Object; setting one does not fill the
             * other.
             */
            public String getSecLevel() {
                return secLevel;
            }

            public Object getSecLevelName() {
                return secLevelName;
            }

            public String getSourceType() {
                return sourceType;
            }

            public String getStartTime() {
                return startTime;
            }

            /**
             * status, taskStatus, endStatus and readState are independent String fields, each left
             * null until its own setter runs.
             */
            public String getStatus() {
                return status;
            }

            public String getTaskStatus() {
                return taskStatus;
            }

            public String getType() {
                return type;
            }

            public String getTypeIdentify() {
                return typeIdentify;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getWebUrl() {
                return webUrl;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public void setApplicationIconUrl(String applicationIconUrl) {
                this.applicationIconUrl = applicationIconUrl;
            }

            public void setApplicationId(String applicationId) {
                this.applicationId = applicationId;
            }

            public void setApplicationName(String applicationName) {
                this.applicationName = applicationName;
            }

            public void setApplicationType(String applicationType) {
                this.applicationType = applicationType;
            }

            public void setAsterisk(String asterisk) {
                this.asterisk = asterisk;
            }

            public void setChargePerson(String chargePerson) {
                this.chargePerson = chargePerson;
            }

            public void setCountUrl(String countUrl) {
                this.countUrl = countUrl;
            }

            public void setCreateId(String createId) {
                this.createId = createId;
            }

            public void setCreateName(String createName) {
                this.createName = createName;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setDescription01(String description01) {
                this.description01 = description01;
            }

            public void setDescription02(String description02) {
                this.description02 = description02;
            }

            public void setDescription03(String description03) {
                this.description03 = description03;
            }

            public void setDescription04(String description04) {
                this.description04 = description04;
            }

            public void setDescription05(String description05) {
                this.description05 = description05;
            }

            public void setDigitalPaper(String digitalPaper) {
                this.digitalPaper = digitalPaper;
            }

            public void setEndStatus(String endStatus) {
                this.endStatus = endStatus;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLogicDelete(String logicDelete) {
                this.logicDelete = logicDelete;
            }

            public void setMobileUrl(String mobileUrl) {
                this.mobileUrl = mobileUrl;
            }

            public void setMobileUrlType(String mobileUrlType) {
                this.mobileUrlType = mobileUrlType;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpenType(String openType) {
                this.openType = openType;
            }

            public void setReadState(String readState) {
                this.readState = readState;
            }

            public void setReceiveId(String receiveId) {
                this.receiveId = receiveId;
            }

            /**
             * Accepts any Object, so rows in the same list may carry values of different types.
             */
            public void setReceiveName(Object receiveName) {
                this.receiveName = receiveName;
            }

            public void setRemindType(String remindType) {
                this.remindType = remindType;
            }

            public void setScheduleId(String scheduleId) {
                this.scheduleId = scheduleId;
            }

            public void setSecLevel(String secLevel) {
                this.secLevel = secLevel;
            }

            public void setSecLevelName(Object secLevelName) {
                this.secLevelName = secLevelName;
            }

            public void setSourceType(String sourceType) {
                this.sourceType = sourceType;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTaskStatus(String taskStatus) {
                this.taskStatus = taskStatus;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTypeIdentify(String typeIdentify) {
                this.typeIdentify = typeIdentify;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setWebUrl(String webUrl) {
                this.webUrl = webUrl;
            }

            /**
             * Fields declared after the accessors; Java resolves them regardless of position, and
             * each one is null until its setter runs.
             */
            private String applicationType;
            private String asterisk;
            private String chargePerson;
            private String countUrl;
            private String createId;
            private String createName;
            private String createdAt;
            private String description01;
            private String description02;
            private String description03;
            private String description04;
            private String description05;
            private String digitalPaper;
            private String endStatus;
            private String endTime;
            private String id;
            private String logicDelete;
            private String mobileUrl;
            private String mobileUrlType;
            private String name;
            private String openType;
            private String readState;
            private String receiveId;
            /**
             * Object-typed like secLevelName, so any value or null passes through, and callers
             * must check its type before use.
             */
            private Object receiveName;
            private String remindType;
            private String scheduleId;
            private String secLevel;
            private Object secLevelName;
            private String sourceType;
            private String startTime;
            private String status;
            private String taskStatus;
            private String type;
            private String typeIdentify;
            /**
             * Held as text like createdAt, startTime and endTime; nothing converts it to a date or
             * time type.
             */
            private String updateTime;
            private String webUrl;
        }
    }
}
