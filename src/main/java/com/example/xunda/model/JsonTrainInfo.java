/*
 * Groups JsonTrainList records into three lists, Level_1 to Level_3, beside a separate int Count.
 * Each list is null until its setter runs.
 */
package com.example.xunda.model;

import java.util.ArrayList;

public class JsonTrainInfo {
	/**
	 * Set on its own and not computed from the lists; lists of 2, 1 and 0 items can sit beside any
	 * Count, including the default 0.
	 */
	private int Count;
	private ArrayList<JsonTrainList> Level_1;
	private ArrayList<JsonTrainList> Level_2;
	private ArrayList<JsonTrainList> Level_3;
	
	public int getCount(){
		return Count;
	}
	
	public ArrayList<JsonTrainList> getLevel_1(){
		return Level_1;
	}
	
	public ArrayList<JsonTrainList> getLevel_2(){
		return Level_2;
	}
	
	public ArrayList<JsonTrainList> getLevel_3(){
		return Level_3;
	}
	
	public void setCount(int Count){
		this.Count = Count;
	}
	
	public void setLevel_1(ArrayList<JsonTrainList> Level_1){
		this.Level_1 = Level_1;
	}
	
	public void setLevel_2(ArrayList<JsonTrainList> Level_2){
		this.Level_2 = Level_2;
	}
	
	public void setLevel_3(ArrayList<JsonTrainList> Level_3){
		this.Level_3 = Level_3;
	}
}
