/*
 * Stand-in for the backend's family-member endpoints. Members are users too (rows of the "users"
 * table, one uid space) with the account's uid as their parentuid.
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
    }
}
