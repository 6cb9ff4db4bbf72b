/*
 * Adds one JsonUEAnswerInfo payload, null until set, to ResultBase.
 */
package com.example.xunda.model;

public class JsonUEAnswerData extends ResultBase {
	private JsonUEAnswerInfo data;
	
	public JsonUEAnswerInfo getData(){
		return data;
	}
	
	public void setData(JsonUEAnswerInfo data){
		this.data = data;
	}
}
