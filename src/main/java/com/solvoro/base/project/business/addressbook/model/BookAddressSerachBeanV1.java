/*
 * One row of the search result list; as a MultiItemEntity it lets a multi-type adapter choose a
 * layout from treeType through getItemType.
 */
package com.solvoro.base.project.business.addressbook.model;

import java.io.Serializable;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BookAddressSerachBeanV1 implements Serializable, MultiItemEntity {

    public String treeType;

    public String id;
    public String deptId;
    public String orgType;
    public String orgTypeName;
    public String shortName;
    //这是部门在组织结构中的全路径
    public String deptFullPath;
    public String treeName;
    public List<BookNavBean> parentList;
    public String avatarImage;
    public String phone;
    public String orgId;
    public PersonDetailBean.UserInfo extraInfo;
    public int itemType = 0;

    @Override
    public int getItemType() {
        // STAFF gives 1, DEPTTITLE 2, DEPT and ORGAN both 3, and ORGANTITLE 4. Any other value,
        // including null, gives 0, so the header built with the no-arg constructor is type 0.
        if ("STAFF".equals(treeType)) {
            return 1;
        } else if ("DEPT".equals(treeType)) {
            return 3;
        } else if ("DEPTTITLE".equals(treeType)) {
            return 2;
        } else if ("ORGAN".equals(treeType)) {
            return 3;
        } else if ("ORGANTITLE".equals(treeType)) {
            return 4;
        }
        return 0;
    }

    public BookAddressSerachBeanV1() {
    }

    /**
     * Builds a header row that carries only a treeType, such as "DEPTTITLE".
     */
    public BookAddressSerachBeanV1(String treeType) {
        this.treeType = treeType;
    }
}
