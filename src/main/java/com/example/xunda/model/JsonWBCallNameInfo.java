/*
 * Holds one entry's Idc, name, edit flag and image paths, where getName and setName read and write
 * the Tname field.
 */
package com.example.xunda.model;

import com.example.xunda.widget.MaxLengthList;

public class JsonWBCallNameInfo {
    private String Idc;
    private String Tname;
    /**
     * As an int this defaults to 0, which is neither 1 nor 2, until setTextEnable runs.
     */
    private int textEnable;//1：不可改  2：可改

    public MaxLengthList<String> imagePath = new MaxLengthList<>();

    public String getIdc() {
        return Idc;
    }
    public String getName() {
        return Tname;
    }

    public int getTextEnable() {
        return textEnable;
    }

    public void setIdc(String idc) {
        Idc = idc;
    }
    public void setName(String name) {
        Tname = name;
    }

    public void setTextEnable(int textEnable) {
        this.textEnable = textEnable;
    }

}
