/*
 * Holds one patrol record in public fields with no accessors. The constructor gives patrolQuestion
 * an empty list so items can be added at once. question_count is a separate int that does not
 * track that list's size.
 */
package com.example.xunda.model;

import java.util.ArrayList;
import java.util.List;

public class JsonSafePatrolData {
	public String place_name;
	public String patrol_id;
	public int specific_count;
	public String addtime;
	public String patrol_idc;
	public int ty;
	public String place_id;
	public String patrol_pid;
	public String Mod_time;
	public String patrol_name;
	public String age;
	public String elevator_exp_year;
	public String person;
	public List<JsonPatrolQuestion> patrolQuestion;
	public String evaluate;
	public int question_count;
	public String business_type;
	public String schindler_exp_year;
	
	public JsonSafePatrolData(){
		patrolQuestion = new ArrayList<JsonPatrolQuestion>();
	}
}
