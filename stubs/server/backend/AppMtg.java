// Replacement backend for the app (stand-in for the real server): AppMtg-* (pre-shift meetings: projects, teams, roll call, submit).
package backend;

import backend.Store.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppMtg extends Module {
    AppMtg(Store s) {
        super(s);
    }

    /** JsonProjectClasser: a team as its leader {Id, Tname, Idc, Phone} with the team's devices. */
    Map<String, Object> team(Team t) {
        User l = s.user(t.Leader);
        List<Map<String, Object>> dev = new ArrayList<>();
        for (Dev d : t.Dev) {
            dev.add(obj("Id", d.Id, "No", d.No, "Floor", d.Floor, "Station", d.Station, "Ladder_ty", d.Ladder_ty));
        }
        return obj("Id", t.Leader, "Tname", l == null ? "" : l.Tname, "Idc", l == null ? "" : l.Idc,
                "Phone", l == null ? "" : l.Phone, "Dev", dev);
    }

    /** The project's teams, the user's own team first (the client takes Team[0] as the meeting's team). */
    List<Map<String, Object>> teams(Project p, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Team t : p.Teams) {
            if (t.Leader.equals(uid) || t.Members.contains(uid)) {
                out.add(0, team(t));
            } else {
                out.add(team(t));
            }
        }
        return out;
    }

    static List<String> devices(Project p) {
        List<String> out = new ArrayList<>();
        for (Team t : p.Teams) {
            for (Dev d : t.Dev) {
                out.add(d.No);
            }
        }
        return out;
    }

    /** The user's installation projects that have teams: JsonProjectInfo {Area, Company, Subcontractor, Has_work, List (null when none)}. */
    Out getProjectList(Req r, User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        int work = 0;
        for (Project p : s.projectsOf(me.Id)) {
            if (p.Ty.equals("1") && !p.Teams.isEmpty()) {
                work += s.hasWork(p);
                list.add(obj("Id", p.Id, "Name", p.Name, "Address", p.Address, "Project_manager", s.name(p.Manager),
                        "Has_work", s.hasWork(p), "Device_id", devices(p), "Team", teams(p, me.Id)));
            }
        }
        return ok(r, obj("Area", s.areaName(me.Cid), "Company", s.companyName(me.Cid), "Subcontractor", s.subName(me.Sid),
                "Has_work", work, "List", list.isEmpty() ? null : list));
    }

    /** The user's maintenance / repair projects that have teams: JsonWBInfo {Area, Company, Tname, Idc, List of JsonWBList (null when none)}. */
    Out getModProjectList(Req r, User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Project p : s.projectsOf(me.Id)) {
            if (!p.Ty.equals("1") && !p.Teams.isEmpty()) {
                list.add(obj("Id", p.Id, "Project_no", p.Project_no, "Bulid_name", p.Name, "Bulid_address", p.Address,
                        "Bulid_company", p.Bulid_company, "Fix_num", String.valueOf(devices(p).size()), "Fix_ty", p.Fix_ty,
                        "Project_manage", s.name(p.Manager), "Has_work", s.hasWork(p), "Team", teams(p, me.Id)));
            }
        }
        return ok(r, obj("Area", s.areaName(me.Cid), "Company", s.companyName(me.Cid), "Tname", me.Tname, "Idc", me.Idc,
                "List", list.isEmpty() ? null : list));
    }

    /** Roll call [{Tname, Idc}]: leader and members of the team led by tid (on project pid when given). */
    List<Map<String, Object>> rollCall(String tid, String pid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Project p : s.seed.projects) {
            for (Team t : p.Teams) {
                if (t.Leader.equals(tid) && (pid.isEmpty() || p.Id.equals(pid)) && out.isEmpty()) {
                    List<String> ids = new ArrayList<>(t.Members);
                    ids.add(0, t.Leader);
                    for (String id : ids) {
                        User u = s.user(id);
                        if (u != null) {
                            out.add(obj("Tname", u.Tname, "Idc", u.Idc));
                        }
                    }
                }
            }
        }
        return out;
    }

    Out getEmpList(Req r, User me) {
        return ok(r, rollCall(r.get("tid"), r.get("pid")));
    }

    /** Roll call of a maintenance team (leader tid on project pid). */
    Out getModEmpList(Req r, User me) {
        return ok(r, rollCall(r.get("tid"), r.get("pid")));
    }

    Out store(Req r, User me, String kind) {
        Project p = s.project(r.get("pid"));
        if (p == null) {
            return fail(r.t("请选择项目", "Choose a project"));
        }
        Mtg m = new Mtg();
        m.Id = s.nextId();
        m.kind = kind;
        m.uid = me.Id;
        m.pid = p.Id;
        m.p.putAll(r.p);
        m.p.remove("pwd");
        if (!m.p.containsKey("addtime")) {
            m.p.put("addtime", Store.today());
        }
        s.mtgs.add(m);
        return ok(r.t("提交成功", "Submitted"), m.Id);
    }

    /** Installation meeting (pid, tid, status, address, lat_lng, evidence/nogo content and photos, roll call, JSA per device). */
    Out upMtg(Req r, User me) {
        if (!r.has("tid")) {
            return fail(r.t("请选择班组", "Choose the team"));
        }
        return store(r, me, "az");
    }

    /** Maintenance meeting (pid, status, roll call, per device task / steps with voice notes and photos). */
    Out upModMtg(Req r, User me) {
        return store(r, me, "wb");
    }
}
