// Stand-in for the app's hosts (https://app.example and https://forum.example): home lists,
// study-camp columns, courses, chapters, rights, play auth and progress, audio books, search,
// questionnaire, feedback and the version check.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.APP;
import static server.StandInServer.code;
import static server.StandInServer.m;
import static server.StandInServer.page;
import static server.StandInServer.status;

final class ClubRoutes {
    private final StandInServer s;
    /** Progress in seconds, keyed uid/videoId (courses) or uid/book/bookId; finished videos and the last video per uid/courseId. */
    private final Map<String, Integer> past = new HashMap<>();
    private final Map<String, Boolean> finished = new HashMap<>();
    private final Map<String, String> recent = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();

    ClubRoutes(StandInServer s) {
        this.s = s;
        Seed.Version v = s.seed.version;
        byte[] pkg = ("stand-in package " + v.version).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        String apk = s.store("exam-" + v.version + ".apk", "application/vnd.android.package-archive", pkg);
        String size = String.format(java.util.Locale.ROOT, "%.2f", Math.max(0.01, pkg.length / 1048576.0));
        s.on("/v1/appversions/checknew", r -> newer(v.version, r.s("version"))
                ? code(200, "发现新版本", m("forceupdate", v.forceupdate, "addr", apk, "version", v.version, "desp", v.desp, "size", size))
                : code(0, "已是最新版本", null));
        s.on("/v6/club/examads", r -> code(200, "ok", banners()));
        s.on("/exam/banner/lists/v1.0", r -> code(1, "ok", banners()));
        s.on("/v6/club/examhome", r -> {
            List<Object> links = new ArrayList<>(), cate = new ArrayList<>();
            for (Seed.Banner b : s.seed.banners) links.add(m("id", b.id, "img", img("banner-" + b.id), "name", b.name, "url", web(b.page)));
            for (Seed.Category c : s.seed.categories)
                cate.add(m("desp1", c.desp1, "desp2", c.desp2, "id", c.id, "img", img("cate-" + c.id), "name", c.name));
            return code(200, "ok", m("banner", links, "cate", cate));
        });
        s.on("/Questionnaire/lists", r -> {
            if (!r.s("type").equals("1")) return status(0, "问卷不存在");
            List<Object> data = new ArrayList<>(), questions = new ArrayList<>();
            for (Seed.TestQuestion q : s.seed.questionnaire.questions) {
                List<Object> options = new ArrayList<>();
                for (String o : q.options) options.add(m("code", o, "img", "", "option", String.valueOf((char) ('A' + options.size()))));
                questions.add(m("id", q.id, "old_question_id", q.id, "question_type", q.type,
                        "question_title", m("title_img", "", "title_name", q.title), "option_list", options));
            }
            for (Seed.Job j : s.seed.questionnaire.jobs) data.add(m("cate_id", j.cate_id, "title", j.title, "questionArr", questions));
            return status(1, "ok", data);
        });
        s.on("/v1/operate/feedbackv2", r -> {
            if (!r.s("type").matches("[1-4]")) return code(0, "请选择反馈类型", null);
            if (r.s("content").isEmpty()) return code(0, "请填写反馈内容", null);
            StandInServer.User u = s.user(r);
            s.feedbacks.add(m2("type", r.s("type"), "content", r.s("content"), "img", r.s("img"),
                    "version", r.s("version"), "phone", r.s("phone"), "uid", u == null ? "" : u.id));
            return code(200, "反馈成功", null);
        });

        // ---- study camp ----
        s.on("/v6/club/exam_research_camp", r -> {
            List<Seed.Course> top = new ArrayList<>(s.seed.courses);
            top.sort((a, b) -> views(b) - views(a));
            List<Object> hot = new ArrayList<>(), all = new ArrayList<>();
            for (Seed.Course c : top.subList(0, Math.min(3, top.size()))) hot.add(item(c));
            for (Seed.Course c : s.seed.courses) all.add(item(c));
            return code(200, "ok", java.util.Arrays.asList(m("id", 8, "navigation_name", "热门课程", "data", hot),
                    m("id", 9, "navigation_name", "全部课程", "data", all)));
        });
        s.on("/v1/club/exam_column_list", r -> {
            List<Object> list = new ArrayList<>();
            for (Seed.Column c : s.seed.columns) list.add(m("id", c.id, "name", c.name));
            return code(200, "ok", list);
        });
        s.on("/v6/club/exam_class_list", r -> {
            StandInServer.User u = s.user(r);
            List<Object> list = new ArrayList<>();
            for (Seed.Course c : s.seed.courses) {
                if (!c.columnId.equals(r.s("column_id"))) continue;
                int roles = has(u, c) ? 2 : "0".equals(c.price) ? 3 : 1;
                list.add(m("id", c.id, "name", c.name, "teacher", m("name", c.teacher, "position", c.position), "view_times", views(c),
                        "price", c.price, "three_types_roles", roles, "youhui_price", c.youhuiPrice, "is_youhui", c.isYouhui, "thumb", img("course-" + c.id)));
            }
            return code(200, "ok", list);
        });
        s.on("/v1/club/research_camp_detail", r -> {
            Seed.Course c = s.seed.course(r.s("id"));
            if (c == null) return code(0, "课程不存在", null);
            views.merge(c.id, 1, Integer::sum);
            String uid = uid(r), current = recent.get(uid + "/" + c.id);
            List<Object> chapters = new ArrayList<>();
            String chapterId = "";
            for (Seed.Chapter ch : c.chapters) {
                List<Object> list = new ArrayList<>();
                for (Seed.Lesson l : ch.lessons) {
                    if (current == null) current = l.id;
                    if (current.equals(l.id)) chapterId = String.valueOf(ch.id);
                    Map<String, Object> bean = video(l, c, ch, uid);
                    bean.put("if_recent", current.equals(l.id) ? 1 : 0);
                    bean.put("advert", l.advert == null ? null : video(l.advert, c, ch, uid));
                    list.add(bean);
                }
                chapters.add(m("name", ch.name, "id", ch.id, "list", list));
            }
            return code(200, "ok", m("classID", c.id, "name", c.name, "thumb", img("course-" + c.id), "cover", img("course-" + c.id),
                    "price", c.price, "youhui_price", c.youhuiPrice, "is_youhui", c.isYouhui, "teacher_name", c.teacher,
                    "teacher_desp", c.teacherDesp, "teacher_thumb", img("teacher-" + c.id), "tags", c.tags, "detail", c.detail,
                    "h5Url", web("course-" + c.id), "share_url", web("course-" + c.id), "share_img", img("course-" + c.id),
                    "video_id", current, "chapter_id", chapterId, "past", past(uid + "/" + current), "chapter", chapters,
                    "card_status", has(s.user(r), c) ? 1 : 0, "if_store", "0", "if_force_free", 0, "expiration_date", "0",
                    "system_timestamp", String.valueOf(System.currentTimeMillis() / 1000), "danjie", 1, "viewId", ""));
        });
        s.on("/v1/user/role", r -> {
            Seed.Course c = s.seed.course(r.s("class_id"));
            if (c == null) return code(0, "课程不存在", null);
            StandInServer.User u = s.user(r);
            return code(200, "ok", m("status_aura_course", u != null && u.rights.contains(c.id) ? 1 : 0, "status_experience_card", 0,
                    "status_v_authentication", 0, "status_cloud_course", 0, "status_study_card", u != null && u.card == 1 ? 1 : 0,
                    "if_vcard_received", 0, "if_force_free", "0".equals(c.price) ? 1 : 0));
        });
        s.on("/order/GetOrderStatus", r -> {
            Seed.Course c = s.seed.course(r.s("lesson_id"));
            if (c == null) return status(0, "课程不存在");
            return status(1, "ok", m("pay_status", has(s.user(r), c) ? "1" : "0", "info_id", ""));
        });
        s.on("/v1/club/research_camp_play", r -> {
            Seed.Course c = s.seed.course(r.s("classid"));
            Seed.Lesson found = null, owner = null;
            if (c != null) for (Seed.Chapter ch : c.chapters) for (Seed.Lesson l : ch.lessons) {
                if (l.id.equals(r.s("yun_video_id"))) { found = l; owner = l; }
                if (l.advert != null && l.advert.id.equals(r.s("yun_video_id"))) found = l.advert;
            }
            if (found == null || !found.src.equals(r.s("vid"))) return code(0, "视频不存在", null);
            if (found == owner && found.free != 1 && !has(s.user(r), c))
                return code(200, "ok", m("card_status", 0, "card_msg", "购买课程后即可观看", "coupon_num", 0, "error", true));
            return code(200, "ok", m("viewId", found.id, "playVid", found.src, "auth", s.mediaUrl(found.src, StandInServer.seconds(found.length)),
                    "playRegion", "stand-in", "card_status", 1, "card_msg", "", "coupon_num", 0, "error", false));
        });
        s.on("/v1/club/setrecent", r -> {
            Seed.Course c = s.seed.course(r.s("lecture_id"));
            String uid = uid(r), video = r.s("video_id");
            int at = r.i("past", -1);
            if (uid.isEmpty()) return code(0, "请先登录", null);
            if (c == null || lesson(c, video) == null || at < 0) return code(0, "参数错误", null);
            past.put(uid + "/" + video, at);
            finished.put(uid + "/" + video, at == 0 || Boolean.TRUE.equals(finished.get(uid + "/" + video)));
            recent.put(uid + "/" + c.id, video);
            return code(200, "ok", null);
        });

        // ---- audio books ----
        s.on("/v6/club/exambooks", r -> {
            List<Object> list = new ArrayList<>();
            for (Seed.Book b : s.seed.books)
                list.add(m("cover", img("book-" + b.id), "desp", b.desp, "editor", b.editor, "fake_score", "9.0", "hits", b.hits,
                        "id", b.id, "is_force_score", 0, "name", b.name, "real_score", "9.0"));
            return code(200, "ok", page(list, r.i("page", 1), 10));
        });
        s.on("/v1/audiobook/exam_book_detail", r -> {
            Seed.Book b = s.seed.book(r.s("id"));
            if (b == null) return code(0, "书籍不存在", null);
            b.hits++;
            String src = s.mediaUrl("book-" + b.id, b.seconds), uid = uid(r);
            int length = StandInServer.wavSeconds(StandInServer.wav(s.media.get("book-" + b.id + ".wav")));
            return code(200, "ok", m("android_download_url", "", "cover", img("book-" + b.id), "desp", b.desp, "editor", b.editor,
                    "h5Url", web("book-" + b.id), "hits", b.hits, "id", String.valueOf(b.id), "if_store", 0,
                    "instructions", web("book-" + b.id), "instructions_html", "<p>" + b.desp + "</p>", "label_id", 0, "length", String.valueOf(length),
                    "name", b.name, "past", past(uid + "/book/" + b.id), "play_src", src, "share_url", web("book-" + b.id),
                    "subject_label_id", 0, "user_id", uid.isEmpty() ? 0 : Integer.parseInt(uid), "video_id", "", "viewId", "",
                    "wx_config", m("appId", "", "nonceStr", "", "signature", "", "timestamp", (int) (System.currentTimeMillis() / 1000), "url", "")));
        });
        s.on("/v1/audiobook/exam_setrecent", r -> {
            Seed.Book b = s.seed.book(r.s("book_id"));
            int at = r.i("past", -1);
            if (uid(r).isEmpty()) return code(0, "请先登录", null);
            if (b == null || at < 0) return code(0, "参数错误", null);
            past.put(uid(r) + "/book/" + b.id, at);
            return code(200, "ok", null);
        });

        // ---- search (page size 10) ----
        s.on("/v1/search/yan_search", r -> {
            List<Object> list = new ArrayList<>();
            for (Seed.Course c : s.seed.courses) if (StandInServer.matches(c.name, r.s("keyword")))
                list.add(m("has_free", hasFree(c) ? 1 : 0, "id", Integer.parseInt(c.id), "img", img("course-" + c.id),
                        "introduction", c.teacherDesp, "name", c.name, "tags", c.tags, "teacher", c.teacher));
            return code(200, "ok", m("number", list.size(), "result", page(list, r.i("page", 1), 10)));
        });
        s.on("/v1/audiobook/audio_book_search", r -> {
            List<Object> list = new ArrayList<>();
            for (Seed.Book b : s.seed.books) if (StandInServer.matches(b.name, r.s("book_name")))
                list.add(m("cover", img("book-" + b.id), "desp", b.desp, "hits", b.hits, "id", b.id, "name", b.name));
            return code(200, "ok", m("result", page(list, r.i("page", 1), 10), "total", list.size()));
        });
    }

    private String uid(StandInServer.Req r) {
        StandInServer.User u = s.user(r);
        return u == null ? "" : u.id;
    }

    private String img(String name) { return s.base() + "/files/img-" + name + ".png"; }

    private static String web(String name) { return APP + "/web/" + name; }

    private int views(Seed.Course c) { return c.views + views.getOrDefault(c.id, 0); }

    private int past(String key) { return past.getOrDefault(key, 0); }

    private static boolean has(StandInServer.User u, Seed.Course c) { return u != null && (u.card == 1 || u.rights.contains(c.id)); }

    private static boolean hasFree(Seed.Course c) {
        for (Seed.Chapter ch : c.chapters) for (Seed.Lesson l : ch.lessons) if (l.free == 1) return true;
        return false;
    }

    private static Seed.Lesson lesson(Seed.Course c, String id) {
        for (Seed.Chapter ch : c.chapters) for (Seed.Lesson l : ch.lessons) if (l.id.equals(id)) return l;
        return null;
    }

    private static Map<String, String> m2(String... kv) {
        Map<String, String> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    private List<Object> banners() {
        List<Object> list = new ArrayList<>();
        for (Seed.Banner b : s.seed.banners)
            list.add(m("admin_id", 0, "class_id", 0, "class_id2", "", "column_id", 0, "content_type", 0, "creat_at", 0, "create_time", "",
                    "effective", 1, "end_time", 0, "hits", 0, "id", b.id, "img", img("banner-" + b.id), "is_del", 0, "is_show", 1,
                    "name", b.name, "new_url", web(b.page), "order", list.size() + 1, "pos_id", 1, "remark", "", "small_column_id", 0,
                    "start_time", 0, "type", b.type, "type_date", 0, "update_time", "", "url", web(b.page)));
        return list;
    }

    /** A study-camp module item for a course. */
    private Map<String, Object> item(Seed.Course c) {
        return m("id", c.id, "name", c.name, "title", c.name, "t_name", c.teacher, "t_img", img("teacher-" + c.id),
                "t_introduction", c.teacherDesp, "view_times", views(c), "pos_img", img("course-" + c.id), "img", img("course-" + c.id),
                "cover", img("course-" + c.id));
    }

    /** A VideoBean for a lesson (or advert) with the user's progress. */
    private Map<String, Object> video(Seed.Lesson l, Seed.Course c, Seed.Chapter ch, String uid) {
        return m("id", l.id, "chapter_id", String.valueOf(ch.id), "classid", c.id, "name", l.name, "src", l.src, "length", l.length,
                "sort", ch.lessons.indexOf(l) + 1, "past", past(uid + "/" + l.id), "if_finish", Boolean.TRUE.equals(finished.get(uid + "/" + l.id)) ? 1 : 0,
                "if_free", l.free, "chapterName", ch.name, "className", c.name, "cover", img("course-" + c.id), "thumb", img("course-" + c.id),
                "if_share", 1, "expiration_date", "", "viewId", l.id, "alvdbid", "", "downloading", 0, "complateRate", 0);
    }

    /** True when the seed's version is newer than the sent one (dotted numbers). */
    private static boolean newer(String seed, String sent) {
        String[] a = seed.split("\\."), b = sent.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }
}
