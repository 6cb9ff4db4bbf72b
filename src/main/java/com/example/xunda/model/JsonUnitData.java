/*
 * Adds a JsonUnitInfo list to the inherited msg and result; the list is null until set.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonUnitData extends ResultBase {
	private List<JsonUnitInfo> data;

	public List<JsonUnitInfo> getData() {
		return data;
	}

	public void setData(List<JsonUnitInfo> data) {
		this.data = data;
	}
	
	
}
