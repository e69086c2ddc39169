/*
 * Response body of search, whose STAFF and DEPT lists publishSearchResult merges into one list.
 */
package com.solvoro.base.project.business.addressbook.model;

import java.io.Serializable;
import java.util.List;

public class BookSearchMuliteBean implements Serializable{
    public List<BookAddressSerachBeanV1> STAFF;
    public List<BookAddressSerachBeanV1> DEPT;
}
