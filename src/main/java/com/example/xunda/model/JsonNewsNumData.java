/*
 * Extends ResultBase with one int data value, which stays zero until it is set.
 */
package com.example.xunda.model;

public class JsonNewsNumData extends ResultBase {
	private int data;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

}
