// Replacement backend for the app (stand-in for the real server): AppTop-* rankings computed from submitted inspections and ratings.
package backend;

import backend.Store.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AppTop extends Module {
    AppTop(Store s) {
        super(s);
    }

    static double score(String s) {
        try {
            return Double.parseDouble(Module.nz(s).replace("%", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Rows {name, count, average} sorted by average, from the scores grouped by key. */
    static List<String[]> rank(Map<String, List<Double>> groups, int limit) {
        List<String[]> rows = new ArrayList<>();
        for (Map.Entry<String, List<Double>> g : groups.entrySet()) {
            double sum = 0;
            for (double d : g.getValue()) {
                sum += d;
            }
            rows.add(new String[]{"", g.getKey(), String.valueOf(g.getValue().size()), String.format("%.2f", sum / g.getValue().size())});
        }
        rows.sort((a, b) -> Double.compare(Double.parseDouble(b[3]), Double.parseDouble(a[3])));
        List<String[]> out = new ArrayList<>(rows.subList(0, Math.min(limit, rows.size())));
        for (int i = 0; i < out.size(); i++) {
            out.get(i)[0] = String.valueOf(i + 1);
        }
        return out;
    }

    /** Inspection scores by branch company (of the inspected project) or by the team leader they went to. */
    Map<String, List<Double>> inspections(boolean byCompany) {
        Map<String, List<Double>> g = new LinkedHashMap<>();
        for (Rec rec : s.recs("ins")) {
            Project p = s.project(rec.projectId);
            String key = byCompany ? (p == null ? "" : s.companyName(p.Cid)) : s.name(rec.assignee);
            if (!key.isEmpty()) {
                g.computeIfAbsent(key, k -> new ArrayList<>()).add(score(rec.p.get("score")));
            }
        }
        return g;
    }

    Map<String, List<Double>> ratings() {
        Map<String, List<Double>> g = new LinkedHashMap<>();
        for (Rec rec : s.recs("ngfe")) {
            g.computeIfAbsent(s.name(rec.assignee), k -> new ArrayList<>()).add(score(rec.p.get("score")));
        }
        return g;
    }

    String[] head(Req r, String who) {
        return new String[]{r.t("名次", "Rank"), who, r.t("次数", "Count"), r.t("平均得分", "Average")};
    }

    /** Home page: top three branches, with the JS hook home.start() to the full ranking. */
    Out homeTopHtml(Req r, User me) {
        return page(r.t("安全检查排行", "Inspection ranking"), table(r, head(r, r.t("分公司", "Branch")), rank(inspections(true), 3)),
                link("javascript:home.start()", r.t("查看完整排行", "Full ranking")));
    }

    Out innerTopHtml(Req r, User me) {
        return page(r.t("排行榜", "Rankings"),
                "<h4>" + r.t("分公司（安全检查）", "Branches (inspections)") + "</h4>", table(r, head(r, r.t("分公司", "Branch")), rank(inspections(true), 100)),
                "<h4>" + r.t("班组（安全检查）", "Teams (inspections)") + "</h4>", table(r, head(r, r.t("班组长", "Team leader")), rank(inspections(false), 100)),
                "<h4>" + r.t("员工评估（NG/FE）", "Staff ratings (NG/FE)") + "</h4>", table(r, head(r, r.t("员工", "Staff")), rank(ratings(), 100)));
    }
}
