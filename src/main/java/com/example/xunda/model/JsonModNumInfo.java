/*
 * Mutable record of five Strings whose names end in _nums, each null until set; it is the single
 * data object of JsonModNumData.
 */
package com.example.xunda.model;

public class JsonModNumInfo {
    /**
     * Because these values are Strings, they need Integer.parseInt or similar before arithmetic,
     * and a null or non-numeric value makes that parsing throw.
     */
    private String aqjc_nums;
    private String aqxs_nums;
    private String ngfe_nums;
    private String ue_nums;
    private String xsgc_nums;

    public String getAqjc_nums() {
        return this.aqjc_nums;
    }

    public String getAqxs_nums() {
        return this.aqxs_nums;
    }

    public String getNgfe_nums() {
        return this.ngfe_nums;
    }

    public String getUe_nums() {
        return this.ue_nums;
    }

    public String getXsgc_nums() {
        return this.xsgc_nums;
    }

    public void setAqjc_nums(String aqjc_nums) {
        this.aqjc_nums = aqjc_nums;
    }

    public void setAqxs_nums(String aqxs_nums) {
        this.aqxs_nums = aqxs_nums;
    }

    public void setNgfe_nums(String ngfe_nums) {
        this.ngfe_nums = ngfe_nums;
    }

    public void setUe_nums(String ue_nums) {
        this.ue_nums = ue_nums;
    }

    public void setXsgc_nums(String xsgc_nums) {
        this.xsgc_nums = xsgc_nums;
    }
}
