/*
 * Stand-in for the backend's body-index records: a weighing upload (gmbodyindexinsert) becomes a
 * row of the "bodyindex" table (biid, uid, the eleven indices, updatetime); gmbodyindexhistory
 * lists a user's rows, oldest first, one array a column. A value the app leaves out or sends as
 * "null" (not measured) is kept as "0", as a numeric column would.
 * gmbodyevaluatingid (also called bodyevaluatingid) answers the user's latest bodyindex and
 * bodylength rows with their sd_* grades, worked out from the user's height, gender and age by the
 * bands MainActivity.SaveBodyData grades a weighing with. The main screen's open and close are
 * logged in the "access" table (gmaccess1, gmaccessout1), and the community tab's page (test) is
 * a plain page whose two links call the app's jsObj.HtmlcallJava and jsObj.HtmlcallJava1.
 */
package gymate.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static gymate.server.StandInServer.columns;
import static gymate.server.StandInServer.reply;
import static gymate.server.StandInServer.str;

final class Bodies {

    static final String[] INDICES = {"weight", "bmi", "fat", "muscle", "water", "bone", "bmr", "bodyage",
            "protein", "visceralfat", "underfat"};

    private Bodies() {
    }

    static void register(StandInServer s) {
        s.route("gmbodyindexinsert", r -> {
            if (s.first("users", "uid", r.p("uid")) == null || r.p("weight").isEmpty()) {
                return reply("1");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("biid", s.newId("bodyindex"));
            row.put("uid", r.p("uid"));
            for (String f : INDICES) {
                row.put(f, r.p(f).isEmpty() || r.p(f).equals("null") ? "0" : r.p(f));
            }
            row.put("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("bodyindex").add(row);
            return reply("0");
        });

        s.route("gmbodyindexhistory", r -> {
            List<Map<String, Object>> rows = s.rows("bodyindex", "uid", r.p("uid"));
            return columns(columns(reply(rows.isEmpty() ? "1" : "0"), rows, INDICES), rows, "updatetime");
        });

        s.route("gmbodyevaluatingid", r -> {
            Map<String, Object> user = s.first("users", "uid", r.p("uid"));
            List<Map<String, Object>> index = s.rows("bodyindex", "uid", r.p("uid"));
            List<Map<String, Object>> length = s.rows("bodylength", "uid", r.p("uid"));
            if (user == null || index.isEmpty() && length.isEmpty()) {
                return reply("1");
            }
            Map<String, Object> m = reply("0", "height", num(user, "height"), "gender", num(user, "gender"));
            Map<String, Object> latest = index.isEmpty() ? new LinkedHashMap<>() : index.get(index.size() - 1);
            for (String f : INDICES) {
                m.put(f, latest.isEmpty() ? "0" : str(latest, f));
            }
            m.put("index_updatetime", str(latest, "updatetime"));
            m.putAll(grades(m, m.get("gender").equals("1"), Double.parseDouble(num(user, "height")),
                    Double.parseDouble(num(user, "age"))));
            latest = length.isEmpty() ? new LinkedHashMap<>() : length.get(length.size() - 1);
            for (String g : Girths.GIRTHS) {
                m.put(g, latest.isEmpty() ? "0" : str(latest, g));
            }
            // the app has no waist bands of its own to grade by
            m.put("sd_waist", "0");
            m.put("length_updatetime", str(latest, "updatetime"));
            return m;
        });

        s.route("gmaccess1", r -> {
            Map<String, Object> access = new LinkedHashMap<>();
            access.put("accessid", s.newId("access"));
            for (String f : new String[] {"uid", "ip", "version", "appname", "os", "phone_v", "sys_vs"}) {
                access.put(f, r.p(f));
            }
            access.put("intime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("access").add(access);
            return reply("0", "accessid", access.get("accessid"));
        });

        s.route("gmaccessout1", r -> {
            Map<String, Object> access = s.first("access", "accessid", r.p("accessid"));
            if (access == null || !str(access, "uid").equals(r.p("uid"))) {
                return reply("1");
            }
            access.put("outtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return reply("0");
        });

        s.route("test", r -> COMMUNITY_PAGE);
    }

    private static final String COMMUNITY_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Community</title>\n"
            + "<script>function yue() { jsObj.HtmlcallJava(); }\nfunction haoyou() { jsObj.HtmlcallJava1(); }</script>\n"
            + "</head><body>\n<p><a href=\"javascript:yue()\">Activities</a></p>\n"
            + "<p><a href=\"javascript:haoyou()\">Friends</a></p>\n</body></html>\n";

    /** A numeric profile field as a numeric column holds it: "0" while unset. */
    private static String num(Map<String, Object> user, String field) {
        return str(user, field).matches("\\d+(\\.\\d+)?") ? str(user, field) : "0";
    }

    /** The sd_* grades of a record's values (strings), for a woman or a man of that height and age. */
    private static Map<String, Object> grades(Map<String, Object> v, boolean woman, double height, double age) {
        double w = d(v, "weight");
        double fat = d(v, "fat");
        double[] fatBands = woman ? age < 30 ? new double[] {16, 24, 30} : new double[] {19, 27, 30}
                : age < 30 ? new double[] {10, 20, 26} : new double[] {11, 22, 27};
        double[] bone = woman ? w < 45 ? new double[] {1.7, 1.9} : w < 60 ? new double[] {2.1, 2.3} : new double[] {2.4, 2.6}
                : w < 60 ? new double[] {2.4, 2.6} : w < 75 ? new double[] {2.8, 3.0} : new double[] {3.1, 3.3};
        double[][] bmr = woman ? new double[][] {{61, -51}, {22.5, 449}, {12.2, 746}, {14.7, 496}, {8.7, 820}}
                : new double[][] {{60.9, -54}, {22.7, 495}, {17.5, 651}, {15.3, 679}, {11.6, 879}};
        double[] ref = bmr[age < 3 ? 0 : age <= 9 ? 1 : age <= 17 ? 2 : age <= 29 ? 3 : 4];
        double c = woman ? 0.6 : 0.7;
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("sd_weight", band(w / (height - 80), 0.8 * c, 0.9 * c, 1.1 * c, 1.2 * c));
        g.put("sd_BMI", band(d(v, "bmi"), 18.5, 24, 28));
        // under 30 the standard band takes in its upper bound
        g.put("sd_fat", age < 30 && fat == fatBands[1] ? "1" : band(fat, fatBands));
        g.put("sd_muscle", woman ? band(d(v, "muscle"), 30, 50) : band(d(v, "muscle"), 40, 60));
        g.put("sd_water", woman ? band(d(v, "water"), 45, 60) : band(d(v, "water"), 55, 65));
        g.put("sd_bone", d(v, "bone") < bone[0] ? "0" : d(v, "bone") <= bone[1] ? "1" : "2");
        g.put("sd_bmr", d(v, "bmr") < ref[0] * w + ref[1] ? "1" : "0");
        g.put("sd_bodyage", d(v, "bodyage") < age ? "0" : d(v, "bodyage") == age ? "1" : "2");
        g.put("sd_protein", woman ? d(v, "protein") < 14 ? "0" : d(v, "protein") <= 16 ? "1" : "2"
                : d(v, "protein") < 16 ? "0" : d(v, "protein") <= 18 ? "1" : "2");
        g.put("sd_visceralfat", band(d(v, "visceralfat"), 9, 14));
        g.put("sd_underfat", woman ? band(d(v, "underfat"), 11, 17) : band(d(v, "underfat"), 7, 15));
        return g;
    }

    /** The number of bounds the value reaches, as a grade: below the first "0", and so on. */
    private static String band(double value, double... bounds) {
        int grade = 0;
        while (grade < bounds.length && value >= bounds[grade]) {
            grade++;
        }
        return String.valueOf(grade);
    }

    private static double d(Map<String, Object> v, String field) {
        try {
            return Double.parseDouble(str(v, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
