/*
 * Adds to ResultBase a list of JsonProblemCategory entries, which is null until setData runs.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonProblemData extends ResultBase {
	private List<JsonProblemCategory> data;

	public List<JsonProblemCategory> getData() {
		return data;
	}

	public void setData(List<JsonProblemCategory> data) {
		this.data = data;
	}
}
