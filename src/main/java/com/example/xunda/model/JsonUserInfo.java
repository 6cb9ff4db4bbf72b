/*
 * Holds eleven user attributes, all kept as strings, each behind one plain getter and one setter.
 * Values pass through unchanged, with no trimming, parsing or validation, so nothing here checks
 * format, length or emptiness. Every field stays null until its setter runs, and callers have to
 * handle null themselves.
 */
package com.example.xunda.model;

//JsonUserInfoData中的data
public class JsonUserInfo {
	private String u_branch;
	private String u_face;
	private String u_id;
	private String u_idc;
	private String u_name;
	private String u_no;
	private String u_phone;
	private String u_position;
	private String u_role;
	private String u_ty;
	private String u_up_lead;
	/**
	 * The getters and setters have no side effects, so they may be called in any order and any
	 * number of times, and the last value set is the one returned.
	 */
	public String getU_branch() {
		return u_branch;
	}
	public String getU_face() {
		return u_face;
	}
	public String getU_id() {
		return u_id;
	}
	public String getU_idc() {
		return u_idc;
	}
	public String getU_name() {
		return u_name;
	}
	public String getU_no() {
		return u_no;
	}
	public String getU_phone() {
		return u_phone;
	}
	public String getU_position() {
		return u_position;
	}
	public String getU_role() {
		return u_role;
	}
	public String getU_ty() {
		return u_ty;
	}
	public String getU_up_lead() {
		return u_up_lead;
	}
	public void setU_branch(String u_branch) {
		this.u_branch = u_branch;
	}
	public void setU_face(String u_face) {
		this.u_face = u_face;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public void setU_idc(String u_idc) {
		this.u_idc = u_idc;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public void setU_no(String u_no) {
		this.u_no = u_no;
	}
	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}
	public void setU_position(String u_position) {
		this.u_position = u_position;
	}
	public void setU_role(String u_role) {
		this.u_role = u_role;
	}
	public void setU_ty(String u_ty) {
		this.u_ty = u_ty;
	}
	public void setU_up_lead(String u_up_lead) {
		this.u_up_lead = u_up_lead;
	}

}
