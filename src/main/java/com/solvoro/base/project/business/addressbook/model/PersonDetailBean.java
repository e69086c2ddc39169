/*
 * Person detail with an id and a free-form map of extra strings. The nested UserInfo holds typed
 * profile fields and is the extraInfo type in search rows and tree nodes.
 */
package com.solvoro.base.project.business.addressbook.model;

import java.io.Serializable;
import java.util.Map;

public class PersonDetailBean implements Serializable{

    public String id;
    public Map<String, String> extraInfo;

    public static class UserInfo{

        public String avatarImage;
        public String dutiesLevel;
        public String sex;
        public String dutyName;
        public String jobNo;
        public String deptName;
        public String realName;
        public String deptPath;
        public String staffEmail;
        public String phone;
        public String leaderName;
        public String orgName;
    }
}
