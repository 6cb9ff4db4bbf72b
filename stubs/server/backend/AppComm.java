// Replacement backend for the app (stand-in for the real server): AppComm-* (version check, version page, problem types).
package backend;

import backend.Store.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppComm extends Module {
    AppComm(Store s) {
        super(s);
    }

    /** JsonVersionInfo {Version (numeric version code), Url} of the current release (ty=2: Android). */
    @Open
    Out update(Req r, User me) {
        JsonObject v = s.seed.version;
        return ok(r, obj("Version", str(v, "Version"), "Url", str(v, "Url")));
    }

    @Open
    Out getVersionHtml(Req r, User me) {
        List<String[]> rows = new ArrayList<>();
        if (s.seed.version.has("History")) {
            for (JsonElement e : s.seed.version.getAsJsonArray("History")) {
                JsonObject h = e.getAsJsonObject();
                rows.add(new String[]{str(h, "Name"), str(h, "Date"), str(h, r.en() ? "Notes_en" : "Notes")});
            }
        }
        return page(r.t("版本信息", "Version"), table(r, new String[]{r.t("版本", "Version"), r.t("日期", "Date"),
                r.t("说明", "Notes")}, rows));
    }

    /** JsonProblemData [{Name}]. */
    @Open
    Out getQuestionTy(Req r, User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String n : s.seed.questionTy) {
            out.add(obj("Name", n));
        }
        return ok(r, out);
    }
}
