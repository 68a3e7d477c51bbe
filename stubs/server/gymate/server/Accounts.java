/*
 * Stand-in for the backend's account endpoints: registration with an SMS code and activation,
 * password and third-party login, password reset, profile read and update, avatar upload and
 * feedback. Users live in the "users" table (family members are users too, with a parentuid).
 */
package gymate.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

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
    }

    /** A new user row with every profile field empty. */
    static Map<String, Object> newUser(StandInServer s) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", s.newId("users"));
        for (String f : PROFILE) {
            user.put(f, "");
        }
        user.put("phoneprivacy", "0");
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
