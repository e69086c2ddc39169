/*
 * Holds the two server base addresses as mutable static fields that only setFlag assigns; both
 * stay null until setFlag is first called.
 */
package com.solvoro.sm9library.constant;

public class IpConfig {

    public static String IPCONFIG_SM;
    public static String IPCONFIG_SIGN_ONLINE;

    public static void setFlag(boolean isTest) {
        if (isTest) {
            IPCONFIG_SM = "http://security.keyserver.example:40024";
            IPCONFIG_SIGN_ONLINE = "http://203.0.113.29:50017";
        } else {
            IPCONFIG_SM = "http://10.5.4.157:8080";
            IPCONFIG_SIGN_ONLINE = "http://10.5.4.99:20880";
        }
    }
}
