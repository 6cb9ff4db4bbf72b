/*
 * Adds a list of JsonSafePatrolPerson entries to ResultBase as data; the list is stored and
 * returned by reference and is null until set.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonSafePatrolPersonData extends ResultBase {
	private List<JsonSafePatrolPerson> data;
	
	public List<JsonSafePatrolPerson> getData(){
		return data;
	}
	
	public void setData(List<JsonSafePatrolPerson> data){
		this.data = data;
	}
}
