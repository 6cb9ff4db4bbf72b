/*
 * Mutable record of strings and string lists, filled through setters and read through getters with
 * no validation and no copying of the lists passed in. Pic and Submit_Pic start as empty lists
 * while ImagePath starts null, and the setters for Pic and Submit_Pic turn an empty list into
 * null. A list getter can therefore return an empty list, null, or the caller's own list,
 * depending on what was set last.
 */
package com.example.xunda.model;

import java.util.ArrayList;
import java.util.List;

public class JsonAnswerItem {
    private String Evidence;
    private String Id;
    /**
     * No initializer, so getImagePath returns null until setImagePath runs, and setImagePath
     * stores whatever is passed, including null or an empty list.
     */
    private List<String> ImagePath;
    private String Level;
    private String Mod;
    /**
     * getPic returns this empty list until setPic runs; after setPic with an empty list it returns
     * null instead.
     */
    private List<String> Pic = new ArrayList<>();
    private String Q_id;
    private String Q_title;
    private String Status;
    private String Submit_Back_info;
    private String Submit_Content;
    private String Submit_Id;
    private List<String> Submit_Pic = new ArrayList<>();
    private String Submit_Status;

    public String getEvidence() {
        return this.Evidence;
    }

    public String getId() {
        return this.Id;
    }

    public List<String> getImagePath() {
        return this.ImagePath;
    }

    public String getLevel() {
        return this.Level;
    }

    public String getMod() {
        return this.Mod;
    }

    public List<String> getPic() {
        return this.Pic;
    }

    public String getQ_id() {
        return this.Q_id;
    }

    public String getQ_title() {
        return this.Q_title;
    }

    public String getStatus() {
        return this.Status;
    }

    public String getSubmit_Back_info() {
        return this.Submit_Back_info;
    }

    public String getSubmit_Content() {
        return this.Submit_Content;
    }

    public String getSubmit_Id() {
        return this.Submit_Id;
    }

    public List<String> getSubmit_Pic() {
        return this.Submit_Pic;
    }

    public String getSubmit_Status() {
        return this.Submit_Status;
    }

    public void setEvidence(String Evidence) {
        this.Evidence = Evidence;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setImagePath(List<String> ImagePath) {
        this.ImagePath = ImagePath;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public void setMod(String Mod) {
        this.Mod = Mod;
    }

    public void setPic(List<String> Pic) {
        // An empty argument is stored as null: setPic(new ArrayList<>()) makes getPic return null.
        // A null argument is not accepted because isEmpty is called on it first.
        if (Pic.isEmpty()) {
            Pic = null;
            this.Pic = Pic;
            return;
        }
        this.Pic = Pic;
    }

    public void setQ_id(String Q_id) {
        this.Q_id = Q_id;
    }

    public void setQ_title(String Q_title) {
        this.Q_title = Q_title;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setSubmit_Back_info(String Submit_Back_info) {
        this.Submit_Back_info = Submit_Back_info;
    }

    public void setSubmit_Content(String Submit_Content) {
        this.Submit_Content = Submit_Content;
    }

    public void setSubmit_Id(String Submit_Id) {
        this.Submit_Id = Submit_Id;
    }

    public void setSubmit_Pic(List<String> Submit_Pic) {
        // Same rule as setPic: an empty list becomes null, and the argument must not be null.
        if (Submit_Pic.isEmpty()) {
            Submit_Pic = null;
            this.Submit_Pic = Submit_Pic;
            return;
        }
        this.Submit_Pic = Submit_Pic;
    }

    public void setSubmit_Status(String Submit_Status) {
        this.Submit_Status = Submit_Status;
    }
}
