/*
 * One outer organization entry; loadOuterOrgs delivers a list of these to outerOrgList.
 */
package com.solvoro.base.project.business.addressbook.model;

import java.io.Serializable;

public class OutSideBean implements Serializable {

    public String id;
    public String mappingId;
    public String orgType;
    public String orgTypeName;
    public String shortName;
    public String rootId;
    public String treeName;
}
