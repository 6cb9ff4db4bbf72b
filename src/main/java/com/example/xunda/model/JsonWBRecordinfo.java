/*
 * Holds one record's task, step, station, device number and ordered WBsteps list behind plain
 * getters and setters; since WBsteps is also Serializable, a record and its steps serialize
 * together.
 */
package com.example.xunda.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonWBRecordinfo implements Serializable {

    private String task;
    private String step;
    private String station;
    private String deviceNum;
    /**
     * Stays null until set, and the getter returns the stored list itself rather than a copy.
     */
    private ArrayList<WBsteps> stepList;

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public ArrayList<WBsteps> getStepList() {
        return stepList;
    }

    public void setStepList(ArrayList<WBsteps> stepList) {
        this.stepList = stepList;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }
}
