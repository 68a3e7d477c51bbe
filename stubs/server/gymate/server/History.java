/*
 * Stand-in for the backend's body-data history and records calendar, answered from a user's rows of
 * "bodyindex" (gmbodyindexinsert) and "bodylength" (gmbodylengthinsert1):
 * - gmbodyindexweek/month/year and gmbodylengthweek/month/year: one entry a period, oldest first,
 *   labelled as the app reads them (week "YYYY-WW" by ISO weeks, month "YYYY-M", year "YYYY"); each
 *   value is the mean of the period's non-zero (measured) values, one decimal, "0.0" when none.
 * - gmbodylengthhistory: one entry a girth record, newest first (the main screen takes [0] as the
 *   latest).
 * - gmbodyindexhave/gmbodylengthhave (time "yyyy-MM"): the days of that month with records;
 *   gmbodyindexday/gmbodylengthday (time "yyyy-MM-dd"): that day's records with their times of day;
 *   gmbodyindexdelete (biid) and gmbodylengthdelete (blid) remove a record.
 * No data answers "1".
 */
package gymate.server;

import static gymate.server.StandInServer.columns;
import static gymate.server.StandInServer.reply;
import static gymate.server.StandInServer.str;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

final class History {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private History() {
    }

    static void register(StandInServer s) {
        for (String kind : new String[] {"index", "length"}) {
            String table = "body" + kind;
            String id = kind.equals("index") ? "biid" : "blid";
            String[] values = kind.equals("index") ? Bodies.INDICES : Girths.GIRTHS;
            for (String period : new String[] {"week", "month", "year"}) {
                s.route("gmbody" + kind + period, r -> byPeriod(sorted(s, table, r.p("uid")), period, values));
            }
            s.route("gmbody" + kind + "have", r -> {
                TreeSet<String> days = new TreeSet<>();
                for (Map<String, Object> row : s.rows(table, "uid", r.p("uid"))) {
                    if (str(row, "updatetime").startsWith(r.p("time") + "-")) {
                        days.add(str(row, "updatetime").substring(0, 10));
                    }
                }
                return reply(days.isEmpty() ? "1" : "0", "updatetime", new ArrayList<>(days));
            });
            s.route("gmbody" + kind + "day", r -> {
                List<Map<String, Object>> day = new ArrayList<>();
                for (Map<String, Object> row : sorted(s, table, r.p("uid"))) {
                    if (str(row, "updatetime").startsWith(r.p("time") + " ")) {
                        Map<String, Object> record = new LinkedHashMap<>(row);
                        record.put("updatetime", str(row, "updatetime").substring(11));
                        day.add(record);
                    }
                }
                return columns(columns(reply(day.isEmpty() ? "1" : "0"), day, id, "updatetime"), day, values);
            });
            s.route("gmbody" + kind + "delete", r -> reply(s.table(table).remove(s.first(table, id, r.p(id))) ? "0" : "1"));
        }
        s.route("gmbodylengthhistory", r -> {
            List<Map<String, Object>> rows = sorted(s, "bodylength", r.p("uid"));
            Collections.reverse(rows);
            return columns(columns(reply(rows.isEmpty() ? "1" : "0"), rows, "updatetime"), rows, Girths.GIRTHS);
        });
    }

    /** The user's rows of the table, oldest first. */
    private static List<Map<String, Object>> sorted(StandInServer s, String table, String uid) {
        List<Map<String, Object>> rows = s.rows(table, "uid", uid);
        rows.sort(Comparator.comparing(row -> str(row, "updatetime")));
        return rows;
    }

    /** One entry a period (in the column named after the period), with the means of its values. */
    private static Map<String, Object> byPeriod(List<Map<String, Object>> rows, String period, String[] values) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> row : rows) {
            LocalDateTime t = LocalDateTime.parse(str(row, "updatetime"), TIME);
            String label = period.equals("week")
                    ? String.format(Locale.ROOT, "%d-%02d", t.get(IsoFields.WEEK_BASED_YEAR), t.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR))
                    : period.equals("month") ? t.getYear() + "-" + t.getMonthValue() : String.valueOf(t.getYear());
            groups.computeIfAbsent(label, k -> new ArrayList<>()).add(row);
        }
        List<Map<String, Object>> means = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
            Map<String, Object> mean = new LinkedHashMap<>();
            mean.put(period, group.getKey());
            for (String v : values) {
                double sum = 0;
                int n = 0;
                for (Map<String, Object> row : group.getValue()) {
                    double x = Double.parseDouble(str(row, v));
                    if (x != 0) {
                        sum += x;
                        n++;
                    }
                }
                mean.put(v, String.format(Locale.ROOT, "%.1f", n == 0 ? 0 : sum / n));
            }
            means.add(mean);
        }
        return columns(columns(reply(means.isEmpty() ? "1" : "0"), means, period), means, values);
    }
}
