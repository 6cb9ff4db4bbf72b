// Replacement backend for the app (stand-in for the real server): AppSelect-* query pages and the project map data.
package backend;

import backend.Store.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppSelect extends Module {
    AppSelect(Store s) {
        super(s);
    }

    static String kindName(Req r, String kind) {
        switch (kind) {
            case "ins": return r.t("安全检查", "Safety inspection");
            case "sp": return r.t("安全巡视", "Safety patrol");
            case "pat": return r.t("巡视观察", "Patrol observation");
            default: return r.t("NG/FE评估", "NG/FE rating");
        }
    }

    static String statusName(Req r, String status) {
        switch (status) {
            case "1": return r.t("待改进", "To improve");
            case "2": return r.t("已提交改进", "Improvement submitted");
            case "3": return r.t("已退回", "Returned");
            default: return r.t("已关闭", "Closed");
        }
    }

    static String workName(Req r, String ty) {
        switch (nz(ty)) {
            case "1": return r.t("安装", "Installation");
            case "2": return r.t("维保", "Maintenance");
            case "3": return r.t("大修改造", "Major repair");
            default: return "";
        }
    }

    static String levelName(Req r, String level) {
        switch (nz(level)) {
            case "3": return r.t("高", "High");
            case "2": return r.t("中", "Medium");
            case "1": return r.t("低", "Low");
            default: return "";
        }
    }

    /** Personnel qualifications: staff with their completed safety education levels and latest rating. */
    Out aptitude(Req r, User me) {
        List<String[]> rows = new ArrayList<>();
        for (User u : s.seed.users) {
            StringBuilder levels = new StringBuilder();
            for (Training t : s.seed.trainings) {
                if (t.done && t.Idc.equals(u.Idc)) {
                    levels.append(levels.length() > 0 ? "," : "").append(t.Level);
                }
            }
            Rec rating = s.lastNgfe(u.Id);
            rows.add(new String[]{u.Tname, u.Position, s.companyName(u.Cid), s.subName(u.Sid), levels.toString(),
                    rating == null ? "" : nz(rating.p.get("score"))});
        }
        return page(r.t("资质查询", "Qualifications"), table(r, new String[]{r.t("姓名", "Name"), r.t("职位", "Position"),
                r.t("分公司", "Branch"), r.t("分包商", "Subcontractor"), r.t("已完成教育级别", "Education levels done"),
                r.t("最近评估", "Last rating")}, rows));
    }

    String[] recRow(Req r, Rec rec) {
        return new String[]{rec.Addtime, s.projectName(rec.projectId), s.name(rec.uid), s.name(rec.assignee),
                nz(rec.p.get("score")), String.valueOf(rec.failed().size()), statusName(r, rec.Status)};
    }

    String[] recHead(Req r) {
        return new String[]{r.t("时间", "Time"), r.t("项目", "Project"), r.t("检查人", "Inspector"), r.t("整改人", "Assignee"),
                r.t("得分", "Score"), r.t("问题数", "Issues"), r.t("状态", "Status")};
    }

    /** Submitted safety inspections. */
    Out table(Req r, User me) {
        List<String[]> rows = new ArrayList<>();
        for (Rec rec : s.recs("ins")) {
            rows.add(recRow(r, rec));
        }
        return page(r.t("检查查询", "Inspections"), table(r, recHead(r), rows));
    }

    /** Submitted unsafe-event reports. */
    Out ue(Req r, User me) {
        List<String[]> rows = new ArrayList<>();
        for (Ue u : s.ues.values()) {
            rows.add(0, new String[]{u.p.get("addtime"), u.p.get("event_type"), u.p.get("event_place"), u.p.get("party"),
                    s.name(u.uid), s.name(u.assignee), statusName(r, u.Status)});
        }
        return page(r.t("UE查询", "UE reports"), table(r, new String[]{r.t("时间", "Time"), r.t("事件类型", "Type"),
                r.t("地点", "Place"), r.t("当事人", "Party"), r.t("报告人", "Reporter"), r.t("处理人", "Assignee"),
                r.t("状态", "Status")}, rows));
    }

    /** Projects with their place; each links to the JS navigation hook nisearch.search(lat, lng). */
    Out ei(Req r, User me) {
        StringBuilder b = new StringBuilder("<ul>");
        for (Project p : s.seed.projects) {
            String[] ll = p.Lat_lng.split(",");
            b.append("<li>").append(esc(p.Name + " (" + workName(r, p.Ty) + ") " + p.Address)).append(" <a href=\"javascript:nisearch.search(")
                    .append(ll.length > 1 ? ll[1] : "0").append(",").append(ll[0]).append(")\">").append(r.t("导航", "Navigate")).append("</a></li>");
        }
        return page(r.t("项目查询", "Projects"), b.append("</ul>").toString());
    }

    /** One NG/FE rating (id = the record's id). */
    @Open
    Out ngfe_info(Req r, User me) {
        Rec rec = s.recs.get(r.get("id"));
        if (rec == null || !rec.kind.equals("ngfe")) {
            return page(r.t("评估详情", "Rating"), p(r.t("暂无评估记录", "No rating")));
        }
        List<String[]> rows = new ArrayList<>();
        for (Ans a : rec.items.values()) {
            rows.add(new String[]{a.Q_title, a.Answer.equals("1") ? r.t("合格", "Pass") : a.Answer.equals("2") ? r.t("不合格", "Fail") : r.t("不适用", "N/A"),
                    levelName(r, a.Level), a.Evidence, a.Answer.equals("2") ? (a.Submit_Status.equals("3") ? r.t("已改进", "Improved") : r.t("改进中", "Improving")) : ""});
        }
        return page(r.t("评估详情", "Rating"),
                p(r.t("被评估人：", "Rated: ") + s.name(rec.assignee) + "  " + r.t("评估人：", "By: ") + s.name(rec.uid)),
                p(r.t("项目：", "Project: ") + s.projectName(rec.projectId) + "  " + r.t("时间：", "Date: ") + rec.Addtime),
                p(r.t("安全绩效：", "Safety performance: ") + nz(rec.p.get("score"))),
                table(r, new String[]{r.t("项目", "Item"), r.t("结果", "Result"), r.t("风险", "Risk"), r.t("证据", "Evidence"),
                        r.t("改进", "Improvement")}, rows));
    }

    /** A member's NG/FE scores over time (id = the member's user id): each rating, oldest first, with the change from the one before. */
    @Open
    Out ngfe_trend(Req r, User me) {
        User u = s.user(r.get("id"));
        if (u == null) {
            return page(r.t("评分趋势", "Score trend"), p(r.t("人员不存在", "No such person")));
        }
        String lastYear = "";
        for (Member m : s.seed.members) {
            if (m.Id.equals(u.Id)) {
                lastYear = String.format("%.2f%%", m.Last_year_score);
            }
        }
        List<String[]> rows = new ArrayList<>();
        String before = null;
        List<Rec> ratings = s.recs("ngfe"); // newest first
        for (int i = ratings.size() - 1; i >= 0; i--) {
            Rec rec = ratings.get(i);
            if (rec.assignee.equals(u.Id)) {
                String score = nz(rec.p.get("score"));
                String change = before == null ? "" : String.format("%+.2f", AppTop.score(score) - AppTop.score(before));
                rows.add(new String[]{rec.Addtime, s.projectName(rec.projectId), s.name(rec.uid), score, change,
                        String.valueOf(rec.failed().size())});
                before = score;
            }
        }
        return page(u.Tname + " " + r.t("评分趋势", "Score trend"), p(r.t("去年得分：", "Last year: ") + lastYear),
                table(r, new String[]{r.t("时间", "Date"), r.t("项目", "Project"), r.t("评估人", "By"), r.t("安全绩效", "Safety performance"),
                        r.t("变化", "Change"), r.t("不合格项", "Failed items")}, rows));
    }

    /** A person's safety education record (name, idc), with the JS hook home.myedu() to the user's education tasks. */
    @Open
    Out aqtitude_query2(Req r, User me) {
        List<String[]> rows = new ArrayList<>();
        for (Training t : s.seed.trainings) {
            if (t.Idc.equals(r.get("idc")) || (!r.has("idc") && t.Tname.equals(r.get("name")))) {
                rows.add(new String[]{t.Tname, String.valueOf(t.Level), t.done ? t.doneTime : t.Time, t.done ? r.t("已完成", "Done") : r.t("未完成", "Open")});
            }
        }
        return page(r.t("培训记录", "Training record"), p(r.get("name")),
                table(r, new String[]{r.t("姓名", "Name"), r.t("级别", "Level"), r.t("时间", "Date"), r.t("状态", "Status")}, rows),
                link("javascript:home.myedu()", r.t("三级安全教育任务", "My safety education tasks")));
    }

    /** JsonMakerInfo of the projects, by type (ty) and name; Check_nums counts their inspections. */
    Out getMyProject(Req r, User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Project p : s.seed.projects) {
            if ((!r.has("ty") || r.get("ty").equals(p.Ty)) && like(p.Name, r.get("name"))) {
                User m = s.user(p.Manager);
                Company c = s.company(p.Cid);
                Area city = c == null ? null : s.area(c.Pid);
                int checks = 0;
                for (Rec rec : s.recs("ins")) {
                    checks += rec.projectId.equals(p.Id) ? 1 : 0;
                }
                out.add(obj("Id", p.Id, "Name", p.Name, "Address", p.Address, "Ty", p.Ty, "Lat_lng", p.Lat_lng,
                        "Area_id", city == null ? "" : city.Id, "Area_name", s.areaName(p.Cid), "Company_id", p.Cid,
                        "Company_name", s.companyName(p.Cid), "Cid", p.Cid, "Ladder_ty", p.Ladder_ty,
                        "Manager_uid", p.Manager, "Manager_tname", m == null ? "" : m.Tname, "Manager_phone", m == null ? "" : m.Phone,
                        "Manager_idc", m == null ? "" : m.Idc, "Check_nums", checks,
                        "Mtg_h5", "AppSelect-mtg_h5/" + p.Id, "Ins_h5", "AppSelect-ins_h5/" + p.Id));
            }
        }
        return ok(r, out);
    }

    /** A project's pre-shift meetings (Mtg_h5 = AppSelect-mtg_h5/&lt;project id&gt;). */
    @Open
    Out mtg_h5(Req r, User me) {
        Project p = s.project(r.args.isEmpty() ? r.get("id") : r.args.get(0));
        if (p == null) {
            return page(r.t("班前会", "Pre-shift meetings"), p(r.t("项目不存在", "No such project")));
        }
        List<String[]> rows = new ArrayList<>();
        for (Mtg m : s.mtgs) {
            if (m.pid.equals(p.Id)) {
                StringBuilder names = new StringBuilder();
                for (int i = 1; m.p.containsKey("name_" + i); i++) {
                    names.append(i > 1 ? "," : "").append(m.p.get("name_" + i));
                }
                rows.add(0, new String[]{m.p.get("addtime"), s.name(m.uid), s.name(m.p.get("tid")),
                        "0".equals(m.p.get("status")) ? "NO GO" : r.t("施工", "Working"), names.toString(),
                        nz("0".equals(m.p.get("status")) ? m.p.get("nogo_content") : m.p.get("evidence_content"))});
            }
        }
        return page(p.Name + " " + r.t("班前会", "Pre-shift meetings"), p(p.Address),
                table(r, new String[]{r.t("日期", "Date"), r.t("提交人", "By"), r.t("班组长", "Team leader"), r.t("状态", "Status"),
                        r.t("参会人员", "Attendees"), r.t("说明", "Notes")}, rows));
    }

    /** A project's safety inspections (Ins_h5 = AppSelect-ins_h5/&lt;project id&gt;). */
    @Open
    Out ins_h5(Req r, User me) {
        Project p = s.project(r.args.isEmpty() ? r.get("id") : r.args.get(0));
        if (p == null) {
            return page(r.t("安全检查", "Inspections"), p(r.t("项目不存在", "No such project")));
        }
        List<String[]> rows = new ArrayList<>();
        for (Rec rec : s.recs("ins")) {
            if (rec.projectId.equals(p.Id)) {
                rows.add(recRow(r, rec));
            }
        }
        return page(p.Name + " " + r.t("安全检查", "Inspections"), p(p.Address), table(r, recHead(r), rows));
    }
}
