/*
 * Adds to ResultBase a list of JsonPendingList rows, which is null until setData runs.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonPendingData extends ResultBase {
	private List<JsonPendingList> data;

	public List<JsonPendingList> getData() {
		return data;
	}

	public void setData(List<JsonPendingList> data) {
		this.data = data;
	}
}
