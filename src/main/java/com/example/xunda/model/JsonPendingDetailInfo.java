/*
 * Holds one pending item's detail as plain accessor pairs with no logic. Every scalar except index
 * is a String, so Score, Status and Evaluate are kept as text, and any parsing or comparison
 * belongs to the caller. The Answer list is stored and returned by reference, without copying, and
 * is null until setAnswer is called.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonPendingDetailInfo {
	private String Business_type;
	private String Id;
	private String ModuleId;
	private String Uid;
	private String Project_id;
	private String Project_name;
	private String Patrol_pid;
	private String Check_ty;
	private String Check_name;
	private String Evaluate;
	private String Score;
	private String Status;
	private String Addtime;
	private String Modtime;
	private String Mod_name;
	private String Project_Address;
	private String Submit_name;
	private String Far;
	private List<JsonAnswerItem> Answer;
	/**
	 * This is the only lower-case field and the only int, so it reads as 0 until setIndex assigns
	 * it.
	 */
	private int index;

	public String getBusiness_type() {
		return Business_type;
	}

	public String getId() {
		return Id;
	}

	public String getModuleId() {
		return ModuleId;
	}

	public String getUid() {
		return Uid;
	}

	public String getProject_id() {
		return Project_id;
	}

	public String getProject_name() {
		return Project_name;
	}

	public String getPatrol_pid() {
		return Patrol_pid;
	}

	public String getCheck_ty() {
		return Check_ty;
	}

	public String getCheck_name() {
		return Check_name;
	}

	public String getEvaluate() {
		return Evaluate;
	}

	public String getScore() {
		return Score;
	}

	public String getStatus() {
		return Status;
	}

	public String getAddtime() {
		return Addtime;
	}

	public String getModtime() {
		return Modtime;
	}

	public String getMod_name() {
		return Mod_name;
	}

	public String getProject_Address() {
		return Project_Address;
	}

	public String getSubmit_name() {
		return Submit_name;
	}

	public String getFar() {
		return Far;
	}

	/**
	 * Returns the stored list itself, so changes made through the result alter this object.
	 */
	public List<JsonAnswerItem> getAnswer() {
		return Answer;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Capitalised fields with lower-case parameters need no this, because the names differ by
	 * case.
	 */
	public void setBusiness_type(String business_type) {
		Business_type = business_type;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setModuleId(String moduleId) {
		ModuleId = moduleId;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	public void setProject_id(String project_id) {
		Project_id = project_id;
	}

	public void setProject_name(String project_name) {
		Project_name = project_name;
	}

	public void setPatrol_pid(String patrol_pid) {
		Patrol_pid = patrol_pid;
	}

	public void setCheck_ty(String check_ty) {
		Check_ty = check_ty;
	}

	public void setCheck_name(String check_name) {
		Check_name = check_name;
	}

	public void setEvaluate(String evaluate) {
		Evaluate = evaluate;
	}

	public void setScore(String score) {
		Score = score;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public void setAddtime(String addtime) {
		Addtime = addtime;
	}

	public void setModtime(String modtime) {
		Modtime = modtime;
	}

	public void setMod_name(String mod_name) {
		Mod_name = mod_name;
	}

	public void setProject_Address(String project_Address) {
		Project_Address = project_Address;
	}

	public void setSubmit_name(String submit_name) {
		Submit_name = submit_name;
	}

	public void setFar(String far) {
		Far = far;
	}

	/**
	 * No copy is made; the caller's list becomes this object's list.
	 */
	public void setAnswer(List<JsonAnswerItem> answer) {
		Answer = answer;
	}

	/**
	 * Here the parameter has the same name as the field, so this is required; dropping it would
	 * assign the parameter to itself and leave the field at 0.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
}
