/*
 * Adds a list of JsonSafeProject entries to ResultBase as data, null until setData is called.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonSafeProjectData extends ResultBase {
	private List<JsonSafeProject> data;
	
	public List<JsonSafeProject> getData(){
		return data;
	}
	
	public void setData(List<JsonSafeProject> data){
		this.data = data;
	}
}
