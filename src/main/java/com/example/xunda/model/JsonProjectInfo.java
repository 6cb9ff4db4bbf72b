/*
 * Holds one project's details in plain fields, each with a getter and setter except the two photo
 * lists, which are public and have none. Every setter stores the reference it is given and every
 * getter returns the stored reference, so a list changed elsewhere also changes this object. Unset
 * object fields stay null, while the int and boolean start at 0 and false.
 */
package com.example.xunda.model;

import java.util.ArrayList;

public class JsonProjectInfo {
	private String Area;
	private String Company;
	private ArrayList<String> deviceId;
	/**
	 * An int rather than a boolean, so it reads 0 until setHas_work is called.
	 */
	private int Has_work;
	private ArrayList<String> allDeviceId;
	private ArrayList<JsonJSAinfo> jsaInfo;
	private ArrayList<JsonProjectList> List;
	private String projectAddress;
	private ArrayList<String> projectFloor;
	private String projectId;
	/**
	 * Starts as false and is read through isProjectIsChanged, the boolean getter form.
	 */
	private boolean projectIsChanged;
	private String projectName;
	private String projectStatus;
	private ArrayList<String> projectStop;
	private String projectTime;
	private ArrayList<String> project_ty;
	private String Subcontractor;
	private String teamLeader;
	private String teamLeaderId;
	private String startEv;
	private String stopEv;
	/**
	 * Created empty and public with no accessors, so callers add entries straight to it; it stays
	 * non-null unless a caller assigns null.
	 */
	public ArrayList<String> startPhoto = new ArrayList<String>();
	/**
	 * Like startPhoto, an empty list that can be used at once without a null check.
	 */
	public ArrayList<String> stopPhoto = new ArrayList<String>();
	private String latlng;
	
	public ArrayList<String> getAllDeviceId(){
		// Returns the stored list itself, not a copy, so adding to the result changes this object.
		return allDeviceId;
	}
	
	public String getArea(){
		return Area;
	}
	
	public String getCompany(){
		return Company;
	}
	
	public ArrayList<String> getDeviceId(){
		return deviceId;
	}
	
	public int getHas_work(){
		return Has_work;
	}
	
	public ArrayList<JsonJSAinfo> getJsaInfo(){
		return jsaInfo;
	}
	
	public String getLatlng(){
		return latlng;
	}
	
	public ArrayList<JsonProjectList> getList(){
		// Returns the field named List, which is null until setList supplies a value.
		return List;
	}
	
	public String getProjectAddress(){
		return projectAddress;
	}
	
	public ArrayList<String> getProjectFloor(){
		return projectFloor;
	}
	
	public String getProjectId(){
		return projectId;
	}
	
	public String getProjectName(){
		return projectName;
	}
	
	public String getProjectStatus(){
		return projectStatus;
	}
	
	public ArrayList<String> getProjectStop(){
		return projectStop;
	}
	
	public String getProjectTime(){
		return projectTime;
	}
	
	public ArrayList<String> getProject_ty(){
		return project_ty;
	}
	
	public String getStartEv(){
		return startEv;
	}
	
	public String getStopEv(){
		return stopEv;
	}
	
	public String getSubcontractor(){
		return Subcontractor;
	}
	
	public String getTeamLeader(){
		return teamLeader;
	}
	
	public String getTeamLeaderId(){
		return teamLeaderId;
	}
	
	public boolean isProjectIsChanged(){
		return projectIsChanged;
	}
	
	public void setAllDeviceId(ArrayList<String> allDeviceId){
		// Keeps the caller's list by reference, so later changes the caller makes appear here too.
		this.allDeviceId = allDeviceId;
	}
	
	public void setArea(String Area){
		this.Area = Area;
	}
	
	public void setCompany(String Company){
		this.Company = Company;
	}
	
	public void setDeviceId(ArrayList<String> deviceId){
		this.deviceId = deviceId;
	}
	
	public void setHas_work(int Has_work){
		this.Has_work = Has_work;
	}
	
	public void setJsaInfo(ArrayList<JsonJSAinfo> jsaInfo){
		this.jsaInfo = jsaInfo;
	}
	
	public void setLatlng(String latlng){
		this.latlng = latlng;
	}
	
	public void setList(ArrayList<JsonProjectList> List){
		this.List = List;
	}
	
	public void setProjectAddress(String projectAddress){
		this.projectAddress = projectAddress;
	}
	
	public void setProjectFloor(ArrayList<String> projectFloor){
		this.projectFloor = projectFloor;
	}
	
	public void setProjectId(String projectId){
		this.projectId = projectId;
	}
	
	public void setProjectIsChanged(boolean projectIsChanged){
		this.projectIsChanged = projectIsChanged;
	}
	
	public void setProjectName(String projectName){
		this.projectName = projectName;
	}
	
	public void setProjectStatus(String projectStatus){
		this.projectStatus = projectStatus;
	}
	
	public void setProjectStop(ArrayList<String> projectStop){
		this.projectStop = projectStop;
	}
	
	public void setProjectTime(String projectTime){
		this.projectTime = projectTime;
	}
	
	public void setProject_ty(ArrayList<String> project_ty){
		this.project_ty = project_ty;
	}
	
	public void setStartEv(String startEv){
		this.startEv = startEv;
	}
	
	public void setStopEv(String stopEv){
		this.stopEv = stopEv;
	}
	
	public void setSubcontractor(String Subcontractor){
		this.Subcontractor = Subcontractor;
	}
	
	public void setTeamLeader(String teamLeader){
		this.teamLeader = teamLeader;
	}
	
	public void setTeamLeaderId(String teamLeaderId){
		this.teamLeaderId = teamLeaderId;
	}
}
