/*
 * Field-less marker type; an instance signals only through its class.
 */
package com.solvoro.base.project.business.login.model;

import java.io.Serializable;

public class RefreshAddStateEvent implements Serializable {
}
