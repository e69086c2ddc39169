/*
 * Stand-in for Baidu's BDAbstractLocationListener (com.baidu.location, Baidu Location SDK; not
 * served): the fix callback, called with each fix LocationClient.start() makes.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
