// Stand-in for the app's hosts (https://app.example and https://forum.example): the seed data of
// the stand-in server, read by Gson from seed.json.
package server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Seed {
    static final class Version { String version, desp; int forceupdate; }
    static final class Category { int id; String name, name2, desp1, desp2; }
    static final class Option { String option, code; }
    static final class Question { String id, type, title, analyse; List<String> answer; List<Option> options; }
    static final class Paper { String id, name; int catId, maxTime; List<Question> questions; }
    static final class Column { String id, name; }
    static final class Lesson { String id, name, src, length; int free; Lesson advert; }
    static final class Chapter { int id; String name; List<Lesson> lessons; }
    static final class Course {
        String id, columnId, name, teacher, position, teacherDesp, price, youhuiPrice, detail;
        int isYouhui, views; List<String> tags; List<Chapter> chapters;
    }
    static final class Book { int id, hits, seconds; String name, editor, desp; }
    static final class Banner { int id, type; String name, page; }
    static final class TestQuestion { String id, type, title; List<String> options; }
    static final class Job { String cate_id, title; }
    static final class Questionnaire { List<Job> jobs; List<TestQuestion> questions; }

    Version version;
    List<Category> categories = new ArrayList<>();
    List<Paper> papers = new ArrayList<>();
    List<Column> columns = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    Map<String, List<String>> rights = new HashMap<>();
    Map<String, Integer> cards = new HashMap<>();
    List<Book> books = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    Questionnaire questionnaire;

    /** Reads the file named by the system property "standin.seed" (default stubs/server/seed.json), else the class path copy. */
    static Seed load() throws Exception {
        String path = System.getProperty("standin.seed", "stubs/server/seed.json");
        InputStream in = Files.exists(Paths.get(path)) ? Files.newInputStream(Paths.get(path))
                : Seed.class.getResourceAsStream("/server/seed.json");
        if (in == null) throw new IllegalStateException("seed not found: " + path);
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Seed.class);
        }
    }

    Paper paper(String id) {
        for (Paper p : papers) if (p.id.equals(id)) return p;
        return null;
    }

    Course course(String id) {
        for (Course c : courses) if (c.id.equals(id)) return c;
        return null;
    }

    Book book(String id) {
        for (Book b : books) if (String.valueOf(b.id).equals(id)) return b;
        return null;
    }
}
