/*
 * Extends ResultBase with one String data value, which stays null until it is set.
 */
package com.example.xunda.model;

public class JsonTrainCountData extends ResultBase {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
