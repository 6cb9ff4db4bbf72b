/*
 * Plain holder for one report: eighteen public String fields read and written directly, with no
 * accessors or checks, plus an image path list that starts empty rather than null.
 */
package com.example.xunda.model;

import java.util.ArrayList;

/**
 * UE新建上访
 */
public class JsonUeReport {

    public String addtime;
    public String age;
    public String city;
    public String city_id;
    public String equipment;
    public String event_object;
    public String event_place;
    public String event_type;
    public String happen;
    public String has_mod;
    public String mod_uid;
    public String mod_name;
    public String party;
    public String punish;
    public String reporter;
    public String sex;
    public String unit;
    public String witness;
    public ArrayList<String> imagePath = new ArrayList<>();
}
