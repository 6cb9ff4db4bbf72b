/*
 * Holds a single Name string, read and written through one getter and one setter.
 */
package com.example.xunda.model;

public class JsonProblemCategory {
	private String Name;

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}
}
