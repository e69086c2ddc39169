/*
 * Describes one node of an organization department tree, with identifiers, names, counts and its
 * own list of child nodes of the same type, so a whole tree is held by its root. Nothing here
 * builds or walks the tree. children, leaf, parentId and treeParentId are each set independently
 * and never checked against one another. The class is Serializable, so any children and staffs
 * lists must contain serializable elements for the whole tree to serialize.
 */
package com.solvoro.base.project.business.login.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganDeptBaseBean implements Serializable {

    private String createdAt;
    private String deptName;
    /**
     * directlyCount and subordinateCount are plain ints defaulting to 0. Neither is derived from
     * children or staffs.
     */
    private int directlyCount;
    private String fixedPhone;
    private String logicDelete;
    private String nodeName;
    private String nodeType;
    private String organizationId;
    private String parentId;
    private String parentName;
    /**
     * Kept as a String. If rows are ever ordered by it as text, "10" sorts before "9".
     */
    private String sort;
    private int subordinateCount;
    private String sysDeptId;
    /**
     * Set separately from children, so a node can report leaf while holding children, or the
     * reverse.
     */
    private boolean leaf;
    private String treeId;
    private String treeParentId;
    private String updatedAt;
    /**
     * Null until set. A node may carry null or an empty list, so any code walking the tree must
     * handle both.
     */
    private ArrayList<OrganDeptBaseBean> children;
    private String deptManager;
    /**
     * Wildcard element type: the setter accepts a list of anything, and readers must cast each
     * element to the type they expect.
     */
    private ArrayList<?> staffs;

    public ArrayList<OrganDeptBaseBean> getChildren() {
        return children;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeptManager() {
        return deptManager;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getDirectlyCount() {
        return directlyCount;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public String getLogicDelete() {
        return logicDelete;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeType() {
        return nodeType;
    }

    /**
     * The accessor pair is named OrgId while the field is organizationId. Mapping by field name
     * uses organizationId, while bean-style property tools see orgId.
     */
    public String getOrgId() {
        return organizationId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getSort() {
        return sort;
    }

    public ArrayList<?> getStaffs() {
        return staffs;
    }

    public int getSubordinateCount() {
        return subordinateCount;
    }

    public String getSysDeptId() {
        return sysDeptId;
    }

    public String getTreeId() {
        return treeId;
    }

    public String getTreeParentId() {
        return treeParentId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setChildren(ArrayList<OrganDeptBaseBean> children) {
        this.children = children;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeptManager(String deptManager) {
        this.deptManager = deptManager;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDirectlyCount(int directlyCount) {
        this.directlyCount = directlyCount;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public void setLogicDelete(String logicDelete) {
        this.logicDelete = logicDelete;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setOrgId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStaffs(ArrayList<?> staffs) {
        this.staffs = staffs;
    }

    public void setSubordinateCount(int subordinateCount) {
        this.subordinateCount = subordinateCount;
    }

    public void setSysDeptId(String sysDeptId) {
        this.sysDeptId = sysDeptId;
    }

    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }

    public void setTreeParentId(String treeParentId) {
        this.treeParentId = treeParentId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
