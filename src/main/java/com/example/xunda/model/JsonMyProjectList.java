/*
 * Mutable record of four strings, Address, Id, Ladder_ty and Name, each null until set and used as
 * the element type of JsonMyProjectInfo's list. The same four names appear as fields of
 * JsonMakerInfo, but no code here converts between the two types.
 */
package com.example.xunda.model;

public class JsonMyProjectList {
    private String Address;
    private String Id;
    private String Ladder_ty;
    private String Name;

    public String getAddress() {
        return this.Address;
    }

    public String getId() {
        return this.Id;
    }

    public String getLadder_ty() {
        return this.Ladder_ty;
    }

    public String getName() {
        return this.Name;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setLadder_ty(String Ladder_ty) {
        this.Ladder_ty = Ladder_ty;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
