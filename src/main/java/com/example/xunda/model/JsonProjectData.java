/*
 * Bundles four independent project payloads. Unlike the response wrappers, it does not extend
 * ResultBase, and no code here chooses between the payloads, so any of the four may be null.
 */
package com.example.xunda.model;

public class JsonProjectData {
	private JsonProjectInfo data;				//旧项目
	private JsonWBData wbData;					//未备案项目
	private JsonCallNameData callNameData;		//移动点名数据
	private JsonWBCallNameData wbCallNameData;	//未备案项目点名数据
	public JsonCallNameData getCallNameData() {
		return callNameData;
	}
	public JsonProjectInfo getData() {
		return data;
	}
	public JsonWBCallNameData getWbCallNameData() {
		return wbCallNameData;
	}
	public JsonWBData getWbData() {
		return wbData;
	}
	/**
	 * These lower-case fields share their parameters' names, so the setters need this.
	 */
	public void setCallNameData(JsonCallNameData callNameData) {
		this.callNameData = callNameData;
	}
	public void setData(JsonProjectInfo data) {
		this.data = data;
	}
	public void setWbCallNameData(JsonWBCallNameData wbCallNameData) {
		this.wbCallNameData = wbCallNameData;
	}
	public void setWbData(JsonWBData wbData) {
		this.wbData = wbData;
	}
}
