/*
 * Wraps a public list of JsonSaveData that the constructor creates empty, so entries can be added
 * directly.
 */
package com.example.xunda.model;

import java.util.ArrayList;
import java.util.List;

public class JsonSaveDataList {
	public List<JsonSaveData> saveDataList;
	
	public JsonSaveDataList(){
		saveDataList = new ArrayList<JsonSaveData>();
	}
}
