/*
 * Mutable holder of two strings, an int and a public image path list; each instance gets its own
 * new MaxLengthList.
 */
package com.example.xunda.model;

import com.example.xunda.widget.MaxLengthList;

public class JsonCallNameInfo {
    private String Idc;
    private String Tname;
    private int textEnable;
    public MaxLengthList<String> imagePath = new MaxLengthList<>();

    public String getIdc() {
        return this.Idc;
    }

    /**
     * Reads the Tname field; getName and setName are the only accessors for it.
     */
    public String getName() {
        return this.Tname;
    }

    public int getTextEnable() {
        return this.textEnable;
    }

    public void setIdc(String Idc) {
        this.Idc = Idc;
    }

    public void setName(String Name) {
        this.Tname = Name;
    }

    public void setTextEnable(int textEnable) {
        this.textEnable = textEnable;
    }
}
