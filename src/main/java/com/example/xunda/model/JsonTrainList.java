/*
 * Holds one record with Id, Idc, Tname, an int Level, eduTime and Time strings, plus a public
 * imagePath list that starts empty.
 */
package com.example.xunda.model;

import java.util.ArrayList;

public class JsonTrainList {
	private String eduTime;
	private String Id;
	private String Idc;
	/**
	 * An int defaulting to 0. JsonTrainInfo sorts records into Level_1 to Level_3 lists, but
	 * nothing here ties this value to the list a record sits in.
	 */
	private int Level;
	private String Time;
	private String Tname;
	/**
	 * Created empty, public and without accessors, so callers add entries directly.
	 */
	public ArrayList<String> imagePath = new ArrayList<String>();
	
	public String getEduTime(){
		return eduTime;
	}
	
	public String getId(){
		return Id;
	}
	
	public String getIdc(){
		return Idc;
	}
	
	public int getLevel(){
		return Level;
	}
	
	public String getTime(){
		return Time;
	}
	
	public String getTname(){
		return Tname;
	}
	
	public void setEduTime(String eduTime){
		this.eduTime = eduTime;
	}
	
	public void setId(String Id){
		this.Id = Id;
	}
	
	public void setIdc(String Idc){
		this.Idc = Idc;
	}
	
	public void setLevel(int Level){
		this.Level = Level;
	}
	
	public void setTime(String Time){
		this.Time = Time;
	}
	
	public void setTname(String Tname){
		this.Tname = Tname;
	}
}
