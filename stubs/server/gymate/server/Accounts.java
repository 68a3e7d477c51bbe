/*
 * Stand-in for the backend's account endpoints: registration with an SMS code and activation,
 * password and third-party login, password reset, profile read and update, avatar upload, the
 * feedback list and its threads, the medal counts and the company site's page. Users live in the
 * "users" table (family members are users too, with a parentuid); a new user's gender, height and
 * age are "0" until set, as numeric columns would be. Feedback is in "feedback", its comments in
 * "followup". Medals count what the user has stored: a gold one a weighing ("bodyindex"), a silver
 * one a girth measurement ("bodylength"), a bronze one an activity joined ("enrollment"); the level
 * is all three together.
 */
package gymate.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static gymate.server.StandInServer.columns;
import static gymate.server.StandInServer.reply;
import static gymate.server.StandInServer.str;

final class Accounts {

    /** Profile fields gmprofileget sends and gmprofileupdate changes (mobile, email, password too). */
    private static final String[] PROFILE = {"nickname", "gender", "birthday", "height", "age",
            "username", "photo", "email", "mobile", "phoneprivacy"};

    private Accounts() {
    }

    static void register(StandInServer s) {
        Random random = new Random();

        s.route("gmreg", r -> {
            if (!r.p("username").isEmpty() && s.first("users", "username", r.p("username")) != null) {
                return reply("3");
            }
            if (!r.p("email").isEmpty() && s.first("users", "email", r.p("email")) != null) {
                return reply("4");
            }
            if (s.first("users", "mobile", r.p("mobile")) != null) {
                return reply("5");
            }
            Map<String, Object> user = newUser(s);
            for (String f : new String[] {"username", "password", "email", "mobile"}) {
                user.put(f, r.p(f));
            }
            user.put("nickname", r.p("username"));
            return reply("0", "uid", user.get("uid"));
        });

        // The code goes back in the reply (the app compares it on the device); it is kept per phone.
        s.route("SendSMS", r -> {
            String code = String.format("%06d", random.nextInt(1000000));
            Map<String, Object> sms = s.first("sms", "phone", r.p("phoneto"));
            if (sms == null) {
                sms = new LinkedHashMap<>();
                sms.put("phone", r.p("phoneto"));
                s.table("sms").add(sms);
            }
            sms.put("code", code);
            return reply("0", "verify", code);
        });

        s.route("gmactive", r -> {
            Map<String, Object> user = s.first("users", "mobile", r.p("mobile"));
            if (user != null && str(user, "active").equals("1")) {
                return reply("1");
            }
            if (user == null && !r.p("mobile").isEmpty()) {
                // A mobile that no account holds goes to the newest third-party account without one.
                for (Map<String, Object> u : s.table("users")) {
                    if (!str(u, "logintype").isEmpty() && str(u, "mobile").isEmpty()) {
                        user = u;
                    }
                }
                if (user != null) {
                    user.put("mobile", r.p("mobile"));
                }
            }
            if (user == null || r.p("mobile").isEmpty()) {
                return reply("1");
            }
            user.put("active", r.p("active"));
            return reply("0");
        });

        s.route("gmlogin1", r -> {
            Map<String, Object> user = s.first("users", "mobile", r.p("mobile"));
            if (user == null || r.p("mobile").isEmpty()) {
                return reply("1");
            }
            if (!str(user, "password").equals(r.p("password"))) {
                return reply("3");
            }
            if (!str(user, "active").equals("1")) {
                return reply("4");
            }
            return reply("0", "uid", user.get("uid"), "accessid", access(s, user, r));
        });

        // Every reply carries "uid" (the app reads it before looking at "return").
        s.route("gmlogin3rd1", r -> {
            if (r.p("login3rdid").isEmpty() || r.p("logintype").isEmpty()) {
                return reply("2", "uid", "");
            }
            for (Map<String, Object> user : s.table("users")) {
                if (str(user, "logintype").equals(r.p("logintype"))
                        && str(user, "login3rdid").equals(r.p("login3rdid"))) {
                    return reply("3", "uid", user.get("uid"));
                }
            }
            Map<String, Object> user = newUser(s);
            for (String f : new String[] {"logintype", "login3rdid", "nickname", "photo"}) {
                user.put(f, r.p(f));
            }
            user.put("active", "1");
            return reply("0", "uid", user.get("uid"));
        });

        s.route("gmresetpassword", r -> {
            Map<String, Object> user = s.first("users", "mobile", r.p("mobile"));
            if (user == null || r.p("mobile").isEmpty() || r.p("password").isEmpty()) {
                return reply("1");
            }
            user.put("password", r.p("password"));
            return reply("0");
        });

        s.route("gmprofileget", r -> {
            Map<String, Object> user = s.first("users", "uid", r.p("uid"));
            if (user == null) {
                return reply("1");
            }
            Map<String, Object> m = reply("0");
            for (String f : PROFILE) {
                m.put(f, str(user, f));
            }
            return m;
        });

        // Any subset of the fields; a mobile or email that another user holds is refused.
        s.route("gmprofileupdate", r -> {
            Map<String, Object> user = s.first("users", "uid", r.p("uid"));
            if (user == null) {
                return reply("2");
            }
            for (String f : new String[] {"mobile", "email"}) {
                Map<String, Object> other = r.p(f).isEmpty() ? null : s.first("users", f, r.p(f));
                if (other != null && other != user) {
                    return reply(f.equals("mobile") ? "5" : "4");
                }
            }
            for (String f : PROFILE) {
                if (r.form.containsKey(f) && !f.equals("username") && !f.equals("photo")) {
                    user.put(f, r.p(f));
                }
            }
            if (!r.p("password").isEmpty()) {
                user.put("password", r.p("password"));
            }
            return reply("0");
        });

        // The photo is kept under a new file name, served back under .../userphoto/<name>.
        s.route("gmphoto", r -> {
            Map<String, Object> user = s.first("users", "uid", r.p("uid"));
            byte[] img = r.files.get("imgfile");
            if (user == null) {
                return reply("2");
            }
            if (img == null || img.length == 0) {
                return reply("1");
            }
            String name = user.get("uid") + "_" + s.newId("photos") + ".jpg";
            s.photos.put(name, img);
            user.put("photo", name);
            return reply("0", "photo", name);
        });

        s.route("gmfeedback", r -> {
            if (s.first("users", "uid", r.p("uid")) == null) {
                return reply("2");
            }
            Map<String, Object> fb = new LinkedHashMap<>();
            fb.put("fbid", s.newId("feedback"));
            for (String f : new String[] {"uid", "topic", "suggestion", "fbemail", "fbphone"}) {
                fb.put(f, r.p(f));
            }
            fb.put("status", "0");
            s.table("feedback").add(fb);
            return reply("0");
        });

        s.route("gmfeedbackget", r -> columns(reply("0"), s.rows("feedback", "uid", r.p("uid")), "topic", "status", "fbid"));

        // The feedback and its comments, each with its writer's current nickname and photo.
        s.route("gmfbfollowupget", r -> {
            Map<String, Object> fb = s.first("feedback", "fbid", r.p("fbid"));
            if (fb == null) {
                return reply("1", "topic", "", "suggestion", "", "status", "");
            }
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> row : s.rows("followup", "fbid", r.p("fbid"))) {
                Map<String, Object> c = new LinkedHashMap<>(row);
                Map<String, Object> writer = s.first("users", "uid", str(row, "userid"));
                c.put("nickname", writer == null ? "" : str(writer, "nickname"));
                c.put("photo", writer == null ? "" : str(writer, "photo"));
                comments.add(c);
            }
            return columns(reply("0", "topic", fb.get("topic"), "suggestion", fb.get("suggestion"), "status",
                    fb.get("status")), comments, "fuid", "userid", "nickname", "photo", "comment", "createtime");
        });

        // A comment from anyone but the feedback's writer is a reply: the feedback's status becomes "1".
        s.route("gmfollowupset", r -> {
            Map<String, Object> fb = s.first("feedback", "fbid", r.p("fbid"));
            if (fb == null || r.p("comment").isEmpty() || s.first("users", "uid", r.p("userid")) == null) {
                return reply("1");
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("fuid", s.newId("followup"));
            for (String f : new String[] {"fbid", "userid", "comment"}) {
                c.put(f, r.p(f));
            }
            c.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("followup").add(c);
            if (!r.p("userid").equals(str(fb, "uid"))) {
                fb.put("status", "1");
            }
            return reply("0");
        });

        s.route("gmmedal", r -> {
            int gold = s.rows("bodyindex", "uid", r.p("uid")).size();
            int silver = s.rows("bodylength", "uid", r.p("uid")).size();
            int bronze = s.rows("enrollment", "uid", r.p("uid")).size();
            return reply("0", "level", gold + silver + bronze, "gold", gold, "silver", silver, "bronze", bronze);
        });

        // The company site (http://203.0.113.10/www.example/): a path ending in "/" names no file.
        s.route("", r -> "<html><head><title>Gymate</title></head><body><h1>Gymate</h1>"
                + "<p>Body data from your scale and tape measure, for you and your family.</p></body></html>");
    }

    /** A new user row: the numeric profile fields "0", the others empty. */
    static Map<String, Object> newUser(StandInServer s) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", s.newId("users"));
        for (String f : PROFILE) {
            user.put(f, "");
        }
        for (String f : new String[] {"gender", "height", "age", "phoneprivacy"}) {
            user.put(f, "0");
        }
        user.put("active", "0");
        s.table("users").add(user);
        return user;
    }

    /** Records a login and returns its access id. */
    private static String access(StandInServer s, Map<String, Object> user, StandInServer.Request r) {
        Map<String, Object> access = new LinkedHashMap<>();
        access.put("accessid", s.newId("access"));
        access.put("uid", user.get("uid"));
        for (String f : new String[] {"os", "phone_v", "sys_vs"}) {
            access.put(f, r.p(f));
        }
        s.table("access").add(access);
        return (String) access.get("accessid");
    }
}
