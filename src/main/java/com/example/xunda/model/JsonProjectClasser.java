/*
 * Holds one entry's Id, Tname, Idc and Phone strings, plus a Dev list of JsonProjectDevice
 * entries.
 */
package com.example.xunda.model;

import java.util.ArrayList;

public class JsonProjectClasser {
	private String Id;
	private String Tname;
	private String Idc;
	private String Phone;
	/**
	 * Dev has no initialiser, so it is null until setDev runs, and the getter hands out the stored
	 * list itself.
	 */
	private ArrayList<JsonProjectDevice> Dev;
	public ArrayList<JsonProjectDevice> getDev() {
		return Dev;
	}
	public String getId() {
		return Id;
	}
	public String getIdc() {
		return Idc;
	}
	public String getPhone() {
		return Phone;
	}
	public String getTname() {
		return Tname;
	}
	public void setDev(ArrayList<JsonProjectDevice> dev) {
		Dev = dev;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setIdc(String idc) {
		Idc = idc;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public void setTname(String tname) {
		Tname = tname;
	}
}
