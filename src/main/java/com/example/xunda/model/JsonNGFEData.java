/*
 * Holds one assessment record as plain fields with matching getters and setters, and has no logic
 * of its own. Apart from two int counters, every scalar is a String, so values such as score and
 * the low, mid and high groups are neither parsed nor checked here; callers must convert them. The
 * three lists start as null. They are stored and returned by reference, so a list passed to a
 * setter or obtained from a getter is shared with this object rather than copied.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonNGFEData {
    private String tid;
    private String patrol_id;
    private String area;
    private String cid;
    /**
     * mid_num, high_num and low_num are three separate strings, and nothing here keeps them
     * consistent with the matching _time and _day fields, which are all set independently.
     */
    private String mid_num;
    private String high_num;
    private String campany_name;
    /**
     * Unlike the String fields, this count and careful_count are ints, so an unset value reads as
     * 0 instead of null and cannot be told apart from a real zero.
     */
    private int evalute_count;
    private String area_name;
    private String low_time;
    private String project_name;
    private String project_notification;
    private String addtime;
    private String assessed_company;
    private String assessed_id;
    private String project_address;
    private String assessed_to;
    private String low_num;
    private int careful_count;
    private String high_time;
    private String assessed_name;
    private String mid_time;
    private String assessed_department;
    private String low_day;
    private String project_id;
    private String high_day;
    private String mid_day;
    /**
     * Score is kept as text, so a caller needing arithmetic has to parse it and handle null or
     * non-numeric content itself.
     */
    private String score;
    private String project_type;
    /**
     * patrolQuestionItemList and evItemList share the element type JsonPatrolQuestionItem but are
     * separate references, so filling one leaves the other null or unchanged.
     */
    private List<JsonPatrolQuestionItem> patrolQuestionItemList ;
    /**
     * Each JsonPatrolQuestion carries its own nested Sub lists that end in JsonPatrolQuestionItem
     * objects, and this class does not keep those nested items in step with either flat item list.
     */
    private List<JsonPatrolQuestion> questionList ;
    private List<JsonPatrolQuestionItem> evItemList ;

    public String getTid() {
        return tid;
    }

    public String getPatrol_id() {
        return patrol_id;
    }

    public String getArea() {
        return area;
    }

    public String getCid() {
        return cid;
    }

    public String getMid_num() {
        return mid_num;
    }

    public String getHigh_num() {
        return high_num;
    }

    public String getCampany_name() {
        return campany_name;
    }

    public int getEvalute_count() {
        return evalute_count;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getLow_time() {
        return low_time;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getProject_notification() {
        return project_notification;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAssessed_company() {
        return assessed_company;
    }

    public String getAssessed_id() {
        return assessed_id;
    }

    public String getProject_address() {
        return project_address;
    }

    public String getAssessed_to() {
        return assessed_to;
    }

    public String getLow_num() {
        return low_num;
    }

    public int getCareful_count() {
        return careful_count;
    }

    public String getHigh_time() {
        return high_time;
    }

    public String getAssessed_name() {
        return assessed_name;
    }

    public String getMid_time() {
        return mid_time;
    }

    public String getAssessed_department() {
        return assessed_department;
    }

    public String getLow_day() {
        return low_day;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getHigh_day() {
        return high_day;
    }

    public String getMid_day() {
        return mid_day;
    }

    public String getScore() {
        return score;
    }

    public String getProject_type() {
        return project_type;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing the result changes this record;
     * it is null if never set.
     */
    public List<JsonPatrolQuestionItem> getPatrolQuestionItemList() {
        return patrolQuestionItemList;
    }

    public List<JsonPatrolQuestion> getQuestionList() {
        return questionList;
    }

    public List<JsonPatrolQuestionItem> getEvItemList() {
        return evItemList;
    }


    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setPatrol_id(String patrol_id) {
        this.patrol_id = patrol_id;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMid_num(String mid_num) {
        this.mid_num = mid_num;
    }

    public void setHigh_num(String high_num) {
        this.high_num = high_num;
    }

    public void setCampany_name(String campany_name) {
        this.campany_name = campany_name;
    }

    /**
     * Overwrites the count directly; it is not derived from the size of any of the three lists.
     */
    public void setEvalute_count(int evalute_count) {
        this.evalute_count = evalute_count;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setLow_time(String low_time) {
        this.low_time = low_time;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setProject_notification(String project_notification) {
        this.project_notification = project_notification;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAssessed_company(String assessed_company) {
        this.assessed_company = assessed_company;
    }

    public void setAssessed_id(String assessed_id) {
        this.assessed_id = assessed_id;
    }

    public void setProject_address(String project_address) {
        this.project_address = project_address;
    }

    public void setAssessed_to(String assessed_to) {
        this.assessed_to = assessed_to;
    }

    public void setLow_num(String low_num) {
        this.low_num = low_num;
    }

    public void setCareful_count(int careful_count) {
        this.careful_count = careful_count;
    }

    public void setHigh_time(String high_time) {
        this.high_time = high_time;
    }

    public void setAssessed_name(String assessed_name) {
        this.assessed_name = assessed_name;
    }

    public void setMid_time(String mid_time) {
        this.mid_time = mid_time;
    }

    public void setAssessed_department(String assessed_department) {
        this.assessed_department = assessed_department;
    }

    public void setLow_day(String low_day) {
        this.low_day = low_day;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setHigh_day(String high_day) {
        this.high_day = high_day;
    }

    public void setMid_day(String mid_day) {
        this.mid_day = mid_day;
    }

    /**
     * No format check happens on assignment, so any text is accepted, including empty or null.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    /**
     * Stores the caller's list as is, so later edits the caller makes to that list show up here,
     * and passing null clears it.
     */
    public void setPatrolQuestionItemList(List<JsonPatrolQuestionItem> patrolQuestionItemList) {
        this.patrolQuestionItemList = patrolQuestionItemList;
    }

    public void setQuestionList(List<JsonPatrolQuestion> questionList) {
        this.questionList = questionList;
    }

    public void setEvItemList(List<JsonPatrolQuestionItem> evItemList) {
        this.evItemList = evItemList;
    }
}
