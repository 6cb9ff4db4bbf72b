/*
 * Mutable record of two strings and an ArrayList of JsonMyProjectList entries, the single data
 * object inside JsonMyProjectData.
 */
package com.example.xunda.model;

import java.util.ArrayList;

public class JsonMyProjectInfo {
    private String Area;
    private String Company;
    /**
     * The field is named List but typed ArrayList; setList keeps the caller's list object, so
     * changes to it show through getList.
     */
    private ArrayList<JsonMyProjectList> List;

    public String getArea() {
        return this.Area;
    }

    public String getCompany() {
        return this.Company;
    }

    public ArrayList<JsonMyProjectList> getList() {
        return this.List;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public void setList(ArrayList<JsonMyProjectList> List) {
        this.List =  List;
    }
}
