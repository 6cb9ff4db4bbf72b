/*
 * Describes one project by address, id, name, person, phone and work strings, plus a list of
 * JsonSubcontractor entries, each of which holds its own JsonTeam list. Together they form a
 * project to subcontractor to team hierarchy.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonSafeProject {
	private String Address;
	private String Id;
	private String Project_name;
	private String Project_person;
	private String Project_phone;
	/**
	 * Null until setSubcontractor runs; the getter returns the stored list itself, so changes
	 * through it reach this project.
	 */
	private List<JsonSubcontractor> Subcontractor;
	/**
	 * A String here, unlike the int Has_work fields in JsonProjectList and JsonProjectInfo.
	 */
	private String Work;
	
	public String getAddress(){
		return Address;
	}
	
	public String getId(){
		return Id;
	}
	
	public String getProject_name(){
		return Project_name;
	}
	
	public String getProject_person(){
		return Project_person;
	}
	
	public String getProject_phone(){
		return Project_phone;
	}
	
	public List<JsonSubcontractor> getSubcontractor(){
		return Subcontractor;
	}
	
	public String getWork(){
		return Work;
	}
	
	public void setAddress(String Address){
		this.Address = Address;
	}
	public void setId(String Id){
		this.Id = Id;
	}
	
	public void setProject_name(String Project_name){
		this.Project_name = Project_name;
	}
	
	public void setProject_person(String Project_person){
		this.Project_person = Project_person;
	}
	
	public void setProject_phone(String Project_phone){
		this.Project_phone = Project_phone;
	}
	
	public void setSubcontractor(List<JsonSubcontractor> Subcontractor){
		this.Subcontractor = Subcontractor;
	}
	
	public void setWork(String Work){
		this.Work = Work;
	}
}
