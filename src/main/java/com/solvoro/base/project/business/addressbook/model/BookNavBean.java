/*
 * Pairs a tree node id with its display name, as held in parentList of a search row.
 */
package com.solvoro.base.project.business.addressbook.model;

public class BookNavBean {

    public BookNavBean(String treeId, String treeName) {
        this.treeId = treeId;
        this.treeName = treeName;
    }

    public String treeId;
    public String treeName;
}
