/*
 * Wraps one JsonVersionInfo with the inherited msg and result; null until set.
 */
package com.example.xunda.model;

public class JsonVersionData extends ResultBase {
	private JsonVersionInfo data;

	public JsonVersionInfo getData() {
		return data;
	}

	public void setData(JsonVersionInfo data) {
		this.data = data;
	}

}
