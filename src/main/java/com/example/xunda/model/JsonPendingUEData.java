/*
 * Adds to ResultBase one JsonPendingUEInfo, which is null until setData runs.
 */
package com.example.xunda.model;

public class JsonPendingUEData extends ResultBase {
	private JsonPendingUEInfo data;

	public JsonPendingUEInfo getData() {
		return data;
	}

	public void setData(JsonPendingUEInfo data) {
		this.data = data;
	}
}
