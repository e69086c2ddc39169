/*
 * Serializable organisation details; basicInfos starts as an empty list, while the string fields
 * start null.
 */
package com.solvoro.base.project.library.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AboutBean implements Serializable {
    public List<String> basicInfos = new ArrayList<>();
    public String recordNum;
    public String basicMsgJson;
    public String organizationId;
    public String organizationName;
}
