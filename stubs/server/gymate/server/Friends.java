/*
 * Stand-in for the backend's friends and messages between users of the "users" table. One row of
 * "friends" (fid, uid who asked, frienduid who was asked, status "0" asked / "1" friends) is the
 * request, then the friendship, and its fid keys the message thread: rows of "friendmsg" (fid,
 * senderid, msg, createtime), paged newest first, 20 a page from the offset "count".
 */
package gymate.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static gymate.server.StandInServer.columns;
import static gymate.server.StandInServer.reply;
import static gymate.server.StandInServer.str;

final class Friends {

    private Friends() {
    }

    static void register(StandInServer s) {
        // Each friend as the other user's fields, with the friendship's fid.
        s.route("gmfriendlistget", r -> {
            List<Map<String, Object>> friends = new ArrayList<>();
            for (Map<String, Object> f : s.table("friends")) {
                String other = other(f, r.p("uid"));
                if (other != null && str(f, "status").equals("1")) {
                    Map<String, Object> row = new LinkedHashMap<>(s.first("users", "uid", other));
                    row.put("fid", f.get("fid"));
                    row.put("frienduid", other);
                    friends.add(row);
                }
            }
            return columns(reply("0"), friends, "fid", "frienduid", "nickname", "username", "photo", "gender");
        });

        s.route("gmfriendelete", r -> {
            Map<String, Object> f = s.first("friends", "fid", r.p("fid"));
            s.table("friendmsg").removeAll(s.rows("friendmsg", "fid", r.p("fid")));
            return reply(s.table("friends").remove(f) ? "0" : "1");
        });

        s.route("gmfriendsearch", r -> {
            Map<String, Object> user = r.p("mobile").isEmpty() ? null : s.first("users", "mobile", r.p("mobile"));
            if (user == null) {
                return reply("1");
            }
            Map<String, Object> f = between(s, r.p("uid"), str(user, "uid"));
            if (f != null && str(f, "status").equals("1")) {
                return reply("3");
            }
            return reply("0", "frienduid", str(user, "uid"), "nickname", str(user, "nickname"),
                    "photo", str(user, "photo"), "gender", str(user, "gender"));
        });

        s.route("gmfriendapply", r -> {
            if (s.first("users", "uid", r.p("uid")) == null || s.first("users", "uid", r.p("friendid")) == null) {
                return reply("2");
            }
            if (between(s, r.p("uid"), r.p("friendid")) != null) {
                return reply("1");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("fid", s.newId("friends"));
            f.put("uid", r.p("uid"));
            f.put("frienduid", r.p("friendid"));
            f.put("status", "0");
            s.table("friends").add(f);
            return reply("0");
        });

        // The requests sent to the user, with the asker's fields; "1" when there are none.
        s.route("gmfriendapplylistget", r -> {
            List<Map<String, Object>> askers = new ArrayList<>();
            for (Map<String, Object> f : s.rows("friends", "frienduid", r.p("uid"))) {
                if (str(f, "status").equals("0")) {
                    Map<String, Object> row = new LinkedHashMap<>(s.first("users", "uid", str(f, "uid")));
                    row.put("fid", f.get("fid"));
                    askers.add(row);
                }
            }
            return askers.isEmpty() ? reply("1") : columns(reply("0"), askers, "fid", "nickname", "photo");
        });

        s.route("gmfriendapplyset", r -> {
            Map<String, Object> f = s.first("friends", "fid", r.p("fid"));
            if (f == null) {
                return reply("1");
            }
            f.put("status", "1");
            return reply("0");
        });

        // A page of the thread, newest first; no page ("1", no arrays) past its end.
        s.route("gmfriendmsgget", r -> {
            List<Map<String, Object>> thread = s.rows("friendmsg", "fid", r.p("fid"));
            Collections.reverse(thread);
            int from = r.p("count").isEmpty() ? 0 : Integer.parseInt(r.p("count"));
            if (from >= thread.size()) {
                return reply("1");
            }
            return columns(reply("0"), thread.subList(from, Math.min(from + 20, thread.size())),
                    "msg", "senderid", "createtime");
        });

        s.route("gmfriendmsgset", r -> {
            Map<String, Object> f = s.first("friends", "fid", r.p("fid"));
            if (f == null || !str(f, "status").equals("1") || other(f, r.p("uid")) == null || r.p("msg").isEmpty()) {
                return reply("2");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("fid", r.p("fid"));
            m.put("senderid", r.p("uid"));
            m.put("msg", r.p("msg"));
            m.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("friendmsg").add(m);
            return reply("0");
        });
    }

    /** The other user of the friendship row, or null when uid is in neither place. */
    private static String other(Map<String, Object> f, String uid) {
        return uid.equals(str(f, "uid")) ? str(f, "frienduid") : uid.equals(str(f, "frienduid")) ? str(f, "uid") : null;
    }

    /** The request or friendship row between the two users, either way round, or null. */
    private static Map<String, Object> between(StandInServer s, String a, String b) {
        for (Map<String, Object> f : s.table("friends")) {
            if (b.equals(other(f, a))) {
                return f;
            }
        }
        return null;
    }
}
