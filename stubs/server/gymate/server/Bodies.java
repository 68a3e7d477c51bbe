/*
 * Stand-in for the backend's body-index records: a weighing upload (gmbodyindexinsert) becomes a
 * row of the "bodyindex" table (biid, uid, the eleven indices, updatetime); gmbodyindexhistory
 * lists a user's rows, oldest first, one array a column. A value the app leaves out or sends as
 * "null" (not measured) is kept as "0", as a numeric column would.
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

        // The user's latest weighing and girths with the sd_* grades BodyIndex shows, by the bands
        // the report draws its marks with (a minimal version, for the report screens).
        s.route("gmbodyevaluatingid", r -> {
            Map<String, Object> user = s.first("users", "uid", r.p("uid"));
            List<Map<String, Object>> index = s.rows("bodyindex", "uid", r.p("uid"));
            List<Map<String, Object>> length = s.rows("bodylength", "uid", r.p("uid"));
            if (user == null || index.isEmpty()) {
                return reply("1");
            }
            Map<String, Object> m = reply("0");
            for (String g : Girths.GIRTHS) {
                m.put(g, length.isEmpty() ? "0.0" : str(length.get(length.size() - 1), g));
            }
            m.put("sd_waist", "0");
            Map<String, Object> latest = index.get(index.size() - 1);
            for (String f : INDICES) {
                m.put(f, str(latest, f));
            }
            boolean male = !str(user, "gender").equals("1");
            double age = num(user, "age");
            double w = num(latest, "weight");
            double ideal = (num(user, "height") - 80) * (male ? 0.7 : 0.6);
            m.put("sd_weight", band(w / ideal, 0.8, 0.9, 1.1, 1.2));
            m.put("sd_BMI", band(num(latest, "bmi"), 18.5, 24, 28));
            m.put("sd_fat", band(num(latest, "fat"), male ? (age >= 30 ? new double[] {11, 22, 27} : new double[] {10, 21, 26})
                    : (age >= 30 ? new double[] {19, 27, 30} : new double[] {16, 24, 30})));
            m.put("sd_muscle", band(num(latest, "muscle"), male ? 40 : 30, male ? 60 : 50));
            m.put("sd_water", band(num(latest, "water"), male ? 55 : 45, male ? 65 : 60));
            double bone = male ? (w < 60 ? 2.4 : w < 75 ? 2.8 : 3.1) : (w < 45 ? 1.7 : w < 60 ? 2.1 : 2.4);
            m.put("sd_bone", range(num(latest, "bone"), bone, bone + 0.2));
            m.put("sd_protein", range(num(latest, "protein"), male ? 16 : 14, male ? 18 : 16));
            m.put("sd_bodyage", String.valueOf(Integer.signum(Double.compare(num(latest, "bodyage"), age)) + 1));
            double[] bmr = age <= 2 ? (male ? new double[] {60.9, -54} : new double[] {61, -51})
                    : age <= 9 ? (male ? new double[] {22.7, 495} : new double[] {22.5, 499})
                    : age <= 17 ? (male ? new double[] {17.5, 651} : new double[] {12.2, 746})
                    : age <= 29 ? (male ? new double[] {15.3, 679} : new double[] {14.7, 496})
                    : (male ? new double[] {11.6, 879} : new double[] {8.7, 820});
            m.put("sd_bmr", num(latest, "bmr") >= bmr[0] * w + bmr[1] ? "0" : "1");
            m.put("sd_visceralfat", band(num(latest, "visceralfat"), 9, 14));
            return m;
        });
    }

    private static double num(Map<String, Object> row, String field) {
        String v = str(row, field);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** The grade of a value: how many of the ascending limits it reaches. */
    private static String band(double value, double... limits) {
        int grade = 0;
        while (grade < limits.length && value >= limits[grade]) {
            grade++;
        }
        return String.valueOf(grade);
    }

    /** 0 under low, 1 from low to high, 2 over high. */
    private static String range(double value, double low, double high) {
        return value < low ? "0" : value <= high + 1e-9 ? "1" : "2";
    }
}
