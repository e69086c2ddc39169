/*
 * Holds data as a tree of plain serializable holders: ProgrammeApprovalBean wraps one
 * AllocatePlanDetailBean, which carries plan-level values and a list of
 * AllocatePlanDetailResponseListBean entries, each of which carries its own list of
 * AllocateRangeGroupByRoomListBean entries. A further static class, AllocateRangeRoomListBean,
 * describes a single room with a mix of String, int, Object and List<?> fields. Values enter only
 * through setters and leave only through getters. No method computes, validates, converts or
 * copies anything, so each getter returns exactly what its setter last received, or the field
 * default. No static state exists, so instances share nothing, and calls need no particular order
 * beyond setting a value before reading it.
 */
package com.solvoro.sm9library.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree, holding a single AllocatePlanDetailBean and nothing else, so a freshly built
 * instance answers null from getAllocatePlanDetail until the setter runs. Because it is
 * Serializable, writing it with ObjectOutputStream also writes the nested bean, which is therefore
 * declared Serializable as well.
 */
public class ProgrammeApprovalBean implements Serializable {
    /**
     * Shared by reference: the setter stores the caller's object and the getter hands back that
     * same object, so changes made through either reference show up in the other.
     */
    private AllocatePlanDetailBean allocatePlanDetail;

    /**
     * Returns null when nothing has been set, so code walking down to the nested lists needs a
     * null check at this level before calling anything on the result.
     */
    public AllocatePlanDetailBean getAllocatePlanDetail() {
        return allocatePlanDetail;
    }

    /**
     * Accepts null and replaces any previous detail wholesale; no fields are merged from the old
     * object, which this root then no longer references.
     */
    public void setAllocatePlanDetail(AllocatePlanDetailBean allocatePlanDetail) {
        this.allocatePlanDetail = allocatePlanDetail;
    }

    /**
     * Static nested, so it holds no hidden reference to an enclosing ProgrammeApprovalBean and can
     * be created on its own as new ProgrammeApprovalBean.AllocatePlanDetailBean(). That also means
     * Java serialization of it never pulls in an outer instance. It carries flat plan-level values
     * plus one list of child entries.
     */
    public static class AllocatePlanDetailBean implements Serializable {

        /**
         * affiliatedCheckArea, allCheckArea, equipCheckArea, officeCheckArea and serviceCheckArea
         * are all stored as Strings, so no arithmetic, unit handling or parsing happens in this
         * class; any numeric use must convert them at the call site and cope with null or
         * non-numeric text.
         */
        private String affiliatedCheckArea;
        private String allCheckArea;
        /**
         * id, applyOrganId, organId, instanceId, roomApplyId, staffId and taskId are opaque
         * Strings; the bean checks none of them for emptiness or format and relates none of them
         * to another, so uniqueness and consistency rest with whoever fills the object.
         */
        private String applyOrganId;
        private String applyOrganName;
        /**
         * Stored as text, not as a number; a caller that needs a count must parse it and handle
         * null, which is the value until the setter runs.
         */
        private String checkUserNum;
        /**
         * createdAt and updatedAt are plain Strings with no format enforced. Comparing two of them
         * with compareTo orders them by characters, which matches time order only when both use
         * the same fixed-width layout; this class does not check that.
         */
        private String createdAt;
        private String createdBy;
        private String equipCheckArea;
        private String formKey;
        private String id;
        private String instanceId;
        /**
         * Held as a String rather than a boolean, so any text is accepted and deciding what counts
         * as deleted is left entirely to callers.
         */
        private String logicDelete;
        private String officeCheckArea;
        private String orderNo;
        /**
         * The only primitive in this class, so it reads 0 rather than null when never set, and an
         * unset status cannot be told apart from one explicitly set to 0. orderStatusName is a
         * separate field that nothing derives from this number, so the two disagree if only one
         * setter is called.
         */
        private int orderStatus;
        private String orderStatusName;
        private String organId;
        private String organName;
        private String planType;
        private String remark;
        private String roomApplyId;
        private String serviceCheckArea;
        private String staffId;
        private String taskId;
        private String taskName;
        private String updatedAt;
        private String updatedBy;
        /**
         * The child entries of the next level; starts as null rather than an empty list, so a
         * for-each loop over getAllocatePlanDetailResponseList() on a fresh instance throws
         * NullPointerException.
         */
        private List<AllocatePlanDetailResponseListBean> allocatePlanDetailResponseList;

        public String getAffiliatedCheckArea() {
            return affiliatedCheckArea;
        }

        public void setAffiliatedCheckArea(String affiliatedCheckArea) {
            this.affiliatedCheckArea = affiliatedCheckArea;
        }

        public Object getAllCheckArea() {
            return allCheckArea;
        }

        public void setAllCheckArea(String allCheckArea) {
            this.allCheckArea = allCheckArea;
        }

        public String getApplyOrganId() {
            return applyOrganId;
        }

        public void setApplyOrganId(String applyOrganId) {
            this.applyOrganId = applyOrganId;
        }

        public String getApplyOrganName() {
            return applyOrganName;
        }

        public void setApplyOrganName(String applyOrganName) {
            this.applyOrganName = applyOrganName;
        }

        public String getCheckUserNum() {
            return checkUserNum;
        }

        public void setCheckUserNum(String checkUserNum) {
            this.checkUserNum = checkUserNum;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getEquipCheckArea() {
            return equipCheckArea;
        }

        public void setEquipCheckArea(String equipCheckArea) {
            this.equipCheckArea = equipCheckArea;
        }

        public String getFormKey() {
            return formKey;
        }

        public void setFormKey(String formKey) {
            this.formKey = formKey;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInstanceId() {
            return instanceId;
        }

        public void setInstanceId(String instanceId) {
            this.instanceId = instanceId;
        }

        public String getLogicDelete() {
            return logicDelete;
        }

        public void setLogicDelete(String logicDelete) {
            this.logicDelete = logicDelete;
        }

        public String getOfficeCheckArea() {
            return officeCheckArea;
        }

        public void setOfficeCheckArea(String officeCheckArea) {
            this.officeCheckArea = officeCheckArea;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        /**
         * Any int is accepted, negatives included; there is no range check and no update of
         * orderStatusName.
         */
        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public void setOrderStatusName(String orderStatusName) {
            this.orderStatusName = orderStatusName;
        }

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        public Object getOrganName() {
            return organName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public String getPlanType() {
            return planType;
        }

        public void setPlanType(String planType) {
            this.planType = planType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRoomApplyId() {
            return roomApplyId;
        }

        public void setRoomApplyId(String roomApplyId) {
            this.roomApplyId = roomApplyId;
        }

        public String getServiceCheckArea() {
            return serviceCheckArea;
        }

        public void setServiceCheckArea(String serviceCheckArea) {
            this.serviceCheckArea = serviceCheckArea;
        }

        public String getStaffId() {
            return staffId;
        }

        public void setStaffId(String staffId) {
            this.staffId = staffId;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getUpdatedBy() {
            return updatedBy;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing elements through the
         * result changes this bean's contents directly.
         */
        public List<AllocatePlanDetailResponseListBean> getAllocatePlanDetailResponseList() {
            return allocatePlanDetailResponseList;
        }

        /**
         * Stores the caller's list by reference, so later changes the caller makes to that list
         * stay visible here. For Java serialization of this bean to succeed, the list's runtime
         * class and every element must be serializable too; ArrayList, for one, is.
         */
        public void setAllocatePlanDetailResponseList(List<AllocatePlanDetailResponseListBean> allocatePlanDetailResponseList) {
            this.allocatePlanDetailResponseList = allocatePlanDetailResponseList;
        }

        /**
         * Middle level of the tree: each instance is one element of the parent's list and owns its
         * own list of AllocateRangeGroupByRoomListBean entries. Being static, it is created
         * without any parent instance and keeps no link back to the parent bean; any tie to it
         * exists only through values stored in its fields.
         */
        public static class AllocatePlanDetailResponseListBean implements Serializable {

            /**
             * Nothing here compares allocatePlanId with the id of any other bean, including the
             * one whose list holds this entry, so keeping them matched is up to the code that
             * builds the tree.
             */
            private String allocatePlanId;
            /**
             * A String rather than a boolean, so the bean places no rule on which text means yes
             * or no.
             */
            private String hasCheck;
            private String id;
            private String logicDelete;
            private String name;
            /**
             * Primitive boolean, so it is never null and reads false until setSelect(true) is
             * called; it is the only field in this class that is not an object reference.
             */
            private boolean isSelect;
            private List<AllocateRangeGroupByRoomListBean> allocateRangeGroupByRoomList;

            public String getAllocatePlanId() {
                return allocatePlanId;
            }

            public void setAllocatePlanId(String allocatePlanId) {
                this.allocatePlanId = allocatePlanId;
            }

            public String getHasCheck() {
                return hasCheck;
            }

            public void setHasCheck(String hasCheck) {
                this.hasCheck = hasCheck;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLogicDelete() {
                return logicDelete;
            }

            public void setLogicDelete(String logicDelete) {
                this.logicDelete = logicDelete;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Follows the JavaBeans pattern for a boolean property named select: isSelect() reads
             * it and setSelect(boolean) writes it, so introspection-based tools see the property
             * as select rather than isSelect.
             */
            public boolean isSelect() {
                return isSelect;
            }

            /**
             * Plain overwrite with no toggle logic; flipping the flag means reading it first, as
             * in setSelect(!isSelect()), which turns false into true and true back into false.
             */
            public void setSelect(boolean select) {
                this.isSelect = select;
            }

            /**
             * Same aliasing rule as the parent list: the returned list is the stored one, and a
             * null result means the setter was never called or was called with null.
             */
            public List<AllocateRangeGroupByRoomListBean> getAllocateRangeGroupByRoomList() {
                return allocateRangeGroupByRoomList;
            }

            public void setAllocateRangeGroupByRoomList(List<AllocateRangeGroupByRoomListBean> allocateRangeGroupByRoomList) {
                this.allocateRangeGroupByRoomList = allocateRangeGroupByRoomList;
            }

            /**
             * Deepest level of the serializable tree, and every field in it is a String, including
             * those named as sums and counts. Nothing here recomputes buildAreaSum, useAreaSum or
             * roomNum from other values; each holds whatever text was last stored.
             */
            public static class AllocateRangeGroupByRoomListBean implements Serializable {

                private String buildAreaSum;
                private String courtyardAddress;
                private String courtyardId;
                private String courtyardName;
                private String floorName;
                /**
                 * roomIds, roomNames and roomNos each hold a single String rather than a List, so
                 * the bean does no splitting or joining; the layout inside the text is up to
                 * whoever fills it, and nothing keeps the three in step with each other or with
                 * roomNum.
                 */
                private String roomIds;
                private String roomNames;
                private String roomNos;
                private String roomNum;
                private String storeysName;
                private String useAreaSum;

                /**
                 * Returns the text exactly as stored; a caller adding up two rows must parse each
                 * value first, for example with new BigDecimal(text), and handle null, which would
                 * otherwise throw NullPointerException in that constructor.
                 */
                public String getBuildAreaSum() {
                    return buildAreaSum;
                }

                public void setBuildAreaSum(String buildAreaSum) {
                    this.buildAreaSum = buildAreaSum;
                }

                public String getCourtyardAddress() {
                    return courtyardAddress;
                }

                public void setCourtyardAddress(String courtyardAddress) {
                    this.courtyardAddress = courtyardAddress;
                }

                public Object getCourtyardId() {
                    return courtyardId;
                }

                public void setCourtyardId(String courtyardId) {
                    this.courtyardId = courtyardId;
                }

                public String getCourtyardName() {
                    return courtyardName;
                }

                public void setCourtyardName(String courtyardName) {
                    this.courtyardName = courtyardName;
                }

                public String getFloorName() {
                    return floorName;
                }

                public void setFloorName(String floorName) {
                    this.floorName = floorName;
                }

                public String getRoomIds() {
                    return roomIds;
                }

                public void setRoomIds(String roomIds) {
                    this.roomIds = roomIds;
                }

                public String getRoomNames() {
                    return roomNames;
                }

                public void setRoomNames(String roomNames) {
                    this.roomNames = roomNames;
                }

                public String getRoomNos() {
                    return roomNos;
                }

                public void setRoomNos(String roomNos) {
                    this.roomNos = roomNos;
                }

                public String getRoomNum() {
                    return roomNum;
                }

                public void setRoomNum(String roomNum) {
                    this.roomNum = roomNum;
                }

                public String getStoreysName() {
                    return storeysName;
                }

                public void setStoreysName(String storeysName) {
                    this.storeysName = storeysName;
                }

                public String getUseAreaSum() {
                    return useAreaSum;
                }

                public void setUseAreaSum(String useAreaSum) {
                    this.useAreaSum = useAreaSum;
                }
            }
            /**
             * Per-room record with a mix of String, int, Object and List<?> fields. Being static,
             * it needs no instance of AllocatePlanDetailResponseListBean to be created, and it
             * shares no fields or state with the classes that enclose it.
             */
            public static class AllocateRangeRoomListBean {

                /**
                 * Fields typed Object accept any value, from a String to a nested collection; the
                 * bean performs no conversion, so callers must test the runtime type with
                 * instanceof before casting, or a ClassCastException follows.
                 */
                private Object architecturalDate;
                /**
                 * buildArea and useArea are int, so they hold whole numbers only and read 0 when
                 * never set. A fractional area has to be rounded or truncated by the caller before
                 * it can be stored; casting 12.7 to int, for example, gives 12.
                 */
                private int buildArea;
                private Object businessStatus;
                private Object cadId;
                private Object cadRoomColor;
                private Object cadRoomLabel;
                private Object colorCode;
                /**
                 * Typed Object here while the field of the same name in
                 * AllocateRangeGroupByRoomListBean is a String, so copying the value from this
                 * class into that one needs a cast or toString(), with a null check first.
                 */
                private Object courtyardAddress;
                private String courtyardId;
                private String courtyardName;
                private String createdAt;
                private String createdBy;
                private Object dataAssign;
                private Object dateAssign;
                private Object dateCheckOut;
                private Object employeeId;
                private Object employeeIdString;
                private Object emptyStartTime;
                private Object emptyStartTimeStr;
                private Object excessive;
                private Object excessiveArea;
                private Object excessiveProportion;
                /**
                 * An int defaulting to 0, so an unset value reads the same as an explicit 0. By
                 * contrast businessStatus and roomTypeStatus are Object and useClientStatus and
                 * useStatus are String, and those all read null until set.
                 */
                private int executeStatus;
                /**
                 * Declared as Object even though other list-named fields below are List<?>; like
                 * roomUseAssignResponseList, it offers no List methods until the caller casts it.
                 */
                private Object fileResponseList;
                private String floorId;
                private String floorName;
                private Object freezeReason;
                private Object freezeTime;
                private Object fromHouseReport;
                private Object houseReportId;
                private String id;
                private Object idleDays;
                private Object idleStartTime;
                private Object index;
                private String logicDelete;
                private Object name;
                private Object obtainWay;
                private Object officeUserMode;
                private String organId;
                private Object points;
                private Object realShareArea;
                private String roomAddress;
                private String roomNo;
                private Object roomPublic;
                private Object roomPurpose;
                private Object roomRecord;
                private Object roomRecordId;
                private Object roomRecordResponse;
                private Object roomTypeId;
                private Object roomTypeNameString;
                private Object roomTypeStatus;
                private Object roomUseAssignResponseList;
                private Object roomUseNameString;
                private Object roomUserDetail;
                private Object sendMessage;
                private String storeysId;
                private String storeysName;
                private Object storeysTotal;
                private String updatedAt;
                private String updatedBy;
                private int useArea;
                private String useClientStatus;
                private Object useClientStatusName;
                private Object useOrganId;
                private Object useOrganName;
                /**
                 * useStatus and useStatusName are stored independently, as are useClientStatus and
                 * useClientStatusName; nothing derives a name from its status, so each pair stays
                 * consistent only if callers set both.
                 */
                private String useStatus;
                private Object useStatusName;
                private Object useUserId;
                private Object useUserNameString;
                private Object userMode;
                private Object userModeName;
                private Object userNum;
                /**
                 * With the wildcard type, elements read from these lists come back as Object, and
                 * no non-null element can be added through a List<?> reference, so their contents
                 * have to be built on a concretely typed list before it is passed to the setter.
                 */
                private List<?> maintainApplyResponseList;
                private List<?> opLogResponseList;
                private List<?> roomTypeList;
                private List<?> useUserHisList;
                private List<?> useUserHistoryList;
                private List<?> useUserList;

                public Object getArchitecturalDate() {
                    return architecturalDate;
                }

                public void setArchitecturalDate(Object architecturalDate) {
                    this.architecturalDate = architecturalDate;
                }

                public int getBuildArea() {
                    return buildArea;
                }

                /**
                 * Accepts any int, negatives and 0 included, with no range check and no link to
                 * useArea.
                 */
                public void setBuildArea(int buildArea) {
                    this.buildArea = buildArea;
                }

                public Object getBusinessStatus() {
                    return businessStatus;
                }

                public void setBusinessStatus(Object businessStatus) {
                    this.businessStatus = businessStatus;
                }

                public Object getCadId() {
                    return cadId;
                }

                public void setCadId(Object cadId) {
                    this.cadId = cadId;
                }

                public Object getCadRoomColor() {
                    return cadRoomColor;
                }

                public void setCadRoomColor(Object cadRoomColor) {
                    this.cadRoomColor = cadRoomColor;
                }

                public Object getCadRoomLabel() {
                    return cadRoomLabel;
                }

                public void setCadRoomLabel(Object cadRoomLabel) {
                    this.cadRoomLabel = cadRoomLabel;
                }

                public Object getColorCode() {
                    return colorCode;
                }

                public void setColorCode(Object colorCode) {
                    this.colorCode = colorCode;
                }

                public Object getCourtyardAddress() {
                    return courtyardAddress;
                }

                public void setCourtyardAddress(Object courtyardAddress) {
                    this.courtyardAddress = courtyardAddress;
                }

                public String getCourtyardId() {
                    return courtyardId;
                }

                public void setCourtyardId(String courtyardId) {
                    this.courtyardId = courtyardId;
                }

                public String getCourtyardName() {
                    return courtyardName;
                }

                public void setCourtyardName(String courtyardName) {
                    this.courtyardName = courtyardName;
                }

                public String getCreatedAt() {
                    return createdAt;
                }

                public void setCreatedAt(String createdAt) {
                    this.createdAt = createdAt;
                }

                public String getCreatedBy() {
                    return createdBy;
                }

                public void setCreatedBy(String createdBy) {
                    this.createdBy = createdBy;
                }

                public Object getDataAssign() {
                    return dataAssign;
                }

                public void setDataAssign(Object dataAssign) {
                    this.dataAssign = dataAssign;
                }

                public Object getDateAssign() {
                    return dateAssign;
                }

                public void setDateAssign(Object dateAssign) {
                    this.dateAssign = dateAssign;
                }

                public Object getDateCheckOut() {
                    return dateCheckOut;
                }

                public void setDateCheckOut(Object dateCheckOut) {
                    this.dateCheckOut = dateCheckOut;
                }

                public Object getEmployeeId() {
                    return employeeId;
                }

                public void setEmployeeId(Object employeeId) {
                    this.employeeId = employeeId;
                }

                public Object getEmployeeIdString() {
                    return employeeIdString;
                }

                public void setEmployeeIdString(Object employeeIdString) {
                    this.employeeIdString = employeeIdString;
                }

                public Object getEmptyStartTime() {
                    return emptyStartTime;
                }

                public void setEmptyStartTime(Object emptyStartTime) {
                    this.emptyStartTime = emptyStartTime;
                }

                public Object getEmptyStartTimeStr() {
                    return emptyStartTimeStr;
                }

                public void setEmptyStartTimeStr(Object emptyStartTimeStr) {
                    this.emptyStartTimeStr = emptyStartTimeStr;
                }

                public Object getExcessive() {
                    return excessive;
                }

                public void setExcessive(Object excessive) {
                    this.excessive = excessive;
                }

                public Object getExcessiveArea() {
                    return excessiveArea;
                }

                public void setExcessiveArea(Object excessiveArea) {
                    this.excessiveArea = excessiveArea;
                }

                public Object getExcessiveProportion() {
                    return excessiveProportion;
                }

                public void setExcessiveProportion(Object excessiveProportion) {
                    this.excessiveProportion = excessiveProportion;
                }

                public int getExecuteStatus() {
                    return executeStatus;
                }

                public void setExecuteStatus(int executeStatus) {
                    this.executeStatus = executeStatus;
                }

                public Object getFileResponseList() {
                    return fileResponseList;
                }

                public void setFileResponseList(Object fileResponseList) {
                    this.fileResponseList = fileResponseList;
                }

                public String getFloorId() {
                    return floorId;
                }

                public void setFloorId(String floorId) {
                    this.floorId = floorId;
                }

                public String getFloorName() {
                    return floorName;
                }

                public void setFloorName(String floorName) {
                    this.floorName = floorName;
                }

                public Object getFreezeReason() {
                    return freezeReason;
                }

                public void setFreezeReason(Object freezeReason) {
                    this.freezeReason = freezeReason;
                }

                public Object getFreezeTime() {
                    return freezeTime;
                }

                public void setFreezeTime(Object freezeTime) {
                    this.freezeTime = freezeTime;
                }

                public Object getFromHouseReport() {
                    return fromHouseReport;
                }

                public void setFromHouseReport(Object fromHouseReport) {
                    this.fromHouseReport = fromHouseReport;
                }

                public Object getHouseReportId() {
                    return houseReportId;
                }

                public void setHouseReportId(Object houseReportId) {
                    this.houseReportId = houseReportId;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public Object getIdleDays() {
                    return idleDays;
                }

                public void setIdleDays(Object idleDays) {
                    this.idleDays = idleDays;
                }

                public Object getIdleStartTime() {
                    return idleStartTime;
                }

                public void setIdleStartTime(Object idleStartTime) {
                    this.idleStartTime = idleStartTime;
                }

                public Object getIndex() {
                    return index;
                }

                public void setIndex(Object index) {
                    this.index = index;
                }

                public String getLogicDelete() {
                    return logicDelete;
                }

                public void setLogicDelete(String logicDelete) {
                    this.logicDelete = logicDelete;
                }

                public Object getName() {
                    return name;
                }

                public void setName(Object name) {
                    this.name = name;
                }

                public Object getObtainWay() {
                    return obtainWay;
                }

                public void setObtainWay(Object obtainWay) {
                    this.obtainWay = obtainWay;
                }

                public Object getOfficeUserMode() {
                    return officeUserMode;
                }

                public void setOfficeUserMode(Object officeUserMode) {
                    this.officeUserMode = officeUserMode;
                }

                public String getOrganId() {
                    return organId;
                }

                public void setOrganId(String organId) {
                    this.organId = organId;
                }

                public Object getPoints() {
                    return points;
                }

                public void setPoints(Object points) {
                    this.points = points;
                }

                public Object getRealShareArea() {
                    return realShareArea;
                }

                public void setRealShareArea(Object realShareArea) {
                    this.realShareArea = realShareArea;
                }

                public String getRoomAddress() {
                    return roomAddress;
                }

                public void setRoomAddress(String roomAddress) {
                    this.roomAddress = roomAddress;
                }

                public String getRoomNo() {
                    return roomNo;
                }

                public void setRoomNo(String roomNo) {
                    this.roomNo = roomNo;
                }

                public Object getRoomPublic() {
                    return roomPublic;
                }

                public void setRoomPublic(Object roomPublic) {
                    this.roomPublic = roomPublic;
                }

                public Object getRoomPurpose() {
                    return roomPurpose;
                }

                public void setRoomPurpose(Object roomPurpose) {
                    this.roomPurpose = roomPurpose;
                }

                public Object getRoomRecord() {
                    return roomRecord;
                }

                public void setRoomRecord(Object roomRecord) {
                    this.roomRecord = roomRecord;
                }

                public Object getRoomRecordId() {
                    return roomRecordId;
                }

                public void setRoomRecordId(Object roomRecordId) {
                    this.roomRecordId = roomRecordId;
                }

                public Object getRoomRecordResponse() {
                    return roomRecordResponse;
                }

                public void setRoomRecordResponse(Object roomRecordResponse) {
                    this.roomRecordResponse = roomRecordResponse;
                }

                public Object getRoomTypeId() {
                    return roomTypeId;
                }

                public void setRoomTypeId(Object roomTypeId) {
                    this.roomTypeId = roomTypeId;
                }

                public Object getRoomTypeNameString() {
                    return roomTypeNameString;
                }

                public void setRoomTypeNameString(Object roomTypeNameString) {
                    this.roomTypeNameString = roomTypeNameString;
                }

                public Object getRoomTypeStatus() {
                    return roomTypeStatus;
                }

                public void setRoomTypeStatus(Object roomTypeStatus) {
                    this.roomTypeStatus = roomTypeStatus;
                }

                public Object getRoomUseAssignResponseList() {
                    return roomUseAssignResponseList;
                }

                public void setRoomUseAssignResponseList(Object roomUseAssignResponseList) {
                    this.roomUseAssignResponseList = roomUseAssignResponseList;
                }

                public Object getRoomUseNameString() {
                    return roomUseNameString;
                }

                public void setRoomUseNameString(Object roomUseNameString) {
                    this.roomUseNameString = roomUseNameString;
                }

                public Object getRoomUserDetail() {
                    return roomUserDetail;
                }

                public void setRoomUserDetail(Object roomUserDetail) {
                    this.roomUserDetail = roomUserDetail;
                }

                public Object getSendMessage() {
                    return sendMessage;
                }

                public void setSendMessage(Object sendMessage) {
                    this.sendMessage = sendMessage;
                }

                public String getStoreysId() {
                    return storeysId;
                }

                public void setStoreysId(String storeysId) {
                    this.storeysId = storeysId;
                }

                public String getStoreysName() {
                    return storeysName;
                }

                public void setStoreysName(String storeysName) {
                    this.storeysName = storeysName;
                }

                public Object getStoreysTotal() {
                    return storeysTotal;
                }

                public void setStoreysTotal(Object storeysTotal) {
                    this.storeysTotal = storeysTotal;
                }

                public String getUpdatedAt() {
                    return updatedAt;
                }

                public void setUpdatedAt(String updatedAt) {
                    this.updatedAt = updatedAt;
                }

                public String getUpdatedBy() {
                    return updatedBy;
                }

                public void setUpdatedBy(String updatedBy) {
                    this.updatedBy = updatedBy;
                }

                public int getUseArea() {
                    return useArea;
                }

                public void setUseArea(int useArea) {
                    this.useArea = useArea;
                }

                public String getUseClientStatus() {
                    return useClientStatus;
                }

                public void setUseClientStatus(String useClientStatus) {
                    this.useClientStatus = useClientStatus;
                }

                public Object getUseClientStatusName() {
                    return useClientStatusName;
                }

                public void setUseClientStatusName(Object useClientStatusName) {
                    this.useClientStatusName = useClientStatusName;
                }

                public Object getUseOrganId() {
                    return useOrganId;
                }

                public void setUseOrganId(Object useOrganId) {
                    this.useOrganId = useOrganId;
                }

                public Object getUseOrganName() {
                    return useOrganName;
                }

                public void setUseOrganName(Object useOrganName) {
                    this.useOrganName = useOrganName;
                }

                public String getUseStatus() {
                    return useStatus;
                }

                public void setUseStatus(String useStatus) {
                    this.useStatus = useStatus;
                }

                public Object getUseStatusName() {
                    return useStatusName;
                }

                public void setUseStatusName(Object useStatusName) {
                    this.useStatusName = useStatusName;
                }

                public Object getUseUserId() {
                    return useUserId;
                }

                public void setUseUserId(Object useUserId) {
                    this.useUserId = useUserId;
                }

                public Object getUseUserNameString() {
                    return useUserNameString;
                }

                public void setUseUserNameString(Object useUserNameString) {
                    this.useUserNameString = useUserNameString;
                }

                public Object getUserMode() {
                    return userMode;
                }

                public void setUserMode(Object userMode) {
                    this.userMode = userMode;
                }

                public Object getUserModeName() {
                    return userModeName;
                }

                public void setUserModeName(Object userModeName) {
                    this.userModeName = userModeName;
                }

                public Object getUserNum() {
                    return userNum;
                }

                public void setUserNum(Object userNum) {
                    this.userNum = userNum;
                }

                /**
                 * Returns the stored wildcard list unchanged and uncopied; a caller that knows the
                 * element type must cast each element it reads.
                 */
                public List<?> getMaintainApplyResponseList() {
                    return maintainApplyResponseList;
                }

                /**
                 * Any List is accepted here, whether List<String> or a list of maps, because
                 * List<?> matches every parameterization; the reference is stored as given, so
                 * later changes to it by the caller show up here.
                 */
                public void setMaintainApplyResponseList(List<?> maintainApplyResponseList) {
                    this.maintainApplyResponseList = maintainApplyResponseList;
                }

                public List<?> getOpLogResponseList() {
                    return opLogResponseList;
                }

                public void setOpLogResponseList(List<?> opLogResponseList) {
                    this.opLogResponseList = opLogResponseList;
                }

                public List<?> getRoomTypeList() {
                    return roomTypeList;
                }

                public void setRoomTypeList(List<?> roomTypeList) {
                    this.roomTypeList = roomTypeList;
                }

                /**
                 * useUserHisList and useUserHistoryList are two separate fields with separate
                 * accessors; writing one leaves the other as it was.
                 */
                public List<?> getUseUserHisList() {
                    return useUserHisList;
                }

                public void setUseUserHisList(List<?> useUserHisList) {
                    this.useUserHisList = useUserHisList;
                }

                public List<?> getUseUserHistoryList() {
                    return useUserHistoryList;
                }

                public void setUseUserHistoryList(List<?> useUserHistoryList) {
                    this.useUserHistoryList = useUserHistoryList;
                }

                public List<?> getUseUserList() {
                    return useUserList;
                }

                public void setUseUserList(List<?> useUserList) {
                    this.useUserList = useUserList;
                }
            }
        }

    }
}
