/*
 * Holds one answerable question item in public fields; Select_arr and imagePath are created with
 * the item, while Score and the text fields start null.
 */
package com.example.xunda.model;

import com.example.xunda.widget.MaxLengthList;

public class JsonPatrolQuestionItem {
    public int Id;
    public String Name;
    public String Explain;
    public int Ty;
    public String Ty_name;
    public String[] Score;
    public JsonSelectArray Select_arr = new JsonSelectArray();
    public MaxLengthList<String> imagePath = new MaxLengthList<String>();
    public String person;
    public String evidence;
    public String remark;
    public String Nogo;
    public String improve_action;

    /**
     * A new item starts at 3 rather than at the int default of 0.
     */
    public int Level = 3;            // 1高 2中 3低
    public int answer;
}
