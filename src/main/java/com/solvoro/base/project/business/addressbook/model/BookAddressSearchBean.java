/*
 * Serializable holder for one address book entry, with a plain getter and setter for each private
 * field and no checks or conversion. parentId, name and deptId are typed Object, so they keep
 * whatever value is assigned, and callers must check the type before using them.
 */
package com.solvoro.base.project.business.addressbook.model;

import java.io.Serializable;

public class BookAddressSearchBean implements Serializable {

    private String id;
    private String orgId;
    private Object parentId;
    private String avatarImage;
    private Object name;
    private String phone;
    private String treeName;
    private String treeType;
    private Object deptId;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int sortNo;

    public String getAvatarImage() {
        return avatarImage;
    }

    public Object getDeptId() {
        return deptId;
    }

    public String getId() {
        return id;
    }

    public Object getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public Object getParentId() {
        return parentId;
    }

    public String getPhone() {
        return phone;
    }

    public int getSortNo() {
        return sortNo;
    }

    public String getTreeName() {
        return treeName;
    }

    public String getTreeType() {
        return treeType;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public void setDeptId(Object deptId) {
        this.deptId = deptId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setParentId(Object parentId) {
        this.parentId = parentId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    public void setTreeType(String treeType) {
        this.treeType = treeType;
    }
}
