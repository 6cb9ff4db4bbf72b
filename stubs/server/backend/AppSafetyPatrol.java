// Replacement backend for the app (stand-in for the real server): AppSafetyPatrol-* (safety patrol: questions, persons, sites, submit).
package backend;

import backend.Store.*;

class AppSafetyPatrol extends Module {
    AppSafetyPatrol(Store s) {
        super(s);
    }

    /** {Id, Question}. */
    Out getSafetyPatrolQuestion(Req r, User me) {
        return ok(r, obj("Id", s.seed.questions.getAsJsonObject("patrol").get("Id").getAsInt(), "Question", tree("patrol", "Question", r)));
    }

    /** The patrolled person by kind (ty 1 own staff, 2 subcontractor) and name: PERS. */
    Out getPatrolPreson(Req r, User me) {
        return ok(r, persons(r.get("ty"), r.get("name")));
    }

    /** The sites (projects) person pid works on, by name: SITE. */
    Out getProjectList(Req r, User me) {
        return ok(r, sites(r.get("pid"), r.get("name")));
    }

    /** Opens a patrol of person patrol_pid at site place_id; failed items go to that person. data = l_id. */
    Out upSafetyPatrolbe(Req r, User me) {
        if (s.user(r.get("patrol_pid")) == null) {
            return fail(r.t("请选择巡视对象", "Choose the person"));
        }
        return begin(r, me, "sp", r.get("patrol_pid"), r.get("place_id"), r.get("modtime"));
    }

    @Open
    Out upSafetyPatroled(Req r, User me) {
        return item(r, me, "sp");
    }

    @Open
    Out getAssessmentHtml(Req r, User me) {
        return page(r.t("安全巡视说明", "About safety patrols"),
                p(r.t("逐项判定合格 / 不合格 / 不适用；不合格项须填写证据、整改措施和责任人，并选择整改期限，由被巡视人员整改，巡视人关闭。",
                        "Mark each item pass / fail / n/a. A failed item needs evidence, an action and a responsible person, and a deadline; "
                                + "the patrolled person fixes it and the patroller closes it.")),
                p(r.t("可追加问题，按风险（高 / 中 / 低）分级。", "Extra findings can be added, with a risk level (high / medium / low).")),
                AppSafetyIns.levels(r, s.seed.questions.getAsJsonObject("patrol").getAsJsonArray("Question")));
    }
}
