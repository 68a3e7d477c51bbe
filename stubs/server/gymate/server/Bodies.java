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
    }
}
