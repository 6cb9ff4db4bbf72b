/*
 * Pairs the ResultBase fields with a list of news entries, which stays null until setData runs.
 */
package com.example.xunda.model;

import java.util.ArrayList;

public class JsonNewsData extends ResultBase {
private ArrayList<JsonNewsInfo> data;

public ArrayList<JsonNewsInfo> getData() {
	return data;
}

public void setData(ArrayList<JsonNewsInfo> data) {
	this.data = data;
}
}
