/*
 * Adds an ArrayList of JsonTrainList records to ResultBase as data, stored and returned by
 * reference.
 */
package com.example.xunda.model;

import java.util.ArrayList;

public class JsonTrainData extends ResultBase {
	private ArrayList<JsonTrainList> data;
	
	public ArrayList<JsonTrainList> getData(){
		return data;
	}
	
	public void setData(ArrayList<JsonTrainList> data){
		this.data = data;
	}
	
}
