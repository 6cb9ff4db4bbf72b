/*
 * Collects one observation record in public fields with no accessors, so callers read and write
 * them directly.
 */
package com.example.xunda.model;

import java.util.ArrayList;
import java.util.List;

public class JsonPatrolObserveData {
	public int patrol_id;
	public int question_count;
	public String question_id;
	public String site_id;
	public String site_name;
	public String tour_area;
	public String tour_business_type;
	public String tour_company;
	public String tour_id;
	public String tour_idc;
	public String tour_name;
	public String tour_remote_area;
	public String watch_area;
	public String watch_company;
	public String watch_name;
	/**
	 * Both lists start empty rather than null, so callers can add to them at once; question_count
	 * is not tied to their sizes.
	 */
	public List<JsonPatrolQuestion> patrolQuestions = new ArrayList<JsonPatrolQuestion>();
	public List<JsonPatrolAddedQuestion> patrolAddedQuestionList = new ArrayList<JsonPatrolAddedQuestion>();
	public String addtime;
	public String evaluate = null;
}
