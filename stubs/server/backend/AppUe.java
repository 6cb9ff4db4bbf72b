// Replacement backend for the app (stand-in for the real server): AppUe-* (unsafe-event reports: cities, assignees, submit).
package backend;

import backend.Store.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppUe extends Module {
    AppUe(Store s) {
        super(s);
    }

    /** Cities: JsonCompanyData [{Id, Name, Pid}]. */
    Out getCityList(Req r, User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Area a : s.seed.areas) {
            if (!a.Pid.equals("0")) {
                out.add(obj("Id", a.Id, "Name", a.Name, "Pid", a.Pid));
            }
        }
        return ok(r, out);
    }

    /** Who can handle an event, by name: PERS. */
    Out getModPerson(Req r, User me) {
        return ok(r, persons("", r.get("name")));
    }

    /** Stores a report (img_1..n); has_mod=1 sends it to mod_uid for improvement. JsonNormalData {result, msg}. */
    Out upUE(Req r, User me) {
        boolean mod = "1".equals(r.get("has_mod"));
        if (mod && s.user(r.get("mod_uid")) == null) {
            return fail(r.t("请选择处理人", "Choose who handles it"));
        }
        Ue u = new Ue();
        u.Id = s.nextId();
        u.uid = me.Id;
        u.assignee = mod ? r.get("mod_uid") : "";
        u.Status = mod ? "1" : "4";
        u.Is_close = mod ? "0" : "1";
        u.p.putAll(r.p);
        u.p.remove("pwd");
        if (!u.p.containsKey("addtime")) {
            u.p.put("addtime", Store.now());
        }
        u.Picpath = r.files("img_");
        s.ues.put(u.Id, u);
        return ok(r.t("提交成功", "Submitted"), null);
    }
}
