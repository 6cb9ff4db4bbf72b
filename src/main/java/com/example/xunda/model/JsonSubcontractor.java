/*
 * Names one subcontractor by Id and Name and holds its list of JsonTeam entries. JsonSafeProject
 * keeps a list of these.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonSubcontractor {
	private String Id;
	private String Name;
	private List<JsonTeam> Team;
	
	public String getId(){
		return Id;
	}
	
	public String getName(){
		return Name;
	}
	
	public List<JsonTeam> getTeam(){
		return Team;
	}
	
	public void setId(String Id){
		this.Id = Id;
	}
	
	public void setName(String Name){
		this.Name = Name;
	}
	
	public void setTeam(List<JsonTeam> Team){
		this.Team = Team;
	}
}
