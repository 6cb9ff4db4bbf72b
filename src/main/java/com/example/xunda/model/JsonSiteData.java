/*
 * Response type that adds a list of JsonSiteInfo entries to what ResultBase carries.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonSiteData extends ResultBase {
	private List<JsonSiteInfo> data;
	
	public List<JsonSiteInfo> getData(){
		return data;
	}
	
	public void setData(List<JsonSiteInfo> data){
		this.data = data;
	}
}
