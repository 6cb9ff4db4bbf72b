/*
 * Mutable record of three strings, Id, Name and Pid, each null until set; the same type fills the
 * Sub list of JsonInnerAreaData and the data list of JsonCompanyData.
 */
package com.example.xunda.model;

public class JsonCompanyInfo {
    private String Id;
    private String Name;
    private String Pid;

    public String getId() {
        return this.Id;
    }

    public String getName() {
        return this.Name;
    }

    public String getPid() {
        return this.Pid;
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
}
