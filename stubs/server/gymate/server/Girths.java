/*
 * Stand-in for the backend's girth upload (gmbodylengthinsert1, also called as bodylengthinsert1):
 * each upload becomes a row of the "bodylength" table (blid, uid, the seven girths in cm,
 * updatetime). Each girth is kept as a number with one decimal, as a numeric column answers it, so
 * a girth the app leaves out or sends as "0" (not measured) is "0.0".
 */
package gymate.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static gymate.server.StandInServer.reply;

final class Girths {

    static final String[] GIRTHS = {"shoulder", "hip", "chest", "waist", "bicep", "thigh", "calf"};

    private Girths() {
    }

    static void register(StandInServer s) {
        s.route("gmbodylengthinsert1", r -> {
            if (r.p("uid").isEmpty()) {
                return reply("1");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("blid", s.newId("bodylength"));
            row.put("uid", r.p("uid"));
            for (String g : GIRTHS) {
                row.put(g, String.format(Locale.ROOT, "%.1f", r.p(g).isEmpty() ? 0 : Double.parseDouble(r.p(g))));
            }
            row.put("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("bodylength").add(row);
            return reply("0");
        });
    }
}
