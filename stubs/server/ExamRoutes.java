// Stand-in for the app's hosts (https://app.example and https://forum.example): practice papers,
// per user and paper records (answers, position, favourites, submitted, time spent) and the
// reports computed from them (/exam/paper/*, /v6/club/delrecord|resetbegin|answerreport|wronganswer).
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static server.StandInServer.code;
import static server.StandInServer.m;
import static server.StandInServer.page;

final class ExamRoutes {
    private static final long AWAY = 10 * 60 * 1000L;

    /** One user's attempt at one paper. */
    private static final class Rec {
        final Map<String, List<String>> answers = new LinkedHashMap<>();
        int pos;
        boolean submitted;
        long spentMs, last, updated;
    }

    private final StandInServer s;
    private final Map<String, Rec> recs = new HashMap<>();
    private final Map<String, Set<String>> stores = new HashMap<>();

    ExamRoutes(StandInServer s) {
        this.s = s;
        s.on("/exam/paper/catelist/v1.0", r -> {
            List<Object> list = new ArrayList<>();
            for (Seed.Category c : s.seed.categories)
                list.add(m("id", String.valueOf(c.id), "img", "", "imgSelected", "", "name", c.name, "name2", c.name2));
            return code(1, "ok", list);
        });
        s.on("/exam/paper/lists/v1.0", r -> {
            String uid = uid(r);
            List<Object> list = new ArrayList<>();
            for (Seed.Paper p : s.seed.papers) {
                if (!r.s("catId").isEmpty() && !r.s("catId").equals(String.valueOf(p.catId))) continue;
                Map<String, Object> row = row(uid, p);
                Rec rec = rec(uid, p.id);
                // the place of the question last answered; 0 when nothing is answered
                row.putAll(m("maxTime", p.maxTime, "sortNum", rec == null || rec.answers.isEmpty() ? 0 : rec.pos + 1, "rightPercent", percent(rec, p), "exam", p.maxTime > 0));
                list.add(row);
            }
            return code(1, "ok", m("list", page(list, r.i("page", 1), r.i("size", 10))));
        });
        s.on("/exam/paper/search/v1.0", r -> {
            List<Object> list = new ArrayList<>();
            for (Seed.Paper p : s.seed.papers) if (StandInServer.matches(p.name, r.s("keyword"))) list.add(row(uid(r), p));
            return code(1, "ok", page(list, r.i("page", 1), r.i("size", 10)));
        });
        s.on("/exam/paper/detail/v1.0", r -> {
            Seed.Paper p = s.seed.paper(r.s("paperId"));
            return p == null ? code(0, "试卷不存在", null) : detail(uid(r), p, 1, false, false);
        });
        s.on("/exam/paper/storedetail/v1.0", r -> {
            Seed.Paper p = s.seed.paper(r.s("paperId"));
            return p == null ? code(0, "试卷不存在", null) : detail(uid(r), p, 1, true, false);
        });
        s.on("/v6/club/wronganswer", r -> {
            Seed.Paper p = s.seed.paper(r.s("paperId"));
            if (p == null || rec(uid(r), p.id) == null) return code(0, "暂无答题记录", null);
            return detail(uid(r), p, 200, false, true);
        });
        s.on("/exam/paper/record/v1.0", r -> {
            Seed.Paper p = s.seed.paper(r.s("paperId"));
            if (p == null) return code(0, "试卷不存在", null);
            if (s.user(r) == null) return code(0, "请先登录", null);
            Rec rec = rec(uid(r), p.id);
            List<Object> answers = new ArrayList<>();
            if (rec != null) for (Seed.Question q : p.questions) {
                List<String> a = rec.answers.get(q.id);
                if (a != null) answers.add(m("id", q.id, "optionResult", a, "questionResult", right(q, a) ? "1" : "0", "type", q.type));
            }
            int spent = rec == null ? 0 : (int) (rec.spentMs / 1000);
            return code(1, "ok", m("uid", uid(r), "paperId", p.id, "ifSubmit", rec != null && rec.submitted ? "1" : "0",
                    "updateTime", rec == null ? "" : StandInServer.time(rec.updated), "spareTime", String.valueOf(spent),
                    "answerTime", spent, "maxTime", p.maxTime, "cateId", p.catId, "userAnswer", answers));
        });
        s.on("/exam/paper/write/v1.0", r -> {
            Seed.Paper p = s.seed.paper(r.s("paperId"));
            Seed.Question q = question(p, r.s("questionId"));
            if (q == null) return code(0, "题目不存在", null);
            if (s.user(r) == null) return code(0, "请先登录", null);
            List<String> letters = new ArrayList<>();
            for (Seed.Option o : q.options) if (r.s("myAnswer").contains(o.option)) letters.add(o.option);
            if (letters.isEmpty() || (!q.type.equals("2") && letters.size() != 1)) return code(0, "答案无效", null);
            boolean right = right(q, letters);
            Map<String, Object> data = m("msg", right ? "回答正确" : "回答错误", "status", right ? 1 : 0);
            if (r.s("ifStoreScene").equals("1")) return code(1, "ok", data);
            Rec rec = recs.computeIfAbsent(uid(r) + "/" + p.id, k -> begin(new Rec()));
            if (rec.submitted) return code(0, "试卷已交卷", null);
            touch(rec, p);
            rec.answers.put(q.id, letters);
            rec.pos = p.questions.indexOf(q);
            return code(1, "ok", data);
        });
        s.on("/exam/paper/store/v1.0", r -> {
            Seed.Paper p = s.seed.paper(r.s("paperId"));
            Seed.Question q = question(p, r.s("questionId"));
            if (q == null) return code(0, "题目不存在", null);
            if (s.user(r) == null) return code(0, "请先登录", null);
            Set<String> set = stores.computeIfAbsent(uid(r) + "/" + p.id, k -> new LinkedHashSet<>());
            boolean add = r.s("action").equals("1");
            if (add) set.add(q.id); else set.remove(q.id);
            return code(1, "ok", m("msg", add ? "收藏成功" : "已取消收藏", "status", 1));
        });
        s.on("/exam/paper/storelists/v1.0", r -> {
            List<Object> list = new ArrayList<>();
            for (Seed.Paper p : s.seed.papers) {
                Set<String> set = stores.get(uid(r) + "/" + p.id);
                if (set == null || set.isEmpty() || !(r.s("catId").isEmpty() || r.s("catId").equals(String.valueOf(p.catId)))) continue;
                Map<String, Object> row = row(uid(r), p);
                row.put("storeNum", String.valueOf(set.size()));
                list.add(row);
            }
            return code(1, "ok", m("list", page(list, r.i("page", 1), r.i("size", 10))));
        });
        s.on("/exam/paper/submit/v1.0", r -> {
            Seed.Paper p = s.seed.paper(r.s("paperId"));
            if (p == null) return code(0, "试卷不存在", null);
            if (s.user(r) == null) return code(0, "请先登录", null);
            Rec rec = recs.computeIfAbsent(uid(r) + "/" + p.id, k -> begin(new Rec()));
            if (!rec.submitted) touch(rec, p);
            rec.submitted = true;
            String next = "", nextCat = "";
            int at = s.seed.papers.indexOf(p);
            for (Seed.Paper n : s.seed.papers.subList(at + 1, s.seed.papers.size()))
                if (next.isEmpty() && n.catId == p.catId) { next = n.id; nextCat = String.valueOf(n.catId); }
            return code(1, "ok", m("nextPaperId", next, "nextPaperCatId", nextCat, "msg", "交卷成功", "status", 1));
        });
        s.on("/exam/paper/setbegin/v1.0", r -> {
            Rec rec = s.user(r) == null ? null : rec(uid(r), r.s("paperId"));
            if (rec == null || rec.submitted) return code(0, "没有进行中的答题", null);
            rec.last = System.currentTimeMillis();
            return code(1, "ok", m("msg", "继续作答", "status", 1));
        });
        s.on("/exam/paper/answercount/v1.0", r -> {
            int answers = 0;
            long ms = 0;
            for (Map.Entry<String, Rec> e : recs.entrySet()) {
                if (!e.getKey().startsWith(uid(r) + "/")) continue;
                answers += e.getValue().answers.size();
                ms += e.getValue().spentMs;
            }
            long min = ms / 60000;
            return code(1, "ok", m("answerNum", String.valueOf(answers), "answerTime", (min / 60) + "h " + (min % 60) + "min", "uid", uid(r)));
        });
        s.on("/v6/club/delrecord", r -> {
            if (s.user(r) == null || s.seed.paper(r.s("paperId")) == null) return code(0, "参数错误", null);
            recs.remove(uid(r) + "/" + r.s("paperId"));
            return code(200, "删除成功", null);
        });
        s.on("/v6/club/resetbegin", r -> {
            if (s.user(r) == null || s.seed.paper(r.s("paperId")) == null) return code(0, "参数错误", null);
            recs.put(uid(r) + "/" + r.s("paperId"), begin(new Rec()));
            return code(200, "重置成功", null);
        });
        s.on("/v6/club/answerreport", r -> {
            Seed.Paper p = s.seed.paper(r.s("paperId"));
            Rec rec = p == null ? null : rec(uid(r), p.id);
            if (rec == null) return code(0, "暂无答题记录", null);
            int rightNum = 0;
            List<Object> questions = new ArrayList<>();
            for (Seed.Question q : p.questions) {
                List<String> a = rec.answers.get(q.id);
                int state = a == null ? 0 : right(q, a) ? 1 : 2;
                if (state == 1) rightNum++;
                questions.add(m("answerStatus", state, "sort_num", questions.size() + 1));
            }
            return code(200, "ok", m("rightPercent", percent(rec, p), "name", p.name, "lastWriteTime", StandInServer.time(rec.updated),
                    "targetUrl", StandInServer.APP + "/web/paper-" + p.id, "writeNum", rec.answers.size(), "rightNum", rightNum,
                    "wrongNum", rec.answers.size() - rightNum, "totalNum", p.questions.size(), "spendTime", (int) (rec.spentMs / 1000),
                    "questions", questions));
        });
    }

    private String uid(StandInServer.Req r) {
        StandInServer.User u = s.user(r);
        return u == null ? "" : u.id;
    }

    private Rec rec(String uid, String paperId) { return recs.get(uid + "/" + paperId); }

    private static Rec begin(Rec rec) {
        rec.last = rec.updated = System.currentTimeMillis();
        return rec;
    }

    /** Counts the time since the last action, unless the user was away longer than 10 minutes. */
    private static void touch(Rec rec, Seed.Paper p) {
        long now = System.currentTimeMillis();
        if (now - rec.last < AWAY) rec.spentMs += now - rec.last;
        if (p.maxTime > 0) rec.spentMs = Math.min(rec.spentMs, p.maxTime * 1000L);
        rec.last = rec.updated = now;
    }

    private static Seed.Question question(Seed.Paper p, String id) {
        if (p != null) for (Seed.Question q : p.questions) if (q.id.equals(id)) return q;
        return null;
    }

    private static boolean right(Seed.Question q, List<String> answer) {
        return new TreeSet<>(q.answer).equals(new TreeSet<>(answer));
    }

    /** Right answers as a percentage of all the paper's questions. */
    private static int percent(Rec rec, Seed.Paper p) {
        if (rec == null) return 0;
        int right = 0;
        for (Seed.Question q : p.questions) if (rec.answers.containsKey(q.id) && right(q, rec.answers.get(q.id))) right++;
        return right * 100 / p.questions.size();
    }

    /** A paper's list row: id, name, counts and writeStatus (0 none, 1 in progress, 2 submitted). */
    private Map<String, Object> row(String uid, Seed.Paper p) {
        Rec rec = rec(uid, p.id);
        return m("id", p.id, "name", p.name, "lastWriteTime", rec == null ? "" : StandInServer.time(rec.updated),
                "questionNum", String.valueOf(p.questions.size()), "writeNum", String.valueOf(rec == null ? 0 : rec.answers.size()),
                "writeStatus", rec == null ? "0" : rec.submitted ? "2" : "1");
    }

    /** The paper's questions (only favourites, or only wrong answers with myAnswer) in the detail envelope. */
    private Map<String, Object> detail(String uid, Seed.Paper p, int ok, boolean storedOnly, boolean wrongOnly) {
        Rec rec = rec(uid, p.id);
        Set<String> stored = stores.get(uid + "/" + p.id);
        List<Object> data = new ArrayList<>();
        for (Seed.Question q : p.questions) {
            List<String> mine = rec == null || rec.answers.get(q.id) == null ? new ArrayList<String>() : rec.answers.get(q.id);
            boolean isStored = stored != null && stored.contains(q.id);
            if ((storedOnly && !isStored) || (wrongOnly && (mine.isEmpty() || right(q, mine)))) continue;
            List<Object> options = new ArrayList<>();
            for (Seed.Option o : q.options) options.add(m("code", o.code, "img", "", "option", o.option, "type", q.type));
            data.add(m("analyse", q.analyse, "answer", q.answer, "id", q.id, "ifStore", isStored ? "1" : "0", "isDel", "0",
                    "optionsList", options, "paperId", p.id, "sortNum", String.valueOf(p.questions.indexOf(q) + 1), "title", q.title,
                    "titleImg", "", "type", q.type, "optionResult", wrongOnly ? mine : Arrays.asList(), "myAnswer", mine));
        }
        int spent = rec == null ? 0 : (int) (rec.spentMs / 1000);
        Map<String, Object> out = code(ok, "ok", data);
        out.putAll(m("pos", rec == null || storedOnly || wrongOnly ? 0 : rec.pos, "uid", uid, "paperId", p.id,
                "ifSubmit", rec != null && rec.submitted ? "1" : "0", "updateTime", rec == null ? "" : StandInServer.time(rec.updated),
                "cateId", p.catId, "spareTime", String.valueOf(spent), "answerTime", Math.max(p.maxTime - spent, 0)));
        return out;
    }
}
