/*
 * Pairs an int id with a list of JsonPendingList rows; the list is null until set and is shared by
 * reference.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonPendingInfo {
	private int id;
	private List<JsonPendingList> improveList;
	public int getId() {
		return id;
	}
	public List<JsonPendingList> getImproveList() {
		return improveList;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImproveList(List<JsonPendingList> improveList) {
		this.improveList = improveList;
	}
}
