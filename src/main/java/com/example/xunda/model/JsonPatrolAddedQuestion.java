/*
 * Holds one extra question as two public fields; an unset ext_answer reads as 0.
 */
package com.example.xunda.model;

public class JsonPatrolAddedQuestion {
	public int ext_answer;
	public String ext_title;
}
