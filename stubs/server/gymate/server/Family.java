/*
 * Stand-in for the backend's family-member endpoints: list, add (gmmultiuserset), edit
 * (gmmultiuserupdate) and delete (gmmultiuserdelete). Members are users too (rows of the "users"
 * table, one uid space) with the account's uid as their parentuid, so the profile, photo and
 * body-data endpoints take their uids as well.
 */
package gymate.server;

import static gymate.server.StandInServer.reply;
import static gymate.server.StandInServer.str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Family {

    /** The fields of a member row in gmmultiuserlist. */
    static final String[] MEMBER = {"uid", "nickname", "photo", "gender", "age", "height", "relationship",
            "username"};

    private Family() {
    }

    static void register(StandInServer s) {
        // The list holds the members only; the account itself is shown from the app's own settings.
        s.route("gmmultiuserlist", r -> {
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map<String, Object> user : r.p("parentuid").isEmpty() ? members
                    : s.rows("users", "parentuid", r.p("parentuid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String f : MEMBER) {
                    m.put(f, str(user, f));
                }
                members.add(m);
            }
            return reply("0", "multiuserlist", members);
        });

        // A new member of an existing account; the reply carries the member's uid.
        s.route("gmmultiuserset", r -> {
            if (r.p("parentuid").isEmpty() || s.first("users", "uid", r.p("parentuid")) == null) {
                return reply("2");
            }
            Map<String, Object> member = Accounts.newUser(s);
            member.put("parentuid", r.p("parentuid"));
            update(member, r);
            return reply("0", "uid", member.get("uid"));
        });

        s.route("gmmultiuserupdate", r -> {
            Map<String, Object> member = member(s, r.p("uid"));
            if (member == null) {
                return reply("2");
            }
            update(member, r);
            return reply("0");
        });

        // Only a member goes, never an account (a row without parentuid).
        s.route("gmmultiuserdelete", r -> {
            Map<String, Object> member = member(s, r.p("uid"));
            if (member == null) {
                return reply("1");
            }
            s.table("users").remove(member);
            return reply("0");
        });
    }

    private static Map<String, Object> member(StandInServer s, String uid) {
        Map<String, Object> user = s.first("users", "uid", uid);
        return user == null || str(user, "parentuid").isEmpty() ? null : user;
    }

    private static void update(Map<String, Object> member, StandInServer.Request r) {
        for (String f : new String[] {"nickname", "age", "height", "gender", "relationship"}) {
            member.put(f, r.p(f));
        }
    }
}
