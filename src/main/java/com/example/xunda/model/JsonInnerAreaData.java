/*
 * Mutable record with the same Id, Name and Pid strings as JsonCompanyInfo plus a Sub list of
 * JsonCompanyInfo. One JsonAreaData response therefore holds a two-level list: its data entries,
 * each with their own Sub entries.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonInnerAreaData {
    private String Id;
    private String Name;
    private String Pid;
    private List<JsonCompanyInfo> Sub;

    public String getId() {
        return this.Id;
    }

    public String getName() {
        return this.Name;
    }

    public String getPid() {
        return this.Pid;
    }

    public List<JsonCompanyInfo> getSub() {
        return this.Sub;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPid(String Pid) {
        this.Pid = Pid;
    }

    public void setSub(List<JsonCompanyInfo> Sub) {
        this.Sub = Sub;
    }
}
