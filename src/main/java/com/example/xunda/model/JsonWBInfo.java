/*
 * Holds the state of one current site together with the option lists and records that go with it,
 * as private fields behind plain getters and setters. Setters store the given list reference and
 * getters hand back that same list, so changes a caller makes to a returned list change this
 * object too. All list fields stay null until set, except stopPhoto and startPhoto, which are
 * public, created empty with the object and used directly without accessors. Nothing here links
 * the option lists to the current-site values, so keeping them consistent is up to callers.
 */
package com.example.xunda.model;

import java.util.ArrayList;

public class JsonWBInfo {

    private String Area;//当前工地
    private String Company;
    private String Idc;
    /**
     * Each JsonWBList entry here carries its own Has_work value, separate from the has_work field
     * on this object.
     */
    private ArrayList<JsonWBList> List;

    private ArrayList<String> projectFloor;//楼数集合

    private ArrayList<String> project_ty;//区域集合
    private String projectStatus;//状态

    private ArrayList<String> projectStop;//停工原因集合

    private String projectName;//当前工地名称
    private String projectId;//当前工地ID
    /**
     * The list projectFloor and this single string are separate fields with their own accessors;
     * setting one does not update the other.
     */
    private String project_floor;//当前工地楼数
    private String Tname;

    private String latlng;

    private String teamLeaderId;

    /**
     * Defaults to false until set; its getter is isProjectIsChanged, following the boolean
     * accessor form.
     */
    private boolean projectIsChanged;

    private ArrayList<String> projectNo;

    private String projectAddress;//当前工地址

    /**
     * An unset has_work reads as 0, so by the rule beside it switching sites is not allowed until
     * a 1 is set.
     */
    private int has_work;//是否可以换工地 1代表可以换 0不能换

    private String projectNum;

    private String projectTime;

    /**
     * Both photo lists are public and not final, so callers may add to them directly or replace
     * them outright.
     */
    public ArrayList<String> stopPhoto = new ArrayList<>();
    public ArrayList<String> startPhoto = new ArrayList<>();

    /**
     * stopEv and startEv are plain strings with accessors, kept apart from the photo lists above.
     */
    private String stopEv;
    private String startEv;

    /**
     * allDeviceId and deviceId are independent lists; nothing here makes deviceId a subset of
     * allDeviceId.
     */
    private ArrayList<String> allDeviceId;
    private ArrayList<String> deviceId;
    /**
     * Each record is Serializable and carries its own step list, so one record can be passed on as
     * a single serializable structure.
     */
    private ArrayList<JsonWBRecordinfo> recordList;

    public ArrayList<String> getAllDeviceId() {
        return allDeviceId;
    }

    public String getArea() {
        return Area;
    }

    public String getCompany() {
        return Company;
    }

    public ArrayList<String> getDeviceId() {
        return deviceId;
    }

    public int getHas_work() {
        return has_work;
    }

    public String getIdc() {
        return Idc;
    }

    public String getLatlng() {
        return latlng;
    }

    public ArrayList<JsonWBList> getList() {
        return List;
    }

    public String getProjectAddress() {
        return projectAddress;
    }

    public ArrayList<String> getProjectFloor() {
        return projectFloor;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public ArrayList<String> getProjectNo() {
        return projectNo;
    }

    public String getProjectNum() {
        return projectNum;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public ArrayList<String> getProjectStop() {
        return projectStop;
    }

    public String getProjectTime() {
        return projectTime;
    }

    public String getProject_floor() {
        return project_floor;
    }

    public ArrayList<String> getProject_ty() {
        return project_ty;
    }

    public ArrayList<JsonWBRecordinfo> getRecordList() {
        return recordList;
    }

    public String getStartEv() {
        return startEv;
    }

    public String getStopEv() {
        return stopEv;
    }

    public String getTeamLeaderId() {
        return teamLeaderId;
    }

    public String getTname() {
        return Tname;
    }

    public boolean isProjectIsChanged() {
        return projectIsChanged;
    }

    public void setAllDeviceId(ArrayList<String> allDeviceId) {
        this.allDeviceId = allDeviceId;
    }

    public void setArea(String area) {
        Area = area;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public void setDeviceId(ArrayList<String> deviceId) {
        this.deviceId = deviceId;
    }

    public void setHas_work(int has_work) {
        this.has_work = has_work;
    }

    public void setIdc(String idc) {
        Idc = idc;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public void setList(ArrayList<JsonWBList> list) {
        List = list;
    }

    public void setProjectAddress(String projectAddress) {
        this.projectAddress = projectAddress;
    }

    public void setProjectFloor(ArrayList<String> projectFloor) {
        this.projectFloor = projectFloor;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectIsChanged(boolean projectIsChanged) {
        this.projectIsChanged = projectIsChanged;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectNo(ArrayList<String> projectNo) {
        this.projectNo = projectNo;
    }

    public void setProjectNum(String projectNum) {
        this.projectNum = projectNum;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public void setProjectStop(ArrayList<String> projectStop) {
        this.projectStop = projectStop;
    }

    public void setProjectTime(String projectTime) {
        this.projectTime = projectTime;
    }

    public void setProject_floor(String project_floor) {
        this.project_floor = project_floor;
    }

    public void setProject_ty(ArrayList<String> project_ty) {
        this.project_ty = project_ty;
    }

    public void setRecordList(ArrayList<JsonWBRecordinfo> recordList) {
        this.recordList = recordList;
    }

    public void setStartEv(String startEv) {
        this.startEv = startEv;
    }

    public void setStopEv(String stopEv) {
        this.stopEv = stopEv;
    }

    public void setTeamLeaderId(String teamLeaderId) {
        this.teamLeaderId = teamLeaderId;
    }

    public void setTname(String tname) {
        Tname = tname;
    }
}
