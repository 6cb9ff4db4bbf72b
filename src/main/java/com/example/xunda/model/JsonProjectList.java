/*
 * Describes one entry of the list that JsonProjectInfo keeps: id, name, address, manager, a work
 * flag, device ids and team members. Each getter and setter passes references straight through.
 */
package com.example.xunda.model;

import java.util.ArrayList;

public class JsonProjectList {
	private String Address;
	private ArrayList<String> Device_id;
	/**
	 * An int, so it reads 0 when it has not been set.
	 */
	private int Has_work;
	private String Id;
	private String Name;
	private String Project_manager;
	/**
	 * Holds JsonProjectClasser entries and is null until setTeam supplies a list.
	 */
	private ArrayList<JsonProjectClasser> Team;
	
	public String getAddress(){
		return Address;
	}
	
	public ArrayList<String> getDevice_id(){
		return Device_id;
	}
	
	public int getHas_work(){
		return Has_work;
	}
	
	public String getId(){
		return Id;
	}
	
	public String getName(){
		return Name;
	}
	
	public String getProject_manager(){
		return Project_manager;
	}
	
	public ArrayList<JsonProjectClasser> getTeam(){
		return Team;
	}
	
	public void setAddress(String Address){
		this.Address = Address;
	}
	
	public void setDevice_id(ArrayList<String> Device_id){
		this.Device_id = Device_id;
	}
	
	public void setHas_work(int Has_work){
		this.Has_work = Has_work;
	}
	
	public void setId(String Id){
		this.Id = Id;
	}
	
	public void setName(String Name){
		this.Name = Name;
	}
	
	public void setProject_manager(String Project_manager){
		this.Project_manager = Project_manager;
	}
	
	public void setTeam(ArrayList<JsonProjectClasser> Team){
		this.Team = Team;
	}
}
