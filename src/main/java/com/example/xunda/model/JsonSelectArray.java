/*
 * Gson's SerializedName maps the JSON keys "1", "2" and "3" onto Pass, Fail and NA, so Gson reads
 * and writes those numeric keys instead of the field names.
 */
package com.example.xunda.model;

import com.google.gson.annotations.SerializedName;

public class JsonSelectArray {
	@SerializedName("1") private String Pass;
	@SerializedName("2") private String Fail;
	@SerializedName("3") private String NA;
	
	public String getFail() {
		return Fail;
	}

	public String getNA() {
		return NA;
	}

	public String getPass() {
		return Pass;
	}

	public void setFail(String fail) {
		Fail = fail;
	}

	public void setNA(String na) {
		NA = na;
	}

	public void setPass(String pass) {
		Pass = pass;
	}
}
