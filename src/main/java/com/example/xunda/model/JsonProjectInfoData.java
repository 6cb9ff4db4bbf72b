/*
 * Adds one JsonProjectInfo payload, null until set, to ResultBase.
 */
package com.example.xunda.model;

public class JsonProjectInfoData extends ResultBase {
	private JsonProjectInfo data;
	
	public JsonProjectInfo getData(){
		return data;
	}
	
	public void setData(JsonProjectInfo data){
		this.data = data;
	}
}
