/*
 * Holds one notice's time, id and title; the id is an int, so an unset id reads as 0 while the two
 * strings read as null.
 */
package com.example.xunda.model;

public class JsonNoticeInfo {
    private String Add_time;
    private int Id;
    private String Title;

    public String getAdd_time() {
        return Add_time;
    }

    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setAdd_time(String add_time) {
        Add_time = add_time;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
