// Replacement backend for the app (stand-in for the real server): AppHandle-* (follow-up of failed items: improve, return, close).
package backend;

import backend.Store.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Improve side (ty=1, enter=1): records whose failed items were assigned to the user and wait for improvement (Status 1 or 3).
 * Close side (ty=2, enter=2): records the user raised that are not closed yet.
 * Kinds: ins = safety inspection (si_id), sp = safety patrol (sp_id), pat = patrol observation (pid), ngfe = rating (n_id); UE apart.
 */
class AppHandle extends Module {
    AppHandle(Store s) {
        super(s);
    }

    List<Rec> mine(String kind, User me, String ty) {
        List<Rec> out = new ArrayList<>();
        for (Rec rec : s.recs(kind)) {
            boolean open = !rec.failed().isEmpty() && !rec.Status.equals("4");
            if (open && ("2".equals(ty) ? rec.uid.equals(me.Id)
                    : rec.assignee.equals(me.Id) && (rec.Status.equals("1") || rec.Status.equals("3")))) {
                out.add(rec);
            }
        }
        return out;
    }

    List<Ue> mineUe(User me, String ty) {
        List<Ue> out = new ArrayList<>();
        for (Ue u : s.ues.values()) {
            if ("2".equals(ty) ? u.uid.equals(me.Id) && !u.assignee.isEmpty() && !u.Status.equals("4")
                    : u.assignee.equals(me.Id) && (u.Status.equals("1") || u.Status.equals("3"))) {
                out.add(0, u);
            }
        }
        return out;
    }

    Map<String, Object> nums(User me, String ty) {
        return obj("aqjc_nums", String.valueOf(mine("ins", me, ty).size()), "aqxs_nums", String.valueOf(mine("sp", me, ty).size()),
                "xsgc_nums", String.valueOf(mine("pat", me, ty).size()), "ue_nums", String.valueOf(mineUe(me, ty).size()),
                "ngfe_nums", String.valueOf(mine("ngfe", me, ty).size()));
    }

    Out getModNums(Req r, User me) {
        return ok(r, nums(me, "1"));
    }

    Out getCloseNums(Req r, User me) {
        return ok(r, nums(me, "2"));
    }

    // ---- lists (PEND) ----

    /** JsonPendingList; Light = the highest risk level among the failed items. */
    Map<String, Object> pend(Rec rec) {
        String light = "";
        for (Ans a : rec.failed()) {
            light = a.Level.compareTo(light) > 0 ? a.Level : light;
        }
        return obj("Id", rec.Id, "Submit_name", s.name(rec.uid), "Check_name", s.name(rec.assignee), "Light", light,
                "Status", rec.Status, "Mod_name", s.name(rec.assignee), "Project_name", s.projectName(rec.projectId),
                "Event_type", "", "Addtime", rec.Addtime, "Modtime", nz(rec.Modtime), "Event_place", "");
    }

    Out list(Req r, User me, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Rec rec : mine(kind, me, r.get("ty"))) {
            out.add(pend(rec));
        }
        return ok(r, out);
    }

    Out getMySafetyInsList(Req r, User me) {
        return list(r, me, "ins");
    }

    Out getMySafetyPatrolList(Req r, User me) {
        return list(r, me, "sp");
    }

    Out getMyPatrolList(Req r, User me) {
        return list(r, me, "pat");
    }

    Out getMyNgfeList(Req r, User me) {
        return list(r, me, "ngfe");
    }

    Out getMyUeList(Req r, User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Ue u : mineUe(me, r.get("ty"))) {
            out.add(obj("Id", u.Id, "Submit_name", s.name(u.uid), "Check_name", s.name(u.assignee), "Light", "",
                    "Status", u.Status, "Mod_name", s.name(u.assignee), "Project_name", "", "Event_type", nz(u.p.get("event_type")),
                    "Addtime", nz(u.p.get("addtime")), "Modtime", "", "Event_place", nz(u.p.get("event_place"))));
        }
        return ok(r, out);
    }

    // ---- details (DETAIL) ----

    Map<String, Object> answer(Ans a) {
        return obj("Id", a.Id, "Q_id", a.Q_id, "Q_title", a.Q_title, "Evidence", a.Evidence, "Mod", a.Mod, "Level", a.Level,
                "Status", a.Answer, "Pic", a.Pic, "Submit_Id", a.Submit_Id, "Submit_Content", a.Submit_Content,
                "Submit_Pic", a.Submit_Pic, "Submit_Status", a.Submit_Status, "Submit_Back_info", a.Submit_Back_info);
    }

    /** JsonPendingDetailInfo of a record the user raised or has to improve. */
    Out info(Req r, User me, String kind, String idKey) {
        Rec rec = s.recs.get(r.get(idKey));
        if (rec == null || !rec.kind.equals(kind) || !rec.complete || !(rec.uid.equals(me.Id) || rec.assignee.equals(me.Id))) {
            return missing(r);
        }
        List<Map<String, Object>> answers = new ArrayList<>();
        for (Ans a : rec.failed()) {
            answers.add(answer(a));
        }
        Project p = s.project(rec.projectId);
        String address = rec.p.containsKey("project_address") ? rec.p.get("project_address")
                : rec.p.containsKey("address") ? rec.p.get("address") : p == null ? "" : p.Address;
        return ok(r, obj("Id", rec.Id, "Uid", rec.uid, "Business_type", nz(rec.p.get("business_type")), "Project_id", nz(rec.projectId),
                "Project_name", s.projectName(rec.projectId), "Project_Address", address, "Patrol_pid", rec.assignee,
                "Check_ty", p == null ? "" : AppSelect.workName(r, p.Ty), "Check_name", s.name(rec.assignee),
                "Evaluate", nz(rec.p.get("evaluate")), "Score", nz(rec.p.get("score")), "Status", rec.Status,
                "Addtime", rec.Addtime, "Modtime", nz(rec.Modtime), "Mod_name", s.name(rec.assignee),
                "Submit_name", s.name(rec.uid), "Far", nz(rec.p.get("far")), "Answer", answers));
    }

    Out getMySafeInsInfo(Req r, User me) {
        return info(r, me, "ins", "si_id");
    }

    Out getMySafetyPatrolInfo(Req r, User me) {
        return info(r, me, "sp", "sp_id");
    }

    Out getMyPatrolInfo(Req r, User me) {
        return info(r, me, "pat", "pid");
    }

    Out getMyNgfeInfo(Req r, User me) {
        return info(r, me, "ngfe", "n_id");
    }

    /** JsonUEAnswerInfo (enter=1) / JsonPendingUEInfo (enter=2): the same keys, Has_mod under both spellings. */
    Out getMyUeInfo(Req r, User me) {
        Ue u = s.ues.get(r.get("ue_id"));
        if (u == null || !(u.uid.equals(me.Id) || u.assignee.equals(me.Id))) {
            return missing(r);
        }
        return ok(r, obj("Id", u.Id, "Addtime", nz(u.p.get("addtime")), "Witness", nz(u.p.get("witness")), "Cid", nz(u.p.get("Cid")),
                "Event_type", nz(u.p.get("event_type")), "Event_object", nz(u.p.get("event_object")), "Event_place", nz(u.p.get("event_place")),
                "Happen", nz(u.p.get("happen")), "Party", nz(u.p.get("party")), "Sex", nz(u.p.get("sex")), "Age", nz(u.p.get("age")),
                "Unit", nz(u.p.get("unit")), "Equipment", nz(u.p.get("equipment")), "Punish", nz(u.p.get("punish")),
                "Status", u.Status, "Is_close", u.Is_close, "Mod_uid", u.assignee, "Submit_id", u.Submit_id,
                "Submit_name", s.name(u.uid), "Submit_info", u.Submit_info, "Submit_back_info", u.Submit_back_info,
                "Picpath", u.Picpath, "Submit_pic", u.Submit_pic, "Has_mod", nz(u.p.get("has_mod")), "Has_Mod", nz(u.p.get("has_mod"))));
    }

    // ---- improve: the assignee submits content / pictures per failed item ----

    /** pid = record, idKey = the answer ids (comma separated), info_&lt;id&gt;, pic_&lt;id&gt;_&lt;k&gt;. */
    Out improve(Req r, User me, String kind, String idKey) {
        Rec rec = s.recs.get(r.get("pid"));
        if (rec == null || !rec.kind.equals(kind) || !rec.assignee.equals(me.Id)) {
            return missing(r);
        }
        List<Ans> chosen = new ArrayList<>();
        for (String id : r.get(idKey).split(",")) {
            for (Ans a : rec.failed()) {
                if (a.Id.equals(id.trim()) && !a.Submit_Status.equals("3")) {
                    if (!r.has("info_" + a.Id) && r.files("pic_" + a.Id + "_").isEmpty()) {
                        return fail(r.t("请填写改进证据", "Give the improvement evidence"));
                    }
                    chosen.add(a);
                }
            }
        }
        if (chosen.isEmpty()) {
            return missing(r);
        }
        for (Ans a : chosen) {
            a.Submit_Content = r.get("info_" + a.Id);
            a.Submit_Pic = r.files("pic_" + a.Id + "_");
            a.Submit_Id = s.nextId();
            a.Submit_Status = "1";
        }
        rec.restatus();
        return ok(r.t("改进已提交", "Improvement submitted"), rec.Status);
    }

    Out upMySafetyInsModInfo(Req r, User me) {
        return improve(r, me, "ins", "si_id");
    }

    Out upMySafetyPatrolModInfo(Req r, User me) {
        return improve(r, me, "sp", "sp_id");
    }

    Out upMyNgfeModInfo(Req r, User me) {
        return improve(r, me, "ngfe", "n_id");
    }

    Out upMyUeModInfo(Req r, User me) {
        Ue u = s.ues.get(r.get("ue_id"));
        if (u == null || !u.assignee.equals(me.Id) || u.Status.equals("4")) {
            return missing(r);
        }
        List<String> pics = r.files("pic_");
        if (!r.has("info") && pics.isEmpty()) {
            return fail(r.t("请填写改进证据", "Give the improvement evidence"));
        }
        u.Submit_info = r.get("info");
        u.Submit_pic = pics;
        u.Submit_id = s.nextId();
        u.Status = "2";
        return ok(r.t("改进已提交", "Improvement submitted"), u.Status);
    }

    // ---- return: the submitter sends an improvement back (submit_id, info) ----

    Out back(Req r, User me, String kind) {
        if (!r.has("info")) {
            return fail(r.t("请填写退回原因", "Give the reason"));
        }
        for (Rec rec : s.recs(kind)) {
            for (Ans a : rec.failed()) {
                if (rec.uid.equals(me.Id) && a.Submit_Id.equals(r.get("submit_id")) && a.Submit_Status.equals("1")) {
                    a.Submit_Status = "2";
                    a.Submit_Back_info = r.get("info");
                    rec.restatus();
                    return ok(r.t("已退回", "Returned"), rec.Status);
                }
            }
        }
        return missing(r);
    }

    Out backMySafetyIns(Req r, User me) {
        return back(r, me, "ins");
    }

    Out backMySafetyPatrol(Req r, User me) {
        return back(r, me, "sp");
    }

    Out backMyNgfe(Req r, User me) {
        return back(r, me, "ngfe");
    }

    Out backMyUeModInfo(Req r, User me) {
        Ue u = s.ues.get(r.get("ue_id"));
        if (u == null || !u.uid.equals(me.Id) || !u.Status.equals("2") || !u.Submit_id.equals(r.get("submit_id"))) {
            return missing(r);
        }
        if (!r.has("info")) {
            return fail(r.t("请填写退回原因", "Give the reason"));
        }
        u.Submit_back_info = r.get("info");
        u.Status = "3";
        return ok(r.t("已退回", "Returned"), u.Status);
    }

    // ---- close: the submitter closes the whole record (ty=1) or one item (ty=2, as_id) ----

    Out close(Req r, User me, String kind, String idKey) {
        Rec rec = s.recs.get(r.get(idKey));
        if (rec == null || !rec.kind.equals(kind) || !rec.uid.equals(me.Id)) {
            return missing(r);
        }
        boolean one = "2".equals(r.get("ty"));
        boolean found = false;
        for (Ans a : rec.failed()) {
            if (!one || a.Id.equals(r.get("as_id"))) {
                a.Submit_Status = "3";
                found = true;
            }
        }
        if (one && !found) {
            return missing(r);
        }
        rec.restatus();
        return ok(r.t("已关闭", "Closed"), rec.Status);
    }

    Out closeMySafetyIns(Req r, User me) {
        return close(r, me, "ins", "si_id");
    }

    Out closeMySafetyPatrol(Req r, User me) {
        return close(r, me, "sp", "sp_id");
    }

    Out closeMyNgfe(Req r, User me) {
        return close(r, me, "ngfe", "n_id");
    }

    Out closeMyUe(Req r, User me) {
        Ue u = s.ues.get(r.get("ue_id"));
        if (u == null || !u.uid.equals(me.Id)) {
            return missing(r);
        }
        u.Status = "4";
        u.Is_close = "1";
        return ok(r.t("已关闭", "Closed"), u.Status);
    }

    /** A patrol observation is closed by the observed person once improved (pid). */
    Out closeMyPatrolInfo(Req r, User me) {
        Rec rec = s.recs.get(r.get("pid"));
        if (rec == null || !rec.kind.equals("pat") || !rec.assignee.equals(me.Id)) {
            return missing(r);
        }
        for (Ans a : rec.failed()) {
            a.Submit_Status = "3";
        }
        rec.restatus();
        return ok(r.t("已关闭", "Closed"), rec.Status);
    }
}
