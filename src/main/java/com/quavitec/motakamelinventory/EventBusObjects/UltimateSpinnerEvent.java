/*
 * Holds an integer spinner type and a string code, both set in the constructor and read through
 * getters, with no setters declared.
 */
package com.quavitec.motakamelinventory.EventBusObjects;

public class UltimateSpinnerEvent {
    int SpinnerType;
    private String code;

    public UltimateSpinnerEvent(int SpinnerType, String code) {
        this.SpinnerType = SpinnerType;
        this.code = code;
    }

    public int getSpinnerType() {
        return SpinnerType;
    }

    public String getCode() {
        return code;
    }
}
