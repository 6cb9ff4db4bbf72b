// Replacement backend for the app (stand-in for the real server): in-memory state, loaded from the seed file plus what is posted.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

class Store {
    final String seedPath;
    final Path dir;
    private final AtomicInteger fileSeq = new AtomicInteger();

    // seed data
    Seed seed;
    final Map<String, JsonObject> questionItems = new HashMap<>(); // item Id -> item of any question tree

    // posted data
    final Map<String, Rec> recs = new LinkedHashMap<>();   // two-phase records (inspection, patrol, observation, NG/FE)
    final Map<String, Ue> ues = new LinkedHashMap<>();
    final List<Mtg> mtgs = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> proposals = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();     // phone -> code made by sendPwdCode
    private int seq;

    Store(String seedPath) throws IOException {
        this.seedPath = seedPath;
        this.dir = Files.createTempDirectory("xunda-backend").toRealPath();
        load();
    }

    /** (Re)loads the seed and drops everything posted. */
    final void load() {
        try (Reader in = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        questionItems.clear();
        for (Map.Entry<String, JsonElement> set : seed.questions.entrySet()) {
            for (Map.Entry<String, JsonElement> part : set.getValue().getAsJsonObject().entrySet()) {
                if (part.getValue().isJsonArray()) {
                    for (JsonObject item : items(part.getValue().getAsJsonArray())) {
                        questionItems.put(item.get("Id").getAsString(), item);
                    }
                }
            }
        }
        recs.clear();
        ues.clear();
        mtgs.clear();
        feedback.clear();
        proposals.clear();
        codes.clear();
        seq = 5000;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Decodes a base64 upload into a file under dir; returns its path relative to imgUri, "" when it isn't base64. */
    String saveFile(String base64, String ext) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return "";
        }
        if (ext == null) {
            ext = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G' ? "png" : "jpg";
        }
        String rel = "upload/" + System.currentTimeMillis() + "_" + fileSeq.incrementAndGet() + "." + ext;
        try {
            Files.createDirectories(dir.resolve("upload"));
            Files.write(dir.resolve(rel), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rel;
    }

    // ---- lookups ----

    User auth(String uid, String pwd) {
        User u = user(uid);
        return u != null && !pwd.isEmpty() && pwd.equals(u.pwd) ? u : null;
    }

    User user(String id) {
        for (User u : seed.users) {
            if (u.Id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    String name(String uid) {
        User u = user(uid);
        return u == null ? "" : u.Tname;
    }

    Area area(String id) {
        for (Area a : seed.areas) {
            if (a.Id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    Company company(String id) {
        for (Company c : seed.companies) {
            if (c.Id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Sub sub(String id) {
        for (Sub s : seed.subcontractors) {
            if (s.Id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    Project project(String id) {
        for (Project p : seed.projects) {
            if (p.Id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    String companyName(String cid) {
        Company c = company(cid);
        return c == null ? "" : c.Name;
    }

    /** The top area (region) a company belongs to: company -> city -> region. */
    String areaName(String cid) {
        Company c = company(cid);
        Area city = c == null ? null : area(c.Pid);
        Area top = city == null ? null : area(city.Pid);
        return top != null ? top.Name : city != null ? city.Name : "";
    }

    String subName(String sid) {
        Sub s = sub(sid);
        return s == null ? "" : s.Name;
    }

    String projectName(String id) {
        Project p = project(id);
        return p == null ? "" : p.Name;
    }

    /** Whether the user is the project's manager or in one of its teams. */
    static boolean works(Project p, String uid) {
        if (p.Manager.equals(uid)) {
            return true;
        }
        for (Team t : p.Teams) {
            if (t.Leader.equals(uid) || t.Members.contains(uid)) {
                return true;
            }
        }
        return false;
    }

    List<Project> projectsOf(String uid) {
        List<Project> out = new ArrayList<>();
        for (Project p : seed.projects) {
            if (works(p, uid)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Meetings held so far on a project (seed count plus posted ones). */
    int hasWork(Project p) {
        int n = p.Has_work;
        for (Mtg m : mtgs) {
            n += m.pid.equals(p.Id) ? 1 : 0;
        }
        return n;
    }

    /** The items (third level) of question trees Main_title -> Sub -> Item. */
    static List<JsonObject> items(JsonArray tree) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement main : tree) {
            for (JsonElement sub : main.getAsJsonObject().getAsJsonArray("Sub")) {
                for (JsonElement item : sub.getAsJsonObject().getAsJsonArray("Item")) {
                    out.add(item.getAsJsonObject());
                }
            }
        }
        return out;
    }

    List<Rec> recs(String kind) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : recs.values()) {
            if (r.kind.equals(kind) && r.complete) {
                out.add(0, r); // newest first
            }
        }
        return out;
    }

    /** The latest complete NG/FE rating of a member, or null. */
    Rec lastNgfe(String uid) {
        for (Rec r : recs("ngfe")) {
            if (r.assignee.equals(uid)) {
                return r;
            }
        }
        return null;
    }

    int openTrainings(String uid) {
        int n = 0;
        for (Training t : seed.trainings) {
            n += t.Uid.equals(uid) && !t.done ? 1 : 0;
        }
        return n;
    }

    // ---- entities (seed and posted) ----

    /** The seed file's top level. */
    static class Seed {
        List<User> users = new ArrayList<>();
        List<Area> areas = new ArrayList<>();
        List<Company> companies = new ArrayList<>();
        List<Sub> subcontractors = new ArrayList<>();
        List<Project> projects = new ArrayList<>();
        List<Member> members = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        List<Mail> mails = new ArrayList<>();
        List<Training> trainings = new ArrayList<>();
        List<Map<String, String>> help = new ArrayList<>();
        List<String> questionTy = new ArrayList<>();
        JsonObject version = new JsonObject();
        JsonObject selectArr = new JsonObject();
        JsonObject questions = new JsonObject(); // inspection, patrol, observe, ngfe
    }

    /** A login; Id is the u_id. ty: "1" own staff, "2" subcontractor staff (Sid). */
    static class User {
        String Id, uname, pwd, role, ty, Tname, Idc, No = "", Phone = "", Position = "", Cid = "", Sid = "", Face = "", Up_lead = "", Sex = "0";
        String push_id = "";
    }

    /** Region (Pid "0") or city (Pid = region Id). */
    static class Area {
        String Id, Name, Pid;
    }

    /** A branch company; Pid = city Id. */
    static class Company {
        String Id, Name, Pid;
    }

    /** A subcontractor of a branch company. */
    static class Sub {
        String Id, Name, Cid;
    }

    /** Ty: 1 installation, 2 maintenance, 3 major repair; Ladder_ty: 1 elevator, 2 escalator, 3 other. */
    static class Project {
        String Id, Name, Ty, Ladder_ty, Cid, Address, Lat_lng, Manager;
        String Project_no = "", Bulid_company = "", Fix_ty = "";
        int Has_work;
        List<Team> Teams = new ArrayList<>();
    }

    /** A work team on a project: its leader, members (user ids), the subcontractor it belongs to ("" = own staff) and its devices. */
    static class Team {
        String Sid = "", Leader;
        List<String> Members = new ArrayList<>();
        List<Dev> Dev = new ArrayList<>();
    }

    static class Dev {
        String Id, No, Floor, Station, Ladder_ty;
    }

    /** A staff member who can be rated (NG/FE); Id is a user id. */
    static class Member {
        String Id;
        double Last_year_score;
    }

    static class Notice {
        int Id;
        String Title, Add_time, Content;
    }

    static class Mail {
        String Id, Uid, Content, Addtime, Is_read;
    }

    /** A three-level safety education item a user (Uid) has to record for a trainee. */
    static class Training {
        String Id, Uid, Tname, Idc, Time;
        int Level;
        boolean done;
        String doneTime = "";
        List<String> pics = new ArrayList<>();
    }

    /** A two-phase submission: kind ins (inspection), sp (safety patrol), pat (patrol observation), ngfe (rating). */
    static class Rec {
        String Id, kind, uid, assignee, projectId, Addtime, Modtime;
        int nums;
        Map<String, String> p = new HashMap<>();
        Map<Integer, Ans> items = new TreeMap<>(); // by morder
        boolean complete;
        /** "1" not submitted, "2" improvement submitted, "3" returned, "4" closed. */
        String Status = "1";

        List<Ans> failed() {
            List<Ans> out = new ArrayList<>();
            for (Ans a : items.values()) {
                if ("2".equals(a.Answer)) {
                    out.add(a);
                }
            }
            return out;
        }

        /** Status from the answers' Submit_Status ("1" submitted, "2" returned, "3" closed, "" awaiting). */
        void restatus() {
            boolean open = false, back = false, waiting = false;
            for (Ans a : failed()) {
                open |= !a.Submit_Status.equals("3");
                back |= a.Submit_Status.equals("2");
                waiting |= a.Submit_Status.isEmpty();
            }
            Status = !open ? "4" : back ? "3" : waiting ? "1" : "2";
        }
    }

    /** One answered item of a Rec. Answer: 1 pass, 2 fail, 3 n/a. */
    static class Ans {
        String Id, Q_id, Q_title = "", Step = "", Answer = "", Level = "", Evidence = "", Mod = "", Person = "", Q_ty = "";
        List<String> Pic = new ArrayList<>();
        String Submit_Id = "", Submit_Content = "", Submit_Status = "", Submit_Back_info = "";
        List<String> Submit_Pic = new ArrayList<>();
    }

    /** An unsafe-event report. */
    static class Ue {
        String Id, uid, assignee, Status, Is_close;
        Map<String, String> p = new HashMap<>();
        List<String> Picpath = new ArrayList<>();
        String Submit_id = "", Submit_info = "", Submit_back_info = "";
        List<String> Submit_pic = new ArrayList<>();
    }

    /** A pre-shift meeting: kind az (installation, upMtg) or wb (maintenance, upModMtg); p holds the posted fields, files as paths. */
    static class Mtg {
        String Id, kind, uid, pid;
        Map<String, String> p = new HashMap<>();
    }
}
