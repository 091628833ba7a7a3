/*
 * Serializable pair of an int position and a long time value, both readable and settable, with no
 * checks or extra behaviour.
 */
package com.valsavel.salvage.bean;

import java.io.Serializable;

public class OrderTag implements Serializable{
    private int position;
    private long sysTime;

    public OrderTag(int position, long sysTime) {
        this.position = position;
        this.sysTime = sysTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }
}
