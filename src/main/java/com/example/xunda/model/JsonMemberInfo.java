/*
 * Mutable record used as the element type of the JsonMemberData list, with thirty-six fields, each
 * reached only through a plain getter and setter that stores the value as given. Most fields are
 * Strings; Has, High, Low, Mid and Ty are ints, and Has_score and Last_year_score are doubles.
 * Those numeric fields read back as 0 or 0.0 when never set, while String fields read back as
 * null. Nothing is copied, trimmed or validated on the way in or out.
 */
package com.example.xunda.model;

public class JsonMemberInfo {
    private String Address;
    private String Area;
    private String Branch;
    private String Branch_text;
    private String Cid;
    private String Company;
    private String Email;
    private String Face;
    /**
     * Has is an int, so it cannot express a missing value: a never-set field and an explicit 0
     * read back the same.
     */
    private int Has;
    /**
     * Has_score and Last_year_score are doubles, so values like 0.1 are stored in binary and may
     * print with extra digits unless formatted.
     */
    private double Has_score;
    /**
     * High, Low and Mid are ints that share the same default of 0; no rule here ties them to each
     * other or to Has.
     */
    private int High;
    private String Id;
    private String Idc;
    /**
     * Is_teamer, Isno and Isshow are Strings rather than booleans, so any test on them compares
     * text and must allow for null.
     */
    private String Is_teamer;
    private String Isno;
    private String Isshow;
    /**
     * Last_time, Regtime and Uptime are stored as raw Strings; no date parsing or time zone
     * handling happens in this class.
     */
    private String Last_time;
    private double Last_year_score;
    private int Low;
    private int Mid;
    private String Ngfe_id;
    private String No;
    private String Phone;
    private String Position;
    private String Push_id;
    private String Pwd;
    private String QQ;
    private String Regip;
    private String Regtime;
    private String Role;
    private String Sex;
    /**
     * Tname has getTname and setTname here, whereas JsonCallNameInfo exposes its Tname field
     * through getName and setName.
     */
    private String Tname;
    /**
     * Ty is an int here but a String in JsonMakerInfo; code moving a value between the two must
     * convert it.
     */
    private int Ty;
    /**
     * Up_lead and Up_lead_name are two separate Strings; setting one leaves the other unchanged,
     * so callers must keep them in step themselves.
     */
    private String Up_lead;
    private String Up_lead_name;
    private String Uptime;

    public String getAddress() {
        return this.Address;
    }

    public String getArea() {
        return this.Area;
    }

    public String getBranch() {
        return this.Branch;
    }

    public String getBranch_text() {
        return this.Branch_text;
    }

    public String getCid() {
        return this.Cid;
    }

    public String getCompany() {
        return this.Company;
    }

    public String getEmail() {
        return this.Email;
    }

    public String getFace() {
        return this.Face;
    }

    public int getHas() {
        return this.Has;
    }

    public double getHas_score() {
        return this.Has_score;
    }

    public int getHigh() {
        return this.High;
    }

    public String getId() {
        return this.Id;
    }

    public String getIdc() {
        return this.Idc;
    }

    public String getIs_teamer() {
        return this.Is_teamer;
    }

    public String getIsno() {
        return this.Isno;
    }

    public String getIsshow() {
        return this.Isshow;
    }

    public String getLast_time() {
        return this.Last_time;
    }

    public double getLast_year_score() {
        return this.Last_year_score;
    }

    public int getLow() {
        return this.Low;
    }

    public int getMid() {
        return this.Mid;
    }

    public String getNgfe_id() {
        return this.Ngfe_id;
    }

    public String getNo() {
        return this.No;
    }

    public String getPhone() {
        return this.Phone;
    }

    public String getPosition() {
        return this.Position;
    }

    public String getPush_id() {
        return this.Push_id;
    }

    public String getPwd() {
        return this.Pwd;
    }

    public String getQQ() {
        return this.QQ;
    }

    public String getRegip() {
        return this.Regip;
    }

    public String getRegtime() {
        return this.Regtime;
    }

    public String getRole() {
        return this.Role;
    }

    public String getSex() {
        return this.Sex;
    }

    public String getTname() {
        return this.Tname;
    }

    public int getTy() {
        return this.Ty;
    }

    public String getUp_lead() {
        return this.Up_lead;
    }

    public String getUp_lead_name() {
        return this.Up_lead_name;
    }

    public String getUptime() {
        return this.Uptime;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public void setBranch(String Branch) {
        this.Branch = Branch;
    }

    public void setBranch_text(String Branch_text) {
        this.Branch_text = Branch_text;
    }

    public void setCid(String Cid) {
        this.Cid = Cid;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setFace(String Face) {
        this.Face = Face;
    }

    /**
     * Accepts any int, negative included; nothing clamps or checks the value.
     */
    public void setHas(int Has) {
        this.Has = Has;
    }

    /**
     * Stores the double as given, including NaN or infinities; no rounding is applied.
     */
    public void setHas_score(double Has_score) {
        this.Has_score = Has_score;
    }

    public void setHigh(int High) {
        this.High = High;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setIdc(String Idc) {
        this.Idc = Idc;
    }

    public void setIs_teamer(String Is_teamer) {
        this.Is_teamer = Is_teamer;
    }

    public void setIsno(String Isno) {
        this.Isno = Isno;
    }

    public void setIsshow(String Isshow) {
        this.Isshow = Isshow;
    }

    public void setLast_time(String Last_time) {
        this.Last_time = Last_time;
    }

    public void setLast_year_score(double Last_year_score) {
        this.Last_year_score = Last_year_score;
    }

    public void setLow(int Low) {
        this.Low = Low;
    }

    public void setMid(int Mid) {
        this.Mid = Mid;
    }

    public void setNgfe_id(String Ngfe_id) {
        this.Ngfe_id = Ngfe_id;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public void setPush_id(String Push_id) {
        this.Push_id = Push_id;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public void setRegip(String Regip) {
        this.Regip = Regip;
    }

    public void setRegtime(String Regtime) {
        this.Regtime = Regtime;
    }

    public void setRole(String Role) {
        this.Role = Role;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public void setTname(String Tname) {
        this.Tname = Tname;
    }

    public void setTy(int Ty) {
        this.Ty = Ty;
    }

    public void setUp_lead(String Up_lead) {
        this.Up_lead = Up_lead;
    }

    public void setUp_lead_name(String Up_lead_name) {
        this.Up_lead_name = Up_lead_name;
    }

    public void setUptime(String Uptime) {
        this.Uptime = Uptime;
    }
}
