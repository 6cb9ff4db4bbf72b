/*
 * Mutable record of seven strings and two lists of JsonPatrolQuestion, set and read only through
 * plain accessors with no validation. No field has an initializer, so every getter returns null
 * until its setter runs. The list setters keep the caller's list, so later changes to that list
 * show through the getters.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonCarefulInfo {
    private String Addtime;
    private List<JsonPatrolQuestion> Assessment_attention;
    private String Content;
    /**
     * Day_h, Day_l and Day_m are Strings, so any arithmetic on them needs parsing by the caller,
     * which must also allow for null.
     */
    private String Day_h;
    private String Day_l;
    private String Day_m;
    private String Id;
    private List<JsonPatrolQuestion> Matters_attention;
    private String Version;

    public String getAddtime() {
        return this.Addtime;
    }

    public List<JsonPatrolQuestion> getAssessment_attention() {
        return this.Assessment_attention;
    }

    public String getContent() {
        return this.Content;
    }

    public String getDay_h() {
        return this.Day_h;
    }

    public String getDay_l() {
        return this.Day_l;
    }

    public String getDay_m() {
        return this.Day_m;
    }

    public String getId() {
        return this.Id;
    }

    public List<JsonPatrolQuestion> getMatters_attention() {
        return this.Matters_attention;
    }

    public String getVersion() {
        return this.Version;
    }

    public void setAddtime(String Addtime) {
        this.Addtime = Addtime;
    }

    /**
     * Stores the list reference as given; null and empty lists are both kept unchanged, unlike the
     * empty-to-null rule in JsonAnswerItem.
     */
    public void setAssessment_attention(List<JsonPatrolQuestion> Assessment_attention) {
        this.Assessment_attention = Assessment_attention;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setDay_h(String Day_h) {
        this.Day_h = Day_h;
    }

    public void setDay_l(String Day_l) {
        this.Day_l = Day_l;
    }

    public void setDay_m(String Day_m) {
        this.Day_m = Day_m;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setMatters_attention(List<JsonPatrolQuestion> Matters_attention) {
        this.Matters_attention = Matters_attention;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }
}
