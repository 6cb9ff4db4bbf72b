/*
 * Forms the middle level of the question tree; Item starts as an empty list, not null.
 */
package com.example.xunda.model;

import java.util.ArrayList;
import java.util.List;

public class JsonPatrolQuestionChildrenContent {
    public String Sub_title_explain;
    public String Sub_title;
    public List<JsonPatrolQuestionItem> Item = new ArrayList<JsonPatrolQuestionItem>();
}
