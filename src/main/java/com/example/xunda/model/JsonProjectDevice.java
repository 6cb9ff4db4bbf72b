/*
 * Plain holder for one device record: five string fields, each read and written only through its
 * own getter and setter, with no checks or conversion.
 */
package com.example.xunda.model;

public class JsonProjectDevice {
	/**
	 * Every field starts as null and stays null until its setter runs.
	 */
	private String Floor;
	private String Id;
	private String Ladder_ty;
	private String No;
	private String Station;
	
	public String getFloor(){
		return Floor;
	}
	
	public String getId(){
		return Id;
	}
	
	public String getLadder_ty(){
		return Ladder_ty;
	}
	
	public String getNo(){
		return No;
	}
	
	public String getStation(){
		return Station;
	}
	
	public void setFloor(String Floor){
		this.Floor = Floor;
	}
	
	public void setId(String Id){
		this.Id = Id;
	}
	
	public void setLadder_ty(String Ladder_ty){
		this.Ladder_ty = Ladder_ty;
	}
	
	public void setNo(String No){
		this.No = No;
	}
	
	public void setStation(String Station){
		this.Station = Station;
	}
}
