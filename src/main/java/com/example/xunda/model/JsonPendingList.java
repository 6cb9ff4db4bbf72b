/*
 * Holds one row of a pending list as eleven strings with plain accessors and no logic, so status,
 * light and times are not parsed here.
 */
package com.example.xunda.model;

public class JsonPendingList {
	private String Id;						// 主键ID
	private String Submit_name;
	private String Check_name;
	/**
	 * Light and Status are plain text, and nothing here restricts them to a set of values.
	 */
	private String Light;
	private String Status;
	private String  Mod_name;
	private String Project_name;
	private String Event_type;
	/**
	 * Addtime and Modtime are independent strings, with no ordering or format check between them.
	 */
	private String Addtime;
	private String Modtime;
	private String Event_place;
	public String getAddtime() {
		return Addtime;
	}
	public String getCheck_name() {
		return Check_name;
	}
	public String getEvent_place() {
		return Event_place;
	}
	public String getEvent_type() {
		return Event_type;
	}
	public String getId() {
		return Id;
	}
	public String getLight() {
		return Light;
	}
	public String getMod_name() {
		return Mod_name;
	}
	public String getModtime() {
		return Modtime;
	}
	public String getProject_name() {
		return Project_name;
	}
	public String getStatus() {
		return Status;
	}
	public String getSubmit_name() {
		return Submit_name;
	}
	/**
	 * Parameter names differ from the fields only by case, which lets the bare assignment reach
	 * the field; a parameter named exactly like the field would shadow it.
	 */
	public void setAddtime(String addtime) {
		Addtime = addtime;
	}
	public void setCheck_name(String check_name) {
		Check_name = check_name;
	}
	public void setEvent_place(String event_place) {
		Event_place = event_place;
	}
	public void setEvent_type(String event_type) {
		Event_type = event_type;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setLight(String light) {
		Light = light;
	}
	public void setMod_name(String mod_name) {
		Mod_name = mod_name;
	}
	public void setModtime(String modtime) {
		Modtime = modtime;
	}
	public void setProject_name(String project_name) {
		Project_name = project_name;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setSubmit_name(String submit_name) {
		Submit_name = submit_name;
	}
}
