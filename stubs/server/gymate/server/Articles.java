/*
 * Stand-in for the backend's health articles and favourites. The articles are staff content from
 * seed.json, table "advice" (adviceid, healthtype, healthname, photo, healthcontent, created_at):
 * healthtype 0 fitness and 1 diet for the lists, 2 fitness and 3 diet for each tab's top article.
 * Their photos are relative paths under userphoto/, served back as a small generated placeholder.
 * A user's favourites are rows of "advcollect" (uid, adviceid).
 */
package gymate.server;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static gymate.server.StandInServer.columns;
import static gymate.server.StandInServer.reply;
import static gymate.server.StandInServer.str;

final class Articles {

    private Articles() {
    }

    static void register(StandInServer s) {
        byte[] placeholder = placeholder();
        for (Map<String, Object> article : s.table("advice")) {
            String photo = str(article, "photo");
            s.photos.put(photo.substring(photo.lastIndexOf('/') + 1), placeholder);
        }

        // The newest article of the type, as one flat object.
        s.route("gmhealthtopget", r -> {
            List<Map<String, Object>> rows = s.rows("advice", "healthtype", r.p("healthtype"));
            if (rows.isEmpty()) {
                return reply("1");
            }
            Map<String, Object> top = rows.get(rows.size() - 1);
            return reply("0", "adviceid", str(top, "adviceid"), "healthname", str(top, "healthname"),
                    "photo", str(top, "photo"), "created_at", str(top, "created_at"));
        });

        s.route("gmadvicelistget", r -> columns(reply("0"), s.rows("advice", "healthtype", r.p("healthtype")),
                "adviceid", "healthname", "photo", "created_at", "healthcontent"));

        // collection: "1" when the user has saved the article.
        s.route("gmhealthadviceget", r -> {
            Map<String, Object> article = s.first("advice", "adviceid", r.p("adviceid"));
            if (article == null) {
                return reply("1");
            }
            return reply("0", "healthname", str(article, "healthname"), "photo", str(article, "photo"),
                    "healthcontent", str(article, "healthcontent"), "created_at", str(article, "created_at"),
                    "collection", saved(s, r) == null ? "0" : "1");
        });

        s.route("gmhealthcollection", r -> {
            if (s.first("users", "uid", r.p("uid")) == null || s.first("advice", "adviceid", r.p("adviceid")) == null) {
                return reply("2");
            }
            if (saved(s, r) != null) {
                return reply("3");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", r.p("uid"));
            row.put("adviceid", r.p("adviceid"));
            s.table("advcollect").add(row);
            return reply("0");
        });

        s.route("gmadvcollectdel", r -> reply(s.table("advcollect").remove(saved(s, r)) ? "0" : "2"));

        // The user's saved articles, in the order they were saved.
        s.route("gmadvcollectlist", r -> {
            List<Map<String, Object>> articles = new ArrayList<>();
            for (Map<String, Object> row : s.rows("advcollect", "uid", r.p("uid"))) {
                articles.add(s.first("advice", "adviceid", str(row, "adviceid")));
            }
            return columns(reply("0"), articles, "adviceid", "healthname", "photo", "created_at");
        });
    }

    /** The user's favourite row for the article, or null. */
    private static Map<String, Object> saved(StandInServer s, StandInServer.Request r) {
        for (Map<String, Object> row : s.rows("advcollect", "uid", r.p("uid"))) {
            if (str(row, "adviceid").equals(r.p("adviceid"))) {
                return row;
            }
        }
        return null;
    }

    /** A small solid PNG standing in for the articles' pictures. */
    static byte[] placeholder() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(0x2BB39A));
        g.fillRect(0, 0, 16, 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
