/*
 * Carries four strings for one person, Id, Idc, Phone and Tname, each null until its setter runs.
 * JsonSafePatrolPersonData holds a list of these.
 */
package com.example.xunda.model;

public class JsonSafePatrolPerson {
	private String Id;
	private String Idc;
	private String Phone;
	private String Tname;
	
	public String getId(){
		return Id;
	}
	
	public String getIdc(){
		return Idc;
	}
	
	public String getPhone(){
		return Phone;
	}
	
	public String getTname(){
		return Tname;
	}
	
	public void setId(String Id){
		this.Id = Id;
	}
	
	public void setIdc(String Idc){
		this.Idc = Idc;
	}
	
	public void setPhone(String Phone){
		this.Phone = Phone;
	}
	
	public void setTname(String Tname){
		this.Tname = Tname;
	}
}
