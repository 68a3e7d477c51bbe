/*
 * Stand-in for the backend's report data: gmbodythreedate answers a user's two newest body-index
 * records ("bodyindex" table, Bodies) and two newest girth records ("bodylength" table, Girths),
 * newest first, as the report's latest-against-previous panel reads them. Both lists are always
 * there, empty when the user has no records.
 */
package gymate.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static gymate.server.StandInServer.reply;
import static gymate.server.StandInServer.str;

final class Reports {

    private Reports() {
    }

    static void register(StandInServer s) {
        s.route("gmbodythreedate", r -> reply("0",
                "bodyindex", newestTwo(s.rows("bodyindex", "uid", r.p("uid")), "biid", Bodies.INDICES),
                "bodylength", newestTwo(s.rows("bodylength", "uid", r.p("uid")), "blid", Girths.GIRTHS)));
    }

    /** The last two rows stored, newest first, each as an object of the id, the fields and updatetime. */
    private static List<Map<String, String>> newestTwo(List<Map<String, Object>> rows, String id, String[] fields) {
        List<Map<String, String>> records = new ArrayList<>();
        for (Map<String, Object> row : rows.subList(Math.max(0, rows.size() - 2), rows.size())) {
            Map<String, String> record = new LinkedHashMap<>();
            record.put(id, str(row, id));
            for (String f : fields) {
                record.put(f, str(row, f));
            }
            record.put("updatetime", str(row, "updatetime"));
            records.add(record);
        }
        Collections.reverse(records);
        return records;
    }
}
