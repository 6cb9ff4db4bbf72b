// Replacement backend for the app (stand-in for the real server): AppNGFE-* (NG/FE staff rating: branches, subcontractors, members, questions, submit).
package backend;

import backend.Store.*;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppNGFE extends Module {
    AppNGFE(Store s) {
        super(s);
    }

    /** Branch companies: JsonBranchData [{Id, Name}]. */
    Out getCompany(Req r, User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Company c : s.seed.companies) {
            out.add(obj("Id", c.Id, "Name", c.Name));
        }
        return ok(r, out);
    }

    /** Subcontractors of branch cid: JsonUnitData [{Id, Name}]. */
    Out getSubcontractor(Req r, User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Sub u : s.seed.subcontractors) {
            if (u.Cid.equals(r.get("cid"))) {
                out.add(obj("Id", u.Id, "Name", u.Name));
            }
        }
        return ok(r, out);
    }

    /** 0 no failed item of that risk level in the latest rating, 1 all improved, 2 still improving. */
    static int risk(Rec last, String level) {
        int state = 0;
        if (last != null) {
            for (Ans a : last.failed()) {
                if (a.Level.equals(level)) {
                    state = Math.max(state, a.Submit_Status.equals("3") || last.Status.equals("4") ? 1 : 2);
                }
            }
        }
        return state;
    }

    /** JsonMemberInfo: the staff data plus the latest rating (Has, Ngfe_id, Has_score, High/Mid/Low). */
    Map<String, Object> member(User u, Member m) {
        Rec last = s.lastNgfe(u.Id);
        return obj("Id", u.Id, "Tname", u.Tname, "Idc", u.Idc, "Phone", u.Phone, "Sex", u.Sex, "Cid", u.Cid,
                "Company", s.companyName(u.Cid), "Position", u.Position, "Up_lead", s.name(u.Up_lead), "Face", u.Face,
                "Ty", "2".equals(u.ty) ? 2 : 1, "Has", last == null ? 0 : 1, "Ngfe_id", last == null ? "" : last.Id,
                "Has_score", last == null ? 0 : AppTop.score(last.p.get("score")), "Last_year_score", m.Last_year_score,
                "High", risk(last, "3"), "Mid", risk(last, "2"), "Low", risk(last, "1"));
    }

    /** Members of branch cid: ty 1 own staff, 2 subcontractor staff (of sid when given); by name. */
    Out getMemberList(Req r, User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Member m : s.seed.members) {
            User u = s.user(m.Id);
            if (u != null && (!r.has("cid") || r.get("cid").equals(u.Cid)) && (!r.has("ty") || r.get("ty").equals(u.ty))
                    && (!r.has("sid") || "1".equals(r.get("ty")) || r.get("sid").equals(u.Sid)) && like(u.Tname, r.get("name"))) {
                out.add(member(u, m));
            }
        }
        return ok(r, out);
    }

    /** The rated member pid's area, branch and projects: JsonMyProjectInfo {Area, Company, List (null when none)}. */
    Out getMyProject(Req r, User me) {
        User u = s.user(r.get("pid"));
        if (u == null) {
            return missing(r);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Project p : s.projectsOf(u.Id)) {
            list.add(obj("Id", p.Id, "Name", p.Name, "Address", p.Address, "Ladder_ty", p.Ladder_ty));
        }
        return ok(r, obj("Area", s.areaName(u.Cid), "Company", s.companyName(u.Cid), "List", list.isEmpty() ? null : list));
    }

    /** JsonCarefulInfo {Id, Version, Content, Addtime, Day_h, Day_m, Day_l, Matters_attention, Assessment_attention}. */
    Out getNGFEQuestion(Req r, User me) {
        JsonObject q = s.seed.questions.getAsJsonObject("ngfe");
        return ok(r, obj("Id", str(q, "Id"), "Version", str(q, "Version"), "Content", str(q, r.en() ? "Content_en" : "Content"),
                "Addtime", str(q, "Addtime"), "Day_h", str(q, "Day_h"), "Day_m", str(q, "Day_m"), "Day_l", str(q, "Day_l"),
                "Matters_attention", tree("ngfe", "Matters_attention", r), "Assessment_attention", tree("ngfe", "Assessment_attention", r)));
    }

    /** Opens a rating of member tid at project_id; failed items go to that member. data = l_id. */
    Out upNGFEbe(Req r, User me) {
        if (s.user(r.get("tid")) == null) {
            return fail(r.t("请选择被评估人", "Choose the person"));
        }
        String modtime = "";
        for (String k : new String[]{"mod_time_1", "mod_time_2", "mod_time_3"}) {
            if (r.has(k) && (modtime.isEmpty() || r.get(k).compareTo(modtime) < 0)) {
                modtime = r.get(k);
            }
        }
        return begin(r, me, "ngfe", r.get("tid"), r.get("project_id"), modtime);
    }

    @Open
    Out upNGFEed(Req r, User me) {
        return item(r, me, "ngfe");
    }

    @Open
    Out getAssessmentHtml(Req r, User me) {
        JsonObject q = s.seed.questions.getAsJsonObject("ngfe");
        return page(r.t("NG/FE评估说明", "About NG/FE ratings"),
                p(r.t("资格验核（注意事项）须全部作答；安全绩效 = 无不合格项的评估大项数 ÷ 评估大项总数。",
                        "All qualification checks must be answered; safety performance = assessment sections without a failed item / all sections.")),
                p(r.t("不合格项按风险分级限期改进：高 " + str(q, "Day_h") + " 天，中 " + str(q, "Day_m") + " 天，低 " + str(q, "Day_l") + " 天。",
                        "Failed items must be fixed within: high " + str(q, "Day_h") + " days, medium " + str(q, "Day_m")
                                + " days, low " + str(q, "Day_l") + " days.")),
                AppSafetyIns.levels(r, q.getAsJsonArray("Assessment_attention")));
    }
}
