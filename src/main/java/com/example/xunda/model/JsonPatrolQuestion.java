/*
 * Forms the top level of a three-level question tree: each question holds Sub groups, which in
 * turn hold Item entries.
 */
package com.example.xunda.model;

import java.util.ArrayList;
import java.util.List;

public class JsonPatrolQuestion {
    public String Main_title_explain;
    public String Main_title;
    public List<JsonPatrolQuestionChildrenContent> Sub = new ArrayList<JsonPatrolQuestionChildrenContent>();
}
