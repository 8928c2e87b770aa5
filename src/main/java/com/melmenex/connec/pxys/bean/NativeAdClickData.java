/*
 * Pairs a long firstSeeTime with an int count; both change only through the constructor and
 * setters.
 */
package com.melmenex.connec.pxys.bean;

public class NativeAdClickData{

    private long firstSeeTime;
    private int num;

    public NativeAdClickData(long firstSeeTime, int num) {
        this.firstSeeTime = firstSeeTime;
        this.num = num;
    }

    public long getFirstSeeTime() {
        return firstSeeTime;
    }

    public void setFirstSeeTime(long firstSeeTime) {
        this.firstSeeTime = firstSeeTime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
