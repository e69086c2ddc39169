/*
 * Serializable MAC and name pair, set by the constructor and left public and mutable.
 */
package com.solvoro.base.project.library.api;

import java.io.Serializable;

public class BleDeviceModel implements Serializable {
    public String mac;
    public String name;

    public BleDeviceModel(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }
}
