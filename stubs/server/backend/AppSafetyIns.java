// Replacement backend for the app (stand-in for the real server): AppSafetyIns-* (safety inspection: questions, areas, companies, projects, submit).
package backend;

import backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AppSafetyIns extends Module {
    AppSafetyIns(Store s) {
        super(s);
    }

    /** JsonPatrolQuestionContent {Id, Question_1..Question_4}. */
    Out getQuestion(Req r, User me) {
        return ok(r, obj("Id", s.seed.questions.getAsJsonObject("inspection").get("Id").getAsInt(),
                "Question_1", tree("inspection", "Question_1", r), "Question_2", tree("inspection", "Question_2", r),
                "Question_3", tree("inspection", "Question_3", r), "Question_4", tree("inspection", "Question_4", r)));
    }

    /** Regions with their cities: [{Id, Name, Pid, Sub:[{Id, Name, Pid}]}]. */
    Out getMyArea(Req r, User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Area a : s.seed.areas) {
            if (a.Pid.equals("0")) {
                List<Map<String, Object>> sub = new ArrayList<>();
                for (Area c : s.seed.areas) {
                    if (c.Pid.equals(a.Id)) {
                        sub.add(obj("Id", c.Id, "Name", c.Name, "Pid", c.Pid));
                    }
                }
                out.add(obj("Id", a.Id, "Name", a.Name, "Pid", a.Pid, "Sub", sub));
            }
        }
        return ok(r, out);
    }

    /** Branch companies of a city (or of all cities of a region): [{Id, Name, Pid}]. */
    Out getCompanyList(Req r, User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Company c : s.seed.companies) {
            Area city = s.area(c.Pid);
            if (c.Pid.equals(r.get("aid")) || (city != null && city.Pid.equals(r.get("aid")))) {
                out.add(obj("Id", c.Id, "Name", c.Name, "Pid", c.Pid));
            }
        }
        return ok(r, out);
    }

    /**
     * JsonSafeProject list of a company by work type (ty), elevator type (mode) and name; null when none matches.
     * Subcontractor: the subcontractors working on it with their team leaders (Team); Work "1" when only own staff work there.
     */
    Out getProject(Req r, User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Project p : s.seed.projects) {
            if (p.Cid.equals(r.get("cid")) && (!r.has("ty") || r.get("ty").equals(p.Ty))
                    && (!r.has("mode") || r.get("mode").equals(p.Ladder_ty)) && like(p.Name, r.get("name"))) {
                Map<String, List<Map<String, Object>>> bySub = new LinkedHashMap<>();
                for (Team t : p.Teams) {
                    User leader = s.user(t.Leader);
                    if (!t.Sid.isEmpty() && leader != null) {
                        bySub.computeIfAbsent(t.Sid, k -> new ArrayList<>()).add(person(leader));
                    }
                }
                List<Map<String, Object>> subs = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : bySub.entrySet()) {
                    subs.add(obj("Id", e.getKey(), "Name", s.subName(e.getKey()), "Team", e.getValue()));
                }
                User m = s.user(p.Manager);
                out.add(obj("Id", p.Id, "Project_name", p.Name, "Project_person", m == null ? "" : m.Tname,
                        "Project_phone", m == null ? "" : m.Phone, "Address", p.Address, "Work", subs.isEmpty() ? "1" : "0",
                        "Subcontractor", subs));
            }
        }
        return ok(r, out.isEmpty() ? null : out);
    }

    /** Maintenance staff by kind (ty 1 own, 2 subcontractor) and name: PERS. */
    Out getFixPerson(Req r, User me) {
        return ok(r, persons(r.get("ty"), r.get("name")));
    }

    /** Opens an inspection of project pid; failed items go to mod_uid. data = l_id. */
    Out upSafetyInsbe(Req r, User me) {
        if (s.project(r.get("pid")) == null) {
            return fail(r.t("请选择项目", "Choose a project"));
        }
        return begin(r, me, "ins", r.get("mod_uid"), r.get("pid"), r.get("modtime"));
    }

    @Open
    Out upSafetyInsed(Req r, User me) {
        return item(r, me, "ins");
    }

    /** How an inspection is scored, from the question list. */
    @Open
    Out getAssessmentHtml(Req r, User me) {
        JsonObject set = s.seed.questions.getAsJsonObject("inspection");
        StringBuilder b = new StringBuilder();
        b.append(p(r.t("得分 = 合格项分值之和 ÷ (合格项 + 不合格项)分值之和 × 100；不适用项不计分。每项分值按风险等级取 Score[高, 中, 低]。",
                "Score = sum of the points of passed items / sum of the points of passed and failed items x 100; n/a items don't count. "
                        + "An item's points are Score[high, medium, low] by its risk level.")));
        b.append(p(r.t("标记为 NO GO 的项目不合格时须停工整改。", "A failed NO GO item stops the work until it is fixed.")));
        for (String part : new String[]{"Question_1", "Question_2", "Question_3", "Question_4"}) {
            b.append(levels(r, set.getAsJsonArray(part)));
        }
        return page(r.t("安全检查评分说明", "How inspections are scored"), b.toString());
    }

    /** A table of a question tree's items with risk level, points and NO GO flag. */
    static String levels(Req r, JsonArray tree) {
        List<String[]> rows = new ArrayList<>();
        if (tree != null) {
            for (JsonElement main : tree) {
                for (JsonObject item : Store.items(arrayOf(main))) {
                    JsonArray sc = item.getAsJsonArray("Score");
                    int lv = item.has("Level") ? item.get("Level").getAsInt() : 1;
                    String pts = sc == null || sc.size() < 3 ? "" : sc.get(3 - Math.max(1, Math.min(3, lv))).getAsString();
                    rows.add(new String[]{str(main.getAsJsonObject(), "Main_title"), str(item, "Name"),
                            AppSelect.levelName(r, String.valueOf(lv)), pts, "1".equals(str(item, "Nogo")) ? "NO GO" : ""});
                }
            }
        }
        return table(r, new String[]{r.t("大项", "Section"), r.t("检查项", "Item"), r.t("风险", "Risk"), r.t("分值", "Points"),
                "NO GO"}, rows);
    }

    static JsonArray arrayOf(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }
}
