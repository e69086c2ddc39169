/*
 * Stand-in for Baidu's BDAbstractLocationListener (com.baidu.location, Baidu Location SDK; not
 * served): the fix callback, never called without the location service.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
