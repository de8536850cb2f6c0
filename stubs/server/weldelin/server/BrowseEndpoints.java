// Stand-in for the library's web API: the endpoints of the browse jobs, computed from LibraryServer's state.
// Tables: books, categories, news, partners, users, loans (LibraryServer's data file) and banners, sections, apps,
// reading_time, pages, push_tokens (added by this file's jobs).
package weldelin.server;

import static weldelin.server.LibraryServer.err;
import static weldelin.server.LibraryServer.ok;
import static weldelin.server.LibraryServer.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class BrowseEndpoints {
    static void register(LibraryServer s) throws Exception {
        for (String t : new String[] {"banners", "sections", "apps", "reading_time", "pages", "push_tokens"}) if (!s.db.has(t)) s.db.put(t, new JSONArray());

        // Home tab: banners, top readers, the category menu, partner libraries, partner apps, recommended books, sections.
        s.routes.put("initialData", r -> {
            JSONObject u = s.session(r);
            JSONObject out = ok();
            out.put("banner", block(s.where("banners", null, null)));
            List<JSONObject> readers = new ArrayList<>();
            for (JSONObject t : s.where("reading_time", null, null)) {
                JSONObject reader = s.find("users", "id_user", t.getString("id_user"));
                int m = t.getInt("menit");
                readers.add(new JSONObject().put("nama", reader.getString("nama")).put("photo", reader.getString("url_foto"))
                    .put("durasi", (m / 60) + " jam " + (m % 60) + " menit").put("menit", m));
            }
            readers.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("menit")).reversed());
            out.put("top_reader", block(readers));
            out.put("menu", menu(s));
            List<JSONObject> partners = new ArrayList<>();
            String own = s.app.getString("kode");
            for (JSONObject p : s.where("partners", null, null)) {
                if (p.getString("kode_mitra").equals(own)) continue;
                JSONArray members = p.optJSONArray("anggota"), waiting = p.optJSONArray("menunggu");
                String status = contains(members, u.getString("id_user")) ? "1"
                    : contains(waiting, u.getString("id_user")) ? "0" : "-";
                partners.add(new JSONObject().put("id_mitra", p.getString("id_mitra")).put("nama_mitra", p.getString("nama_mitra"))
                    .put("kode_mitra", p.getString("kode_mitra")).put("id_user", u.getString("id_user"))
                    .put("logo_login", p.getString("logo_login")).put("koleksi", String.valueOf(p.optInt("koleksi")))
                    .put("users", String.valueOf(members == null ? 0 : members.length())).put("terdaftar", status));
            }
            out.put("mitra", block(partners));
            out.put("aplikasi_integrasi", block(s.where("apps", null, null)));
            List<JSONObject> recommended = new ArrayList<>();
            for (JSONObject b : s.where("books", "koleksi", "1")) {
                boolean borrowed = false;
                for (JSONObject l : s.where("loans", "id_user", u.getString("id_user"))) borrowed |= l.getString("id_konten").equals(b.getString("id_konten"));
                if (!borrowed) recommended.add(row(s, b));
            }
            out.put("recommended", block(recommended));
            JSONArray sections = new JSONArray();
            for (JSONObject sec : s.where("sections", null, null)) {
                JSONArray rows = new JSONArray();
                for (JSONObject b : sectionBooks(s, sec)) rows.put(row(s, b));
                sections.put(new JSONObject().put("id", sec.getString("id")).put("judul_section", sec.getString("judul_section")).put("rows", rows));
            }
            return out.put("homepage", new JSONObject().put("total", sections.length()).put("data", sections));
        });

        // "See all" of a home section: its books in the section's order, paged.
        s.routes.put("listHomepageDetail", r -> {
            s.session(r);
            JSONObject sec = s.find("sections", "id", r.f("id_homepage"));
            if (sec == null) return err(404, "Section tidak ditemukan");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : sectionBooks(s, sec)) rows.add(row(s, b));
            return page(ok(), rows, r);
        });

        s.routes.put("listContentCategory", r -> {
            s.session(r);
            if (s.find("categories", "id_kategori", r.f("id_kategori")) == null) return err(404, "Kategori tidak ditemukan");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : s.where("books", "id_kategori", r.f("id_kategori"))) if (b.getInt("koleksi") == 1) rows.add(row(s, b));
            return page(ok(), rows, r);
        });

        s.routes.put("listContentPublisher", r -> {
            s.session(r);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : s.where("books", "id_penerbit", r.f("id_penerbit"))) if (b.getInt("koleksi") == 1) rows.add(row(s, b));
            if (rows.isEmpty()) return err(404, "Penerbit belum memiliki buku");
            rows.sort(Comparator.comparing((JSONObject o) -> o.optString("judul")));
            // PublisherContent keeps count as the page it was served, and asks for count + 1 next
            return page(ok(), rows, r).put("count", Math.max(1, r.i("page", 1)));
        });

        // News, newest first.
        s.routes.put("news", r -> {
            s.session(r);
            List<JSONObject> rows = s.where("news", null, null);
            rows.sort(Comparator.comparing((JSONObject o) -> o.optString("tgl")).reversed());
            return page(ok(), rows, r);
        });

        s.routes.put("newsDetail", r -> {
            s.session(r);
            JSONObject n = s.find("news", "id", r.f("id"));
            if (n == null) return err(404, "Berita tidak ditemukan");
            return ok().put("data", new JSONObject(n.toString()).put("tgl_tayang", n.getString("tgl")));
        });

        // Titles: the keyword in title, author or publisher.
        s.routes.put("searching", r -> {
            s.session(r);
            String k = r.f("keyword").trim().toLowerCase(Locale.ROOT);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : s.where("books", "koleksi", "1"))
                if (!k.isEmpty() && (b.getString("judul") + " " + b.getString("penulis") + " " + b.getString("penerbit")).toLowerCase(Locale.ROOT).contains(k))
                    rows.add(row(s, b));
            return page(ok(), rows, r);
        });

        // Sentences inside books: each page of a book whose text holds the keyword.
        s.routes.put("searchingKalimat", r -> {
            s.session(r);
            String k = r.f("keyword").trim().toLowerCase(Locale.ROOT);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : s.where("pages", null, null)) {
                String text = p.getString("teks");
                if (k.isEmpty() || !text.toLowerCase(Locale.ROOT).contains(k)) continue;
                JSONObject b = s.book(p.getString("id_konten"));
                rows.add(new JSONObject().put("id", b.getString("id_konten")).put("judul", b.getString("judul")).put("cover", b.getString("cover_file"))
                    .put("halaman", String.valueOf(p.getInt("halaman"))).put("hal_idx", String.valueOf(p.getInt("halaman") - 1)).put("hal_txt", text));
            }
            return page(ok(), rows, r);
        });

        // Promo QR: a banner's or a book's code.
        s.routes.put("lookupScan", r -> {
            s.session(r);
            String qr = r.f("qr");
            JSONObject b = s.find("banners", "qr", qr);
            if (b != null) return ok().put("android_uri", b.getString("url_link"));
            b = s.book(qr.replaceFirst("^BOOK-", ""));
            if (qr.startsWith("BOOK-") && b != null) return ok().put("android_uri", "weldelin://book?id=" + b.getString("id_konten"));
            return err(404, "Kode QR tidak dikenal");
        });

        s.routes.put("updateFirebaseToken", r -> {
            JSONObject u = s.session(r);
            if (r.f("token").isEmpty()) return err(400, "Token kosong");
            JSONObject t = s.find("push_tokens", "id_user", u.getString("id_user"));
            if (t == null) s.table("push_tokens").put(t = new JSONObject().put("id_user", u.getString("id_user")));
            t.put("token", r.f("token"));
            return ok();
        });
    }

    static boolean contains(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++) if (a.optString(i).equals(v)) return true;
        return false;
    }

    static JSONObject block(List<JSONObject> rows) throws Exception {
        return new JSONObject().put("total", rows.size()).put("data", new JSONArray(rows));
    }

    /** A book row of the lists (BookEndpoints.row) with the other keys the home and search rows read. */
    static JSONObject row(LibraryServer s, JSONObject b) throws Exception {
        return BookEndpoints.row(s, b).put("nama", b.getString("penulis")).put("cover_file", b.getString("cover_file"))
            .put("sinopsis", b.getString("sinopsis")).put("penerbit", b.getString("penerbit"));
    }

    /** The section's books (by id_konten list, or its category), in its order: judul (A-Z) or terbaru (newest year first). */
    static List<JSONObject> sectionBooks(LibraryServer s, JSONObject sec) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : s.where("books", "koleksi", "1"))
            if (sec.has("id_kategori") ? b.getString("id_kategori").equals(sec.getString("id_kategori")) : contains(sec.getJSONArray("id_konten"), b.getString("id_konten")))
                out.add(b);
        if (sec.optString("urutan").equals("terbaru")) out.sort(Comparator.comparing((JSONObject o) -> o.optString("tahun_terbit")).reversed());
        else out.sort(Comparator.comparing((JSONObject o) -> o.optString("judul")));
        return out;
    }

    /** Departments with their categories, from the categories table. */
    static JSONObject menu(LibraryServer s) throws Exception {
        Map<String, JSONObject> depts = new LinkedHashMap<>();
        for (JSONObject c : s.where("categories", null, null)) {
            JSONObject d = depts.computeIfAbsent(c.getString("id_departemen"), k -> new JSONObject());
            if (!d.has("id_departemen")) d.put("id_departemen", c.getString("id_departemen")).put("nama_departemen", c.getString("nama_departemen")).put("data_kategori", new JSONArray());
            d.getJSONArray("data_kategori").put(new JSONObject().put("id_kategori", c.getString("id_kategori")).put("nama_kategori", c.getString("nama_kategori")));
        }
        return new JSONObject().put("data_departemen", new JSONArray(depts.values()));
    }
}
