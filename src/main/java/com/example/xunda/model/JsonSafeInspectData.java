/*
 * Holds one inspection record: identifying and contact strings, a location string, a score kept as
 * text, and four question groups, each paired with a separate int count. The constructor gives all
 * four question lists an empty ArrayList, so a new object can be appended to without null checks.
 * Every string field starts null and every int starts at 0. Adding to a list leaves its count
 * unchanged, so any agreement between a list and its count depends on whoever sets them.
 */
package com.example.xunda.model;

import java.util.ArrayList;
import java.util.List;

public class JsonSafeInspectData {
	private String address;
	private String addtime;
	private String c_id;
	private String company;
	private String elevator_type;
	private String idc;
	/**
	 * An int flag rather than a boolean, so it defaults to 0.
	 */
	private int is_improve;
	private String latlng;
	private String mod_uid;
	private String modtime;
	/**
	 * Kept as an int, while pid and c_id are strings.
	 */
	private int patrol_id;
	private String phone;
	private String pid;
	private String project_name;
	private String project_person;
	private List<JsonPatrolQuestion> Question_1;
	/**
	 * Not derived from Question_1's size; a list holding three items can sit beside a count that
	 * is still 0.
	 */
	private int question_1_count;
	private List<JsonPatrolQuestion> Question_2;
	private int question_2_count;
	private List<JsonPatrolQuestion> Question_3;
	private int question_3_count;
	private List<JsonPatrolQuestion> Question_4;
	private int question_4_count;
	private String region;
	/**
	 * Stored as text, so a caller that compares or sums scores must parse it first.
	 */
	private String score;
	private String team_leader;
	private String ty;
	private String unit;
	private String wbjd;
	private String wbjd_name;
	private String wbjd_phone;
	private String work_type;
	/**
	 * Each group gets its own empty list so getQuestion_1 to getQuestion_4 return non-null lists
	 * on a new object; a setter given null replaces that list with null.
	 */
	public JsonSafeInspectData(){
		Question_1 = new ArrayList<JsonPatrolQuestion>();
		Question_2 = new ArrayList<JsonPatrolQuestion>();
		Question_3 = new ArrayList<JsonPatrolQuestion>();
		Question_4 = new ArrayList<JsonPatrolQuestion>();
	}

	public String getAddress() {
		return address;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getC_id() {
		return c_id;
	}

	public String getCompany() {
		return company;
	}

	public String getElevator_type() {
		return elevator_type;
	}

	public String getIdc() {
		return idc;
	}

	public int getIs_improve() {
		return is_improve;
	}

	public String getLatlng() {
		return latlng;
	}

	public String getMod_uid() {
		return mod_uid;
	}

	public String getModtime() {
		return modtime;
	}

	public int getPatrol_id() {
		return patrol_id;
	}

	public String getPhone() {
		return phone;
	}

	public String getPid() {
		return pid;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getProject_person() {
		return project_person;
	}

	public List<JsonPatrolQuestion> getQuestion_1() {
		// Returns the live list; adding to it changes this record but leaves question_1_count as
		// it was.
		return Question_1;
	}

	public int getQuestion_1_count() {
		return question_1_count;
	}

	public List<JsonPatrolQuestion> getQuestion_2() {
		return Question_2;
	}

	public int getQuestion_2_count() {
		return question_2_count;
	}

	public List<JsonPatrolQuestion> getQuestion_3() {
		return Question_3;
	}

	public int getQuestion_3_count() {
		return question_3_count;
	}

	public List<JsonPatrolQuestion> getQuestion_4() {
		return Question_4;
	}

	public int getQuestion_4_count() {
		return question_4_count;
	}

	public String getRegion() {
		return region;
	}

	public String getScore() {
		return score;
	}

	public String getTeam_leader() {
		return team_leader;
	}

	public String getTy() {
		return ty;
	}

	public String getUnit() {
		return unit;
	}

	public String getWbjd() {
		return wbjd;
	}

	public String getWbjd_name() {
		return wbjd_name;
	}

	public String getWbjd_phone() {
		return wbjd_phone;
	}

	public String getWork_type() {
		return work_type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setElevator_type(String elevator_type) {
		this.elevator_type = elevator_type;
	}

	public void setIdc(String idc) {
		this.idc = idc;
	}

	public void setIs_improve(int is_improve) {
		this.is_improve = is_improve;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public void setMod_uid(String mod_uid) {
		this.mod_uid = mod_uid;
	}

	public void setModtime(String modtime) {
		this.modtime = modtime;
	}

	public void setPatrol_id(int patrol_id) {
		this.patrol_id = patrol_id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public void setProject_person(String project_person) {
		this.project_person = project_person;
	}

	public void setQuestion_1(List<JsonPatrolQuestion> question_1) {
		// The field and parameter differ only in the capital Q, so the assignment reaches the
		// field without this.
		Question_1 = question_1;
	}

	public void setQuestion_1_count(int question_1_count) {
		this.question_1_count = question_1_count;
	}

	public void setQuestion_2(List<JsonPatrolQuestion> question_2) {
		// Same case-only naming as setQuestion_1, so the field is assigned directly.
		Question_2 = question_2;
	}

	public void setQuestion_2_count(int question_2_count) {
		this.question_2_count = question_2_count;
	}

	public void setQuestion_3(List<JsonPatrolQuestion> question_3) {
		Question_3 = question_3;
	}

	public void setQuestion_3_count(int question_3_count) {
		this.question_3_count = question_3_count;
	}

	public void setQuestion_4(List<JsonPatrolQuestion> question_4) {
		Question_4 = question_4;
	}

	public void setQuestion_4_count(int question_4_count) {
		this.question_4_count = question_4_count;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTeam_leader(String team_leader) {
		this.team_leader = team_leader;
	}

	public void setTy(String ty) {
		this.ty = ty;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setWbjd(String wbjd) {
		this.wbjd = wbjd;
	}

	public void setWbjd_name(String wbjd_name) {
		this.wbjd_name = wbjd_name;
	}

	public void setWbjd_phone(String wbjd_phone) {
		this.wbjd_phone = wbjd_phone;
	}

	public void setWork_type(String work_type) {
		this.work_type = work_type;
	}
}
