// Replacement backend for the app (stand-in for the real server): AppPatrol-* (patrol observation: questions, persons, sites, submit).
package backend;

import backend.Store.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppPatrol extends Module {
    AppPatrol(Store s) {
        super(s);
    }

    /** {Id, Question}. */
    Out getPatrolQuestion(Req r, User me) {
        return ok(r, obj("Id", s.seed.questions.getAsJsonObject("observe").get("Id").getAsInt(), "Question", tree("observe", "Question", r)));
    }

    /** The observed person by name: [{Id, Tname, Idc, Area, Cid, Company}]. */
    Out getPersonList(Req r, User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : s.seed.users) {
            if (like(u.Tname, r.get("name"))) {
                out.add(obj("Id", u.Id, "Tname", u.Tname, "Idc", u.Idc, "Area", s.areaName(u.Cid), "Cid", u.Cid,
                        "Company", s.companyName(u.Cid)));
            }
        }
        return ok(r, out);
    }

    /** The sites (projects) person pid works on, by name: SITE. */
    Out getProjectList(Req r, User me) {
        return ok(r, sites(r.get("pid"), r.get("name")));
    }

    /** Opens an observation of person patrol_pid at project project_id; failed items go to that person. data = l_id. */
    Out upPatrolbe(Req r, User me) {
        if (s.user(r.get("patrol_pid")) == null) {
            return fail(r.t("请选择巡视对象", "Choose the person"));
        }
        return begin(r, me, "pat", r.get("patrol_pid"), r.get("project_id"), r.get("modtime"));
    }

    @Open
    Out upPatroled(Req r, User me) {
        return item(r, me, "pat");
    }

    @Open
    Out getAssessmentHtml(Req r, User me) {
        return page(r.t("巡视观察说明", "About patrol observations"),
                p(r.t("逐项观察并判定合格 / 不合格 / 不适用；有不合格项时须填写评价。不合格项交由被观察人员改进后关闭。",
                        "Observe each item and mark pass / fail / n/a; any failed item needs a remark. "
                                + "The observed person closes the failed items once improved.")),
                AppSafetyIns.levels(r, s.seed.questions.getAsJsonObject("observe").getAsJsonArray("Question")));
    }
}
