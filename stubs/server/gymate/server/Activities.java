/*
 * Stand-in for the backend's group activities ("yueme"). The categories are staff content from
 * seed.json, table "acttype" (typeid, typename, photo for the grid, actphoto for an activity of the
 * type); their photos are relative paths under userphoto/, served back as Articles' placeholder.
 * The activities are what the app creates: rows of "activity" (activityid, uid of the organiser,
 * activitytypeid, actphoto, activityname, activitycontent, activitysite, longitude, latitude,
 * activity_time, activity_endtime, total), and who joined them: rows of "enrollment" (activityid,
 * uid). count is the number who joined; the organiser is not one of them.
 */
package gymate.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static gymate.server.StandInServer.columns;
import static gymate.server.StandInServer.reply;
import static gymate.server.StandInServer.str;

final class Activities {

    private static final String[] LIST = {"activityid", "typename", "orgnickname", "orgphoto", "activityname",
            "photo", "activitysite", "activity_time", "total", "count", "userphoto"};

    private Activities() {
    }

    static void register(StandInServer s) {
        byte[] placeholder = Articles.placeholder();
        for (Map<String, Object> type : s.table("acttype")) {
            for (String photo : new String[] {str(type, "photo"), str(type, "actphoto")}) {
                s.photos.put(photo.substring(photo.lastIndexOf('/') + 1), placeholder);
            }
        }

        s.route("gmacttypeget", r -> {
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> type : s.table("acttype")) {
                Map<String, Object> row = new LinkedHashMap<>(type);
                row.put("typecount", String.valueOf(s.rows("activity", "activitytypeid", str(type, "typeid")).size()));
                types.add(row);
            }
            return columns(reply("0"), types, "photo", "typename", "typeid", "typecount", "actphoto");
        });

        // The activities most people joined first, "count" of them.
        s.route("gmactivitypopget", r -> {
            List<Map<String, Object>> all = list(s, s.table("activity"));
            all.sort(Comparator.comparing(row -> -Integer.parseInt(str(row, "count"))));
            int count = r.p("count").isEmpty() ? all.size() : Integer.parseInt(r.p("count"));
            return columns(reply("0"), all.subList(0, Math.min(count, all.size())), LIST);
        });

        s.route("gmactivitylistget", r -> columns(reply("0"),
                list(s, s.rows("activity", "activitytypeid", r.p("activitytypeid"))), LIST));

        s.route("gmactivitypersget", r -> columns(reply("0"), list(s, s.rows("activity", "uid", r.p("uid"))), LIST));

        s.route("gmactivityjoinget", r -> {
            List<Map<String, Object>> joined = new ArrayList<>();
            for (Map<String, Object> e : s.rows("enrollment", "uid", r.p("uid"))) {
                joined.add(s.first("activity", "activityid", str(e, "activityid")));
            }
            return columns(reply("0"), list(s, joined), LIST);
        });

        s.route("gmactivityset", r -> {
            if (s.first("users", "uid", r.p("uid")) == null
                    || s.first("acttype", "typeid", r.p("activitytypeid")) == null) {
                return reply("1");
            }
            Map<String, Object> activity = new LinkedHashMap<>();
            activity.put("activityid", s.newId("activity"));
            activity.putAll(r.form);
            s.table("activity").add(activity);
            return reply("0");
        });

        // One activity, flat, with its organiser; who joined as parallel arrays.
        s.route("gmactivityget", r -> {
            Map<String, Object> activity = s.first("activity", "activityid", r.p("activityid"));
            if (activity == null) {
                return reply("1");
            }
            Map<String, Object> org = organiser(s, activity);
            List<Map<String, Object>> people = new ArrayList<>();
            for (Map<String, Object> e : s.rows("enrollment", "activityid", r.p("activityid"))) {
                Map<String, Object> person = new LinkedHashMap<>(s.first("users", "uid", str(e, "uid")));
                person.put("perphoto", person.get("photo"));
                person.put("pernickname", person.get("nickname"));
                person.put("permobile", person.get("mobile"));
                person.put("personnel", person.get("uid"));
                people.add(person);
            }
            Map<String, Object> reply = reply("0", "activityname", str(activity, "activityname"),
                    "activity_time", str(activity, "activity_time"), "activitysite", str(activity, "activitysite"),
                    "activitycontent", str(activity, "activitycontent"), "count", String.valueOf(people.size()),
                    "total", str(activity, "total"), "longitude", str(activity, "longitude"),
                    "latitude", str(activity, "latitude"), "orguserid", str(activity, "uid"),
                    "orgnickname", str(org, "nickname"), "photo", str(org, "photo"), "orgmobile", str(org, "mobile"),
                    "remark", enrollment(s, r.p("activityid"), r.p("uid")) == null ? "0" : "1");
            return columns(reply, people, "personnel", "perphoto", "pernickname", "permobile", "phoneprivacy");
        });

        // Join: 1 no such activity, 2 already joined or the organiser, 3 full.
        s.route("gmenrollmentset", r -> {
            Map<String, Object> activity = s.first("activity", "activityid", r.p("activityid"));
            if (activity == null || s.first("users", "uid", r.p("uid")) == null) {
                return reply("1");
            }
            if (str(activity, "uid").equals(r.p("uid")) || enrollment(s, r.p("activityid"), r.p("uid")) != null) {
                return reply("2");
            }
            if (s.rows("enrollment", "activityid", r.p("activityid")).size() >= Integer.parseInt(str(activity, "total"))) {
                return reply("3");
            }
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("activityid", r.p("activityid"));
            e.put("uid", r.p("uid"));
            s.table("enrollment").add(e);
            return reply("0");
        });

        s.route("gmactivitydelete", r -> {
            s.table("enrollment").removeAll(s.rows("enrollment", "activityid", r.p("activityid")));
            return reply(s.table("activity").remove(s.first("activity", "activityid", r.p("activityid"))) ? "0" : "1");
        });
    }

    /** The activities as list rows: with their type's name, organiser, photo and count. */
    private static List<Map<String, Object>> list(StandInServer s, List<Map<String, Object>> activities) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> activity : activities) {
            Map<String, Object> row = new LinkedHashMap<>(activity);
            Map<String, Object> type = s.first("acttype", "typeid", str(activity, "activitytypeid"));
            Map<String, Object> org = organiser(s, activity);
            row.put("typename", type == null ? "" : str(type, "typename"));
            row.put("photo", str(activity, "actphoto"));
            row.put("orgnickname", str(org, "nickname"));
            row.put("orgphoto", str(org, "photo"));
            row.put("userphoto", str(org, "photo"));
            row.put("count", String.valueOf(s.rows("enrollment", "activityid", str(activity, "activityid")).size()));
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> organiser(StandInServer s, Map<String, Object> activity) {
        Map<String, Object> org = s.first("users", "uid", str(activity, "uid"));
        return org == null ? new LinkedHashMap<>() : org;
    }

    private static Map<String, Object> enrollment(StandInServer s, String activityid, String uid) {
        for (Map<String, Object> e : s.rows("enrollment", "activityid", activityid)) {
            if (str(e, "uid").equals(uid)) {
                return e;
            }
        }
        return null;
    }
}
