/*
 * Holds six string fields, including Id, Tname, Area and Company, with plain accessors; each field
 * is null until set.
 */
package com.example.xunda.model;

public class JsonPatrolObservePerson {
	private String Id;
	private String Tname;
	private String Area;
	private String Cid;
	private String Company;
	private String Idc;
	public String getArea() {
		return Area;
	}
	public String getCid() {
		return Cid;
	}
	public String getCompany() {
		return Company;
	}
	public String getId() {
		return Id;
	}
	public String getIdc() {
		return Idc;
	}
	public String getTname() {
		return Tname;
	}
	/**
	 * Parameters differ from the capitalised fields only in case, so the bare assignment still
	 * targets the field.
	 */
	public void setArea(String area) {
		Area = area;
	}
	public void setCid(String cid) {
		Cid = cid;
	}
	public void setCompany(String company) {
		Company = company;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setIdc(String idc) {
		Idc = idc;
	}
	public void setTname(String tname) {
		Tname = tname;
	}
}
