/*
 * Serializable holder for one measurement result, which RuleManagerCallbacks hands to listeners
 * through getTestResult; it pairs a double value with two raw byte tags.
 */
package com.cynerel.slidingmenu.gymate.rulebluetooth.entity;

import java.io.Serializable;

public class RuleInfo implements Serializable{
    private double data;
    private byte position; //标识
    private byte unit; //单位

    /**
     * Leaves data at 0.0 and both byte fields at 0 until the setters are called.
     */
    public RuleInfo() {
        super();
    }

    public RuleInfo(double data, byte position,byte unit) {
        this.data = data;
        this.position = position;
        this.unit = unit;
    }

    public double getData() {
        return data;
    }

    public void setData(double data) {
        this.data = data;
    }

    public byte getPosition() {
        return position;
    }

    public void setPosition(byte position) {
        this.position = position;
    }

    public byte getUnit() {
        return unit;
    }

    public void setUnit(byte unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Bytes print as signed decimals, so a tag such as 0xC8 appears as -56.
        return "RuleInfo{" +
                "data=" + data +
                ", position=" + position +
                ", unit=" + unit +
                '}';
    }


}
