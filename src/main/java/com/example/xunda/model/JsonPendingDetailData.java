/*
 * Adds to ResultBase one JsonPendingDetailInfo, which is null until setData runs.
 */
package com.example.xunda.model;

public class JsonPendingDetailData extends ResultBase {
	private JsonPendingDetailInfo data;

	public JsonPendingDetailInfo getData() {
		return data;
	}

	public void setData(JsonPendingDetailInfo data) {
		this.data = data;
	}
}
