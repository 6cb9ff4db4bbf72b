/*
 * Holds one version of the question set: Question starts empty, while Question_1 to Question_4
 * stay null until assigned.
 */
package com.example.xunda.model;

import java.util.ArrayList;
import java.util.List;

public class JsonPatrolQuestionContent {
    public int Id;
    public String Version;
    public List<JsonPatrolQuestion> Question = new ArrayList<JsonPatrolQuestion>();
    public String Content;
    public String Addtime;

    /**
     * These four lists have no initialiser, so unlike Question they must be null-checked before
     * use.
     */
    public List<JsonPatrolQuestion> Question_1;
    public List<JsonPatrolQuestion> Question_2;
    public List<JsonPatrolQuestion> Question_3;
    public List<JsonPatrolQuestion> Question_4;
}
