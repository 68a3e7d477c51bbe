/*
 * Stand-in for the backend's club endpoints: clubs and branches, their services and coaches,
 * membership, membership cards, coaching packages, group classes, class sign-in records and private
 * sessions with a coach, plus the community page's top articles (gmadvicetopget).
 * What gym staff set up comes from seed.json: companies (comid, com_name, com_logo,
 * com_introduction), branches (branchid, comid, branch_name, branch_address), services and
 * servicedetails, busers (coaches: buid, branchid, busertype, names, photo, b_coach_level, motto,
 * intro, adv), cards (cardid, branchid, cardsn, cardtype, cardtypename, created_at, expired_at,
 * coachingid, balance and the salesperson's salesurname/salesfirstname), coachings (coachingid,
 * coach_buid, class_count, class_balance), classes (a weekly timetable: days holds the ISO weekdays
 * 1-7 the class runs on, begin and end its times) and classrecords (by card); the top articles are
 * the "advice" rows of healthtype 2 and 3 (Articles' table). The pictures they name are relative
 * paths under userphoto/, served back as Articles' placeholder.
 * What the app does is kept: members (an application is the membership, as nothing approves one;
 * it is given the branch's first card that no member holds), registrations and appointments.
 */
package gymate.server;

import static gymate.server.StandInServer.columns;
import static gymate.server.StandInServer.reply;
import static gymate.server.StandInServer.str;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Clubs {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Clubs() {
    }

    static void register(StandInServer s) {
        byte[] placeholder = Articles.placeholder();
        for (String[] pictures : new String[][] {{"companies", "com_logo"}, {"services", "b_servicephoto"},
                {"servicedetails", "b_sdetail_photo"}, {"busers", "buser_photo"}, {"classes", "classphoto"}}) {
            for (Map<String, Object> row : s.table(pictures[0])) {
                String photo = str(row, pictures[1]);
                s.photos.put(photo.substring(photo.lastIndexOf('/') + 1), placeholder);
            }
        }

        s.route("gmadvicetopget", r -> {
            List<Map<String, Object>> top = new ArrayList<>(s.rows("advice", "healthtype", "2"));
            top.addAll(s.rows("advice", "healthtype", "3"));
            return columns(reply("0"), top, "adviceid", "healthname", "photo");
        });

        s.route("gmmemberjd", r -> {
            List<Map<String, Object>> clubs = new ArrayList<>();
            for (Map<String, Object> m : s.rows("members", "uid", r.p("uid"))) {
                clubs.add(branch(s, str(m, "branchid")));
            }
            return columns(reply(clubs.isEmpty() ? "1" : "0"), clubs, "comid", "branchid", "com_name",
                    "branch_name", "com_logo");
        });

        s.route("gmclublistget", r -> {
            List<Map<String, Object>> clubs = new ArrayList<>();
            for (Map<String, Object> b : s.table("branches")) {
                Map<String, Object> club = branch(s, str(b, "branchid"));
                club.put("brank", member(s, r.p("uid"), str(b, "branchid")) == null ? "0" : "1");
                clubs.add(club);
            }
            return columns(reply("0"), clubs, "comid", "branchid", "brank", "com_name", "branch_name",
                    "com_logo", "branch_address");
        });

        s.route("gmserviceget", r -> {
            Map<String, Object> company = s.first("companies", "comid", r.p("comid"));
            if (company == null) {
                return reply("1");
            }
            Map<String, Object> reply = reply("0", "com_introduction", str(company, "com_introduction"));
            columns(reply, s.rows("services", "branchid", r.p("branchid")), "b_serviceid", "b_servicename",
                    "b_servicephoto", "b_serviceintro");
            return columns(reply, s.rows("busers", "branchid", r.p("branchid")), "buid", "busertype",
                    "bsurname", "bfirstname", "buser_photo", "b_coach_level");
        });

        s.route("gmservicedtget", r -> columns(reply("0", "b_servicename", r.p("b_servicename")),
                s.rows("servicedetails", "b_serviceid", r.p("b_serviceid")), "b_sd_id", "b_sdetail_name",
                "b_sdetail_intro", "b_sdetail_photo"));

        s.route("gmbuserdtget", r -> {
            Map<String, Object> coach = s.first("busers", "buid", r.p("buid"));
            if (coach == null) {
                return reply("2");
            }
            if (str(coach, "b_coach_level").isEmpty()) {
                return reply("1");
            }
            return reply("0", "buser_motto", str(coach, "buser_motto"), "buser_intro", str(coach, "buser_intro"),
                    "buser_adv", str(coach, "buser_adv"));
        });

        s.route("gmmemberset", r -> {
            if (member(s, r.p("uid"), r.p("branchid")) != null) {
                return reply("3");
            }
            if (s.first("users", "uid", r.p("uid")) == null || s.first("branches", "branchid", r.p("branchid")) == null) {
                return reply("2");
            }
            String cardid = "";
            for (Map<String, Object> card : s.rows("cards", "branchid", r.p("branchid"))) {
                if (cardid.isEmpty() && s.first("members", "cardid", str(card, "cardid")) == null) {
                    cardid = str(card, "cardid");
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", r.p("uid"));
            m.put("comid", r.p("comid"));
            m.put("branchid", r.p("branchid"));
            m.put("cardid", cardid);
            s.table("members").add(m);
            return reply("0");
        });

        s.route("gmmemberdtget", r -> {
            Map<String, Object> m = member(s, r.p("uid"), r.p("branchid"));
            if (m == null) {
                return reply("1");
            }
            Map<String, Object> user = s.first("users", "uid", r.p("uid"));
            Map<String, Object> card = row(s, "cards", "cardid", str(m, "cardid"));
            Map<String, Object> coaching = row(s, "coachings", "coachingid", str(card, "coachingid"));
            List<Map<String, Object>> signed = s.rows("classrecords", "cardid", str(m, "cardid"));
            signed.removeIf(c -> !str(c, "status").equals("1"));
            signed.sort(Comparator.comparing(c -> str(c, "created_at")));
            Map<String, Object> last = signed.isEmpty() ? new LinkedHashMap<>() : signed.get(signed.size() - 1);
            String next = "";
            String nextAt = "";
            for (Map<String, Object> reg : s.rows("registrations", "uid", r.p("uid"))) {
                Map<String, Object> c = s.first("classes", "commonclasssid", str(reg, "commonclasssid"));
                if (str(reg, "branchid").equals(r.p("branchid")) && (next.isEmpty() || begin(c).compareTo(nextAt) < 0)) {
                    next = str(c, "config_value");
                    nextAt = begin(c);
                }
            }
            List<Map<String, Object>> appointments = s.rows("appointments", "uid", r.p("uid"));
            appointments.removeIf(a -> !str(a, "branchid").equals(r.p("branchid")));
            Map<String, Object> reply = reply("0", "surname", str(user, "nickname"), "firstname", "",
                    "branch_name", str(s.first("branches", "branchid", r.p("branchid")), "branch_name"),
                    "cardid", str(m, "cardid"), "cardsn", str(card, "cardsn"), "expired_at", str(card, "expired_at"),
                    "photourl", str(user, "photo").isEmpty() ? "" : "app/userphoto/" + str(user, "photo"),
                    "cardtype", str(card, "cardtype"), "cardtypename", str(card, "cardtypename"),
                    "coachingid", str(card, "coachingid"), "class_count", str(coaching, "class_count"),
                    "class_balance", str(coaching, "class_balance"), "created_at", String.valueOf(signed.size()),
                    "deleted_at", str(last, "created_at"), "classname", str(last, "classname"),
                    "nextclassname", next);
            return columns(reply, appointments, "appoint_time", "status");
        });

        s.route("gmmembercardget", r -> {
            Map<String, Object> card = s.first("cards", "cardid", r.p("cardid"));
            if (card == null) {
                return reply("1");
            }
            List<Map<String, Object>> signed = s.rows("classrecords", "cardid", r.p("cardid"));
            signed.removeIf(c -> !str(c, "status").equals("1"));
            return reply("0", "cardsn", str(card, "cardsn"), "cardtypename", str(card, "cardtypename"),
                    "created_at", str(card, "created_at"), "expired_at", str(card, "expired_at"),
                    "surname", str(card, "salesurname"), "firstname", str(card, "salesfirstname"),
                    "attendcount", String.valueOf(signed.size()), "balance", str(card, "balance"));
        });

        // The coach's level goes out under b_coach_level_id too: the app shows that field as the level.
        s.route("gmcoachingtableget", r -> {
            Map<String, Object> coaching = row(s, "coachings", "coachingid", r.p("coachingid"));
            Map<String, Object> mine = row(s, "busers", "buid", str(coaching, "coach_buid"));
            List<Map<String, Object>> others = new ArrayList<>();
            for (Map<String, Object> c : s.rows("busers", "branchid", r.p("branchid"))) {
                if (c != mine) {
                    Map<String, Object> o = new LinkedHashMap<>(c);
                    o.put("busername", str(c, "bsurname") + str(c, "bfirstname"));
                    o.put("b_coach_level_id", str(c, "b_coach_level"));
                    others.add(o);
                }
            }
            return columns(reply("0", "coach_buid", mine.isEmpty() ? "0" : str(mine, "buid"),
                    "coach_name", str(mine, "bsurname") + str(mine, "bfirstname"), "coach_photo",
                    str(mine, "buser_photo"), "b_coach_level", str(mine, "b_coach_level")),
                    others, "buid", "busername", "buser_photo", "b_coach_level_id");
        });

        s.route("gmcommonclassget", r -> {
            LocalDate day = LocalDate.parse(r.p("appoint_date"));
            List<Map<String, Object>> classes = new ArrayList<>();
            for (Map<String, Object> c : s.rows("classes", "branchid", r.p("branchid"))) {
                if (str(c, "days").contains(String.valueOf(day.getDayOfWeek().getValue()))) {
                    Map<String, Object> shown = new LinkedHashMap<>(c);
                    int count = s.rows("registrations", "commonclasssid", str(c, "commonclasssid")).size();
                    shown.put("classbegin_at", day + " " + str(c, "begin"));
                    shown.put("classend_at", day + " " + str(c, "end"));
                    shown.put("register_count", String.valueOf(count));
                    shown.put("statue", count >= Integer.parseInt(str(c, "class_count")) ? "1" : "0");
                    shown.put("brank", registration(s, r.p("uid"), str(c, "commonclasssid")) == null ? "0" : "1");
                    classes.add(shown);
                }
            }
            return columns(reply("0"), classes, "commonclasssid", "config_value", "coachname", "classbegin_at",
                    "classend_at", "statue", "brank", "register_count", "class_count", "classphoto");
        });

        s.route("gmclassdtget", r -> {
            if (s.first("classes", "commonclasssid", r.p("commonclasssid")) == null) {
                return reply("2");
            }
            List<Map<String, Object>> joiners = new ArrayList<>();
            for (Map<String, Object> reg : s.rows("registrations", "commonclasssid", r.p("commonclasssid"))) {
                joiners.add(row(s, "users", "uid", str(reg, "uid")));
            }
            return columns(reply("0"), joiners, "nickname", "photo");
        });

        // A sign-up holds the class's next session in the weekly timetable; a full class refuses it.
        s.route("gmregisterclassset", r -> {
            Map<String, Object> c = s.first("classes", "commonclasssid", r.p("commonclasssid"));
            if (registration(s, r.p("uid"), r.p("commonclasssid")) != null) {
                return reply("3");
            }
            if (c == null || s.rows("registrations", "commonclasssid", r.p("commonclasssid")).size()
                    >= Integer.parseInt(str(c, "class_count"))) {
                return reply("2");
            }
            Map<String, Object> reg = new LinkedHashMap<>();
            reg.put("registerid", s.newId("registrations"));
            reg.put("uid", r.p("uid"));
            reg.put("branchid", r.p("branchid"));
            reg.put("commonclasssid", r.p("commonclasssid"));
            s.table("registrations").add(reg);
            return reply("0");
        });

        s.route("gmregisterclassget", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> reg : s.rows("registrations", "uid", r.p("uid"))) {
                Map<String, Object> c = s.first("classes", "commonclasssid", str(reg, "commonclasssid"));
                if (str(reg, "branchid").equals(r.p("branchid"))) {
                    Map<String, Object> shown = new LinkedHashMap<>(c);
                    shown.put("registerid", str(reg, "registerid"));
                    shown.put("classbegin_at", begin(c));
                    shown.put("classend_at", begin(c).substring(0, 11) + str(c, "end"));
                    mine.add(shown);
                }
            }
            return columns(reply(mine.isEmpty() ? "1" : "0"), mine, "registerid", "commonclasssid", "coachname",
                    "config_value", "classbegin_at", "classend_at");
        });

        s.route("gmclassrecord", r -> {
            Map<String, Object> m = member(s, r.p("uid"), r.p("branchid"));
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> c : m == null ? records : s.rows("classrecords", "cardid", str(m, "cardid"))) {
                Map<String, Object> record = new LinkedHashMap<>();
                for (String f : new String[] {"classrecordid", "coachname", "classname", "status", "created_at"}) {
                    record.put(f, str(c, f));
                }
                records.add(record);
            }
            return reply(records.isEmpty() ? "1" : "0", "class_records", records);
        });

        s.route("gmclassrecordupdate", r -> {
            Map<String, Object> record = s.first("classrecords", "classrecordid", r.p("classrecordid"));
            if (record == null) {
                return reply("1");
            }
            record.put("status", r.p("status"));
            return reply("0");
        });

        // Appointments keep appoint_time as sent ("yyyy-MM-dd HH:mm:00"); a session takes an hour.
        s.route("gmcoachappget", r -> {
            List<Map<String, Object>> day = new ArrayList<>();
            for (Map<String, Object> a : s.rows("appointments", "coach_buid", r.p("coach_buid"))) {
                if (str(a, "appoint_time").startsWith(r.p("appoint_date") + " ")) {
                    Map<String, Object> shown = new LinkedHashMap<>(a);
                    shown.put("appoint_time", str(a, "appoint_time").substring(11, 16));
                    day.add(shown);
                }
            }
            return columns(reply("0"), day, "uid", "caid", "appoint_time", "status");
        });

        s.route("gmcoachappset", r -> {
            LocalDateTime at;
            try {
                at = LocalDateTime.parse(r.p("appoint_time"), TIME);
            } catch (RuntimeException e) {
                return reply("2");
            }
            for (Map<String, Object> a : s.rows("appointments", "coach_buid", r.p("coach_buid"))) {
                LocalDateTime other = LocalDateTime.parse(str(a, "appoint_time"), TIME);
                if (other.isAfter(at.minusHours(1)) && other.isBefore(at.plusHours(1))) {
                    return reply("3");
                }
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("caid", s.newId("appointments"));
            for (String f : new String[] {"uid", "coach_buid", "appoint_time", "branchid", "status"}) {
                a.put(f, r.p(f));
            }
            s.table("appointments").add(a);
            return reply("0");
        });

        s.route("gmupdateappset", r -> {
            Map<String, Object> a = s.first("appointments", "caid", r.p("appoint_id"));
            if (a == null) {
                return reply("2");
            }
            a.put("status", r.p("statu"));
            return reply("0");
        });

        s.route("gmdeleteappset", r -> reply(s.table("appointments").remove(s.first("appointments", "caid",
                r.p("caid"))) ? "0" : "2"));
    }

    /** A branch with its company's name and logo, as the club lists show it. */
    private static Map<String, Object> branch(StandInServer s, String branchid) {
        Map<String, Object> club = new LinkedHashMap<>(row(s, "branches", "branchid", branchid));
        Map<String, Object> company = row(s, "companies", "comid", str(club, "comid"));
        club.put("com_name", str(company, "com_name"));
        club.put("com_logo", str(company, "com_logo"));
        return club;
    }

    private static Map<String, Object> member(StandInServer s, String uid, String branchid) {
        for (Map<String, Object> m : s.rows("members", "uid", uid)) {
            if (str(m, "branchid").equals(branchid)) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> registration(StandInServer s, String uid, String commonclasssid) {
        for (Map<String, Object> reg : s.rows("registrations", "uid", uid)) {
            if (str(reg, "commonclasssid").equals(commonclasssid)) {
                return reg;
            }
        }
        return null;
    }

    /** The table's row whose field equals value, or an empty row. */
    private static Map<String, Object> row(StandInServer s, String table, String field, String value) {
        Map<String, Object> found = s.first(table, field, value);
        return found == null ? new LinkedHashMap<>() : found;
    }

    /** When the class next begins, today or within the week: "yyyy-MM-dd HH:mm:ss". */
    private static String begin(Map<String, Object> c) {
        LocalDate day = LocalDate.now();
        while (!str(c, "days").contains(String.valueOf(day.getDayOfWeek().getValue()))) {
            day = day.plusDays(1);
        }
        return day + " " + str(c, "begin");
    }
}
