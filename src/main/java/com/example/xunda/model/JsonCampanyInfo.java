/*
 * Plain holder for a company's Id and Name strings, read and written through a getter and a setter
 * for each.
 */
package com.example.xunda.model;

public class JsonCampanyInfo {
	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public void setName(String Name) {
		this.Name = Name;
	}
}
