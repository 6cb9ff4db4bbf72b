/*
 * Bundles one saved record. moduleID and time start at 0, and the four public payload objects
 * created here are non-null on a new instance. jsonNGFEData and projectData start null.
 */
package com.example.xunda.model;

public class JsonSaveData {
	public int moduleID = 0;
	/**
	 * Private, so it is reached only through getJsonNGFEData and setJsonNGFEData.
	 */
	private JsonNGFEData jsonNGFEData;
	public JsonProjectData projectData;
	public JsonSafeInspectData safeInspectData = new JsonSafeInspectData();
	public JsonSafePatrolData safePatrolData = new JsonSafePatrolData();
	public JsonPatrolObserveData patrolObserveData = new JsonPatrolObserveData();
	public JsonUeReport ueReport = new JsonUeReport();
	public long time = 0;
	
	public JsonNGFEData getJsonNGFEData(){
		return jsonNGFEData;
	}
	
	public JsonProjectData getProjectData(){
		return projectData;
	}
	
	public void setJsonNGFEData(JsonNGFEData jsonNGFEData){
		this.jsonNGFEData = jsonNGFEData;
	}
	
	public void setProjectData(JsonProjectData projectData){
		this.projectData = projectData;
	}
}
