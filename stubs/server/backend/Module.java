// Replacement backend for the app (stand-in for the real server): base of the App<Module> classes, shared answer shapes.
package backend;

import backend.Store.*;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An App&lt;Module&gt;: each endpoint App&lt;Module&gt;-&lt;action&gt; is the method named &lt;action&gt;(Req, User).
 * The user is checked from u_id + pwd (MD5) before the call; actions marked @Open do without it (me may be null).
 */
abstract class Module {
    static final Gson GSON = new Gson();
    final Store s;

    @Retention(RetentionPolicy.RUNTIME)
    @interface Open {
    }

    Module(Store s) {
        this.s = s;
    }

    /** null when the module has no such action. */
    Out dispatch(String action, Req r) throws Exception {
        Method m;
        try {
            m = getClass().getDeclaredMethod(action, Req.class, User.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
        User me = s.auth(r.get("u_id"), r.get("pwd"));
        if (me == null && !m.isAnnotationPresent(Open.class)) {
            return denied(r);
        }
        try {
            return (Out) m.invoke(this, r, me);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    // ---- the result/msg/data envelope ----

    static String envelope(int result, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return GSON.toJson(m);
    }

    static Out ok(String msg, Object data) {
        return Out.json(200, envelope(1, msg, data));
    }

    static Out ok(Req r, Object data) {
        return ok(r.t("成功", "Success"), data);
    }

    static Out fail(String msg) {
        return Out.json(200, envelope(0, msg, null));
    }

    static Out denied(Req r) {
        return fail(expired(r));
    }

    static String expired(Req r) {
        return r.t("登录信息已失效，请重新登录", "Login expired, please log in again");
    }

    static Out missing(Req r) {
        return fail(r.t("记录不存在", "No such record"));
    }

    /** A JSON object from key, value pairs, in that order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Name filter: empty query matches all. */
    static boolean like(String value, String q) {
        return q.trim().isEmpty() || (value != null && value.toLowerCase().contains(q.trim().toLowerCase()));
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---- repeated shapes ----

    /** PERS: {Id, Tname, Idc, Phone}. */
    static Map<String, Object> person(User u) {
        return obj("Id", u.Id, "Tname", u.Tname, "Idc", u.Idc, "Phone", u.Phone);
    }

    /** Users by staff kind (ty "1" own staff, "2" subcontractor staff, "" all) and name. */
    List<Map<String, Object>> persons(String ty, String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : s.seed.users) {
            if ((ty.isEmpty() || ty.equals(u.ty)) && like(u.Tname, name)) {
                out.add(person(u));
            }
        }
        return out;
    }

    /** SITE: the projects a person works on, by name; null when nothing matches. */
    List<Map<String, Object>> sites(String uid, String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Project p : s.projectsOf(uid)) {
            if (like(p.Name, name)) {
                out.add(obj("Id", p.Id, "Name", p.Name));
            }
        }
        return out.isEmpty() ? null : out;
    }

    /** A question tree for the client: a copy with each item's Select_arr in the request's language. */
    JsonArray tree(String set, String part, Req r) {
        JsonElement src = s.seed.questions.getAsJsonObject(set).get(part);
        JsonArray copy = src == null ? new JsonArray() : src.getAsJsonArray().deepCopy();
        for (JsonObject item : Store.items(copy)) {
            if (!item.has("Select_arr")) {
                item.add("Select_arr", s.seed.selectArr.get(r.en() ? "en" : "cn").deepCopy());
            }
        }
        return copy;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    // ---- two-phase submit: "...be" opens a record, "...ed" adds one answered item ----

    /** Opens a record of kind for the submitter; the assignee gets the failed items. data = l_id. */
    Out begin(Req r, User me, String kind, String assignee, String projectId, String modtime) {
        int nums = r.num("nums", 0);
        if (nums <= 0) {
            return fail(r.t("没有要提交的题目", "Nothing to submit"));
        }
        Rec rec = new Rec();
        rec.Id = s.nextId();
        rec.kind = kind;
        rec.uid = me.Id;
        rec.assignee = assignee;
        rec.projectId = projectId;
        rec.Addtime = r.has("addtime") ? r.get("addtime") : Store.now();
        rec.Modtime = modtime;
        rec.nums = nums;
        rec.p.putAll(r.p);
        rec.p.remove("pwd");
        s.recs.put(rec.Id, rec);
        return ok(r, rec.Id);
    }

    /** Stores item morder of record l_id; data = number of items stored so far (always a number). */
    Out item(Req r, User me, String kind) {
        Rec rec = s.recs.get(r.get("l_id"));
        if (me == null || rec == null || !rec.kind.equals(kind) || !rec.uid.equals(me.Id)) {
            return Out.json(200, envelope(0, me == null ? expired(r) : r.t("记录不存在", "No such record"),
                    String.valueOf(rec == null ? 0 : rec.items.size())));
        }
        int n = r.num("morder", 0);
        if (n <= 0 || n > rec.nums) {
            return Out.json(200, envelope(0, r.t("题号错误", "Bad item number"), String.valueOf(rec.items.size())));
        }
        Ans a = new Ans();
        a.Id = s.nextId();
        a.Q_id = r.has("q_id_" + n) ? r.get("q_id_" + n) : "0";
        JsonObject q = a.Q_id.equals("0") ? null : s.questionItems.get(a.Q_id);
        a.Q_title = q != null ? str(q, "Name") : r.get("q_title_" + n);
        a.Level = r.has("level_" + n) ? r.get("level_" + n) : str(q, "Level");
        a.Step = r.get("step_" + n);
        a.Answer = r.get("q_answer_" + n);
        a.Evidence = r.get("evidence_" + n);
        a.Mod = r.get("mod_" + n);
        a.Person = r.get("person_" + n);
        a.Q_ty = r.get("q_ty_" + n);
        a.Pic = r.files("answer_" + n + "_img_");
        rec.items.put(n, a);
        if (!rec.complete && rec.items.size() >= rec.nums) {
            rec.complete = true;
            rec.restatus();
        }
        return ok(rec.complete ? r.t("提交成功", "Submitted") : r.t("已上传", "Uploaded"), String.valueOf(rec.items.size()));
    }

    // ---- HTML ----

    static Out page(String title, String... parts) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;font-size:14px}table{border-collapse:collapse;width:100%}"
                + "td,th{border:1px solid #ccc;padding:4px}</style></head><body><h3>" + esc(title) + "</h3>");
        for (String p : parts) {
            b.append(p);
        }
        return Out.html(b.append("</body></html>").toString());
    }

    static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A table; every cell is escaped. An empty row list shows "none" in the given language. */
    static String table(Req r, String[] head, List<String[]> rows) {
        if (rows.isEmpty()) {
            return "<p>" + r.t("暂无数据", "No data") + "</p>";
        }
        StringBuilder b = new StringBuilder("<table><tr>");
        for (String h : head) {
            b.append("<th>").append(esc(h)).append("</th>");
        }
        b.append("</tr>");
        for (String[] row : rows) {
            b.append("<tr>");
            for (String c : row) {
                b.append("<td>").append(esc(c)).append("</td>");
            }
            b.append("</tr>");
        }
        return b.append("</table>").toString();
    }

    static String p(String text) {
        return "<p>" + esc(text) + "</p>";
    }

    static String link(String href, String text) {
        return "<p><a href=\"" + href + "\">" + esc(text) + "</a></p>";
    }
}
