/*
 * Serializable carrier of a node id and tree name; both stay null until set through the setters
 * after the no-arg constructor.
 */
package com.solvoro.base.project.business.addressbook.model;

import java.io.Serializable;

public class GotoNewAddressBookActivityEvent implements Serializable {
    public GotoNewAddressBookActivityEvent() {
    }

    public String getId() {
        return id;
    }

    public String getTreeName() {
        return treeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    private String id;
    private  String treeName;
}
