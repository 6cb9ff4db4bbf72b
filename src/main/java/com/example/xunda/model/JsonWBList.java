/*
 * Describes one entry of the List held by JsonWBInfo, with building, project and team details
 * behind plain getters and setters. Values such as Fix_num are kept as strings, so nothing is
 * parsed or range-checked here. All strings and the Team list stay null until set, and Has_work
 * reads as 0 until set; nothing here ties it to the has_work rule on JsonWBInfo.
 */
package com.example.xunda.model;

import java.util.ArrayList;

public class JsonWBList {

    private String Bulid_address; //建筑地址
    private String Bulid_company;
    private String Bulid_name;//建筑名称
    private String Fix_num;//防水面积
    private String Fix_ty;//防水类型
    private int Has_work;
    private String Id; //id
    private String Project_manage;
    private String Project_no;//项目编号
    /**
     * setTeam stores the given list itself and getTeam returns it, so edits through either
     * reference change this entry's team.
     */
    private ArrayList<JsonProjectClasser> Team; //团队成员


    public String getBulid_address() {
        return Bulid_address;
    }

    public String getBulid_company() {
        return Bulid_company;
    }

    public String getBulid_name() {
        return Bulid_name;
    }

    public String getFix_num() {
        return Fix_num;
    }

    public String getFix_ty() {
        return Fix_ty;
    }

    public int getHas_work() {
        return Has_work;
    }

    public String getId() {
        return Id;
    }

    public String getProject_manage() {
        return Project_manage;
    }

    public String getProject_no() {
        return Project_no;
    }

    public ArrayList<JsonProjectClasser> getTeam() {
        return Team;
    }

    public void setBulid_address(String bulid_address) {
        Bulid_address = bulid_address;
    }

    public void setBulid_company(String bulid_company) {
        Bulid_company = bulid_company;
    }

    public void setBulid_name(String bulid_name) {
        Bulid_name = bulid_name;
    }

    public void setFix_num(String fix_num) {
        Fix_num = fix_num;
    }

    public void setFix_ty(String fix_ty) {
        Fix_ty = fix_ty;
    }

    public void setHas_work(int has_work) {
        Has_work = has_work;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setProject_manage(String project_manage) {
        Project_manage = project_manage;
    }

    public void setProject_no(String project_no) {
        Project_no = project_no;
    }

    public void setTeam(ArrayList<JsonProjectClasser> team) {
        Team = team;
    }

}
