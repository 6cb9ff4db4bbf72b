/*
 * Mutable record used as the element type of the JsonMakerData list: seventeen String fields and
 * one int, each with a plain getter and setter that does no checking. It implements Serializable,
 * so whole instances can go through Java serialization. Every field is a String or an int, so none
 * needs extra handling to serialize.
 */
package com.example.xunda.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes it, and previously serialized instances then fail to read
 * back.
 */
public class JsonMakerInfo implements Serializable {
    private String Address;
    private String Area_id;
    private String Area_name;
    /**
     * Check_nums is the only numeric field; it defaults to 0 when never set, while every String
     * field defaults to null.
     */
    private int Check_nums;
    private String Cid;
    private String Company_id;
    private String Company_name;
    private String Id;
    /**
     * Ins_h5 and Mtg_h5 are plain Strings; nothing here checks their format.
     */
    private String Ins_h5;
    private String Ladder_ty;
    private String Lat_lng;
    private String Manager_idc;
    private String Manager_phone;
    private String Manager_tname;
    private String Manager_uid;
    private String Mtg_h5;
    private String Name;
    /**
     * Ty is a String here but an int in JsonMemberInfo, so values from the two types compare only
     * after converting one of them.
     */
    private String Ty;

    public String getAddress() {
        return this.Address;
    }

    public String getArea_id() {
        return this.Area_id;
    }

    public String getArea_name() {
        return this.Area_name;
    }

    public int getCheck_nums() {
        return this.Check_nums;
    }

    public String getCid() {
        return this.Cid;
    }

    public String getCompany_id() {
        return this.Company_id;
    }

    public String getCompany_name() {
        return this.Company_name;
    }

    public String getId() {
        return this.Id;
    }

    public String getIns_h5() {
        return this.Ins_h5;
    }

    public String getLadder_ty() {
        return this.Ladder_ty;
    }

    public String getLat_lng() {
        return this.Lat_lng;
    }

    public String getManager_idc() {
        return this.Manager_idc;
    }

    public String getManager_phone() {
        return this.Manager_phone;
    }

    public String getManager_tname() {
        return this.Manager_tname;
    }

    public String getManager_uid() {
        return this.Manager_uid;
    }

    public String getMtg_h5() {
        return this.Mtg_h5;
    }

    public String getName() {
        return this.Name;
    }

    public String getTy() {
        return this.Ty;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setArea_id(String Area_id) {
        this.Area_id = Area_id;
    }

    public void setArea_name(String Area_name) {
        this.Area_name = Area_name;
    }

    public void setCheck_nums(int Check_nums) {
        // Accepts any int, including negative values; no range is enforced.
        this.Check_nums = Check_nums;
    }

    public void setCid(String Cid) {
        this.Cid = Cid;
    }

    public void setCompany_id(String Company_id) {
        this.Company_id = Company_id;
    }

    public void setCompany_name(String Company_name) {
        this.Company_name = Company_name;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setIns_h5(String Ins_h5) {
        this.Ins_h5 = Ins_h5;
    }

    public void setLadder_ty(String Ladder_ty) {
        this.Ladder_ty = Ladder_ty;
    }

    public void setLat_lng(String Lat_lng) {
        this.Lat_lng = Lat_lng;
    }

    public void setManager_idc(String Manager_idc) {
        this.Manager_idc = Manager_idc;
    }

    public void setManager_phone(String Manager_phone) {
        this.Manager_phone = Manager_phone;
    }

    public void setManager_tname(String Manager_tname) {
        this.Manager_tname = Manager_tname;
    }

    public void setManager_uid(String Manager_uid) {
        this.Manager_uid = Manager_uid;
    }

    public void setMtg_h5(String Mtg_h5) {
        this.Mtg_h5 = Mtg_h5;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setTy(String Ty) {
        this.Ty = Ty;
    }
}
