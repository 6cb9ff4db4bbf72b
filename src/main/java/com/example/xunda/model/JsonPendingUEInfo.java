/*
 * Holds one event's detail as strings, plus two lists of picture paths and an int index, all with
 * plain accessors. The two lists start as empty ArrayLists, but their setters replace them
 * wholesale, so they can become null or be shared with the caller. No field is parsed or checked,
 * so Age, Sex, Status and Is_close keep the text supplied.
 */
package com.example.xunda.model;

import java.util.ArrayList;
import java.util.List;

public class JsonPendingUEInfo {
	private String Addtime;
	private String Age;
	private String Equipment;
	private String Event_object;
	private String Event_place;
	private String Event_type;
	private String Happen;
	private String Id;
	/**
	 * Is_close is a String, so any flag meaning has to be read from its text by the caller.
	 */
	private String Is_close;
	private String Mod_uid;
	private String Party;
	private String Punish;
	private String Sex;
	private String Status;
	private String Submit_back_info;
	private String Submit_id;
	private String Submit_info;
	private String Submit_name;
	private String Unit;
	private String Witness;
	/**
	 * Created empty so callers can add paths immediately; the getter returns this same list, not a
	 * copy.
	 */
	private List<String> Picpath = new ArrayList<String>();
	private List<String> Submit_pic = new ArrayList<String>();
	private String Has_mod;	
	/**
	 * This is the only lower-case field, so setIndex needs this because its parameter has the same
	 * name; it reads 0 until set.
	 */
	private int index;
	
	public String getAddtime() {
		return Addtime;
	}
	public String getAge() {
		return Age;
	}
	public String getEquipment() {
		return Equipment;
	}
	public String getEvent_object() {
		return Event_object;
	}
	public String getEvent_place() {
		return Event_place;
	}
	public String getEvent_type() {
		return Event_type;
	}
	public String getHappen() {
		return Happen;
	}
	public String getId() {
		return Id;
	}
	public String getIs_close() {
		return Is_close;
	}
	public String getMod_uid() {
		return Mod_uid;
	}
	public String getParty() {
		return Party;
	}
	public String getPunish() {
		return Punish;
	}
	public String getSex() {
		return Sex;
	}
	public String getStatus() {
		return Status;
	}
	public String getSubmit_back_info() {
		return Submit_back_info;
	}
	public String getSubmit_id() {
		return Submit_id;
	}
	public String getSubmit_info() {
		return Submit_info;
	}
	public String getSubmit_name() {
		return Submit_name;
	}
	public String getUnit() {
		return Unit;
	}
	public String getWitness() {
		return Witness;
	}
	public void setAddtime(String addtime) {
		Addtime = addtime;
	}
	public void setAge(String age) {
		Age = age;
	}
	public void setEquipment(String equipment) {
		Equipment = equipment;
	}
	public void setEvent_object(String event_object) {
		Event_object = event_object;
	}
	public void setEvent_place(String event_place) {
		Event_place = event_place;
	}
	public void setEvent_type(String event_type) {
		Event_type = event_type;
	}
	public void setHappen(String happen) {
		Happen = happen;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setIs_close(String is_close) {
		Is_close = is_close;
	}
	public void setMod_uid(String mod_uid) {
		Mod_uid = mod_uid;
	}
	public void setParty(String party) {
		Party = party;
	}
	public void setPunish(String punish) {
		Punish = punish;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setSubmit_back_info(String submit_back_info) {
		Submit_back_info = submit_back_info;
	}
	public void setSubmit_id(String submit_id) {
		Submit_id = submit_id;
	}
	public void setSubmit_info(String submit_info) {
		Submit_info = submit_info;
	}
	public void setSubmit_name(String submit_name) {
		Submit_name = submit_name;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public void setWitness(String witness) {
		Witness = witness;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * The accessor names use picPath while the field is Picpath, so a lookup by field name and a
	 * lookup by property name see different spellings.
	 */
	public List<String> getPicPath() {
		return Picpath;
	}
	/**
	 * Replaces the list reference, so a null argument leaves getPicPath returning null, and later
	 * edits to the passed list appear here.
	 */
	public void setPicPath(List<String> picPath) {
		this.Picpath = picPath;
	}
	public List<String> getSubmit_pic() {
		return Submit_pic;
	}
	/**
	 * Follows the same replacement rule as setPicPath: the caller's list is adopted as is.
	 */
	public void setSubmit_pic(List<String> submit_pic) {
		this.Submit_pic = submit_pic;
	}
	public String getHas_mod() {
		return Has_mod;
	}
	public void setHas_mod(String has_mod) {
		this.Has_mod = has_mod;
	}
}
