/*
 * Holds one house-use application for checking, as thirteen String properties: applicant
 * organisation details, old and new addresses, reason, requested build area, budget, configuration
 * type, and the id, order and task identifiers. Getters return fields unchanged and setters assign
 * without checks, so every value is null until set.
 */
package com.solvoro.sm9library.bean;

import java.io.Serializable;

public class UseHouseCheckBean implements Serializable {

    /**
     * applyBuildArea is text, so comparing or summing areas needs the caller to parse it and cope
     * with null.
     */
    private String applyBuildArea;
    
    
    /**
     * The old and new addresses are independent fields; nothing here requires them to differ or
     * both to be set.
     */
    private String applyNewOrganAddress;
    private String applyOldOrganAddress;

    private String applyOrganCategoryName;

    private String applyOrganLevelName;

    private String applyOrganName;

    private String applyReason;

    /**
     * budgetMoney is a string, so a value such as "1,000" or "" reaches callers as it is; parsing
     * and rounding are left to them.
     */
    private String budgetMoney;

    /**
     * configurationType and configurationTypeName are set separately; changing one leaves the
     * other untouched, so callers must keep the pair consistent themselves.
     */
    private String configurationType;

    private String configurationTypeName;

    private String id;

    private String orderNo;

    /**
     * taskId sits beside id and orderNo as a separate value; no link among the three is enforced
     * here.
     */
    private String taskId;

    public String getApplyBuildArea() {
        return applyBuildArea;
    }

    public String getApplyNewOrganAddress() {
        return applyNewOrganAddress;
    }

    public String getApplyOldOrganAddress() {
        return applyOldOrganAddress;
    }

    public String getApplyOrganCategoryName() {
        return applyOrganCategoryName;
    }

    public String getApplyOrganLevelName() {
        return applyOrganLevelName;
    }

    public String getApplyOrganName() {
        return applyOrganName;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getBudgetMoney() {
        return budgetMoney;
    }

    public String getConfigurationType() {
        return configurationType;
    }

    public String getConfigurationTypeName() {
        return configurationTypeName;
    }

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setApplyBuildArea(String applyBuildArea) {
        this.applyBuildArea = applyBuildArea;
    }

    public void setApplyNewOrganAddress(String applyNewOrganAddress) {
        this.applyNewOrganAddress = applyNewOrganAddress;
    }

    public void setApplyOldOrganAddress(String applyOldOrganAddress) {
        this.applyOldOrganAddress = applyOldOrganAddress;
    }

    public void setApplyOrganCategoryName(String applyOrganCategoryName) {
        this.applyOrganCategoryName = applyOrganCategoryName;
    }

    public void setApplyOrganLevelName(String applyOrganLevelName) {
        this.applyOrganLevelName = applyOrganLevelName;
    }

    public void setApplyOrganName(String applyOrganName) {
        this.applyOrganName = applyOrganName;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public void setBudgetMoney(String budgetMoney) {
        this.budgetMoney = budgetMoney;
    }

    public void setConfigurationType(String configurationType) {
        this.configurationType = configurationType;
    }

    public void setConfigurationTypeName(String configurationTypeName) {
        this.configurationTypeName = configurationTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
