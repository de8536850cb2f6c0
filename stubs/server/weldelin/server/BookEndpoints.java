// Stand-in for the library's web API: the endpoints of the book jobs, computed from LibraryServer's state.
// Loans (moved to loan_history when returned), queues, reviews (rate and/or ulasan per user and book), quotes, reads
// (reading sessions, id_baca) and book_requests are kept per user.
package weldelin.server;

import static weldelin.server.LibraryServer.err;
import static weldelin.server.LibraryServer.ok;
import static weldelin.server.LibraryServer.page;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

final class BookEndpoints {
    static final String[] STYLES = {"mla_style", "chicago_style", "turabian_style", "apa_style", "harvard_style", "ieee_style"};

    static void register(LibraryServer s) throws Exception {
        for (String t : new String[] {"reads", "book_requests", "loan_history"}) if (!s.db.has(t)) s.db.put(t, new JSONArray());

        s.routes.put("detailKonten", r -> {
            JSONObject u = s.session(r), b = s.book(r.f("id_konten"));
            if (b == null) return err(404, "Buku tidak ditemukan");
            JSONObject mine = review(s, u, b);
            JSONArray related = new JSONArray();
            for (JSONObject o : s.where("books", null, null))
                if (o != b && o.getInt("koleksi") == 1 && (o.get("id_kategori").equals(b.get("id_kategori")) || o.get("id_penerbit").equals(b.get("id_penerbit"))))
                    related.put(row(s, o));
            return ok().put("data", detail(s, b).put("user_rate", mine == null ? 0 : mine.optInt("rate")))
                .put("related_book", related).put("donatur", donors(s, r, b));
        });

        s.routes.put("checkProfile", r -> {
            JSONObject u = s.session(r), d = new JSONObject();
            String complete = "1";
            for (String k : LibraryServer.PROFILE_FIELDS) {
                d.put(k, u.optString(k));
                if (u.optString(k).isEmpty()) complete = "0";
            }
            return ok().put("data", d.put("profile_complete", complete));
        });

        s.routes.put("requestPinjam", r -> {
            JSONObject u = s.session(r), b = s.book(r.f("id_konten"));
            if (b == null || b.getInt("koleksi") != 1) return err(404, "Buku tidak ditemukan");
            List<JSONObject> mine = loans(s, u, r);
            for (JSONObject l : mine)
                if (l.getString("id_konten").equals(b.getString("id_konten"))) return err(400, "Buku ini sudah ada di rak buku Anda");
            int max = parse(r.h("MAXCONTENT"), s.settings.getInt("max_konten"));
            if (mine.size() >= max) return err(400, "Anda hanya dapat meminjam " + max + " buku sekaligus");
            if (free(s, b) <= 0) {
                JSONObject q = null;
                for (JSONObject o : s.where("queues", "id_user", u.getString("id_user")))
                    if (o.getString("id_konten").equals(b.getString("id_konten"))) q = o;
                if (q == null) s.table("queues").put(new JSONObject().put("id_antrian", String.valueOf(7001 + s.table("queues").length()))
                    .put("id_user", u.getString("id_user")).put("id_konten", b.getString("id_konten")).put("tgl", LocalDate.now().toString()));
                return err(400, "Stok buku habis, Anda masuk antrian peminjaman");
            }
            LocalDate now = LocalDate.now();
            JSONObject l = new JSONObject().put("id_pinjam", String.valueOf(9001 + s.table("loans").length())).put("id_user", u.getString("id_user"))
                .put("id_konten", b.getString("id_konten")).put("id_mitra", s.partner(r).getString("id_mitra")).put("tgl_pinjam", now.toString())
                .put("tgl_balik", now.plusDays(parse(r.h("MAXDAY"), s.settings.getInt("max_hari"))).toString()).put("page_index", 0);
            s.table("loans").put(l);
            return ok().put("data", shelfRow(s, l));
        });

        s.routes.put("checkPinjam", r -> {
            JSONObject u = s.session(r), l = null;
            for (JSONObject o : loans(s, u, r)) if (o.getString("id_konten").equals(r.f("id_konten"))) l = o;
            if (l == null) return err(400, "Masa pinjam buku telah berakhir");
            JSONObject b = s.book(l.getString("id_konten")), a = null;
            for (JSONObject o : s.where("annotations", "id_user", u.getString("id_user")))
                if (o.getString("id_konten").equals(b.getString("id_konten"))) a = o;
            int quotes = 0;
            for (JSONObject o : s.where("quotes", "id_user", u.getString("id_user"))) if (o.getString("id_konten").equals(b.getString("id_konten"))) quotes++;
            return ok().put("data", detail(s, b).put("id_pinjam", l.getString("id_pinjam")).put("tgl_balik", l.getString("tgl_balik"))
                .put("page_index", l.optInt("page_index")).put("copyTextInfo", quotes).put("copyDaftarPustaka", 1).put("bacakan", 1)
                .put("nama_anotasi", a == null ? "0" : a.getString("nama_anotasi")).put("file_anotasi", a == null ? "" : a.getString("file_anotasi")));
        });

        s.routes.put("storeUserKonten", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject l : loans(s, s.session(r), r)) rows.add(shelfRow(s, l));
            return page(ok(), rows, r);
        });

        s.routes.put("returnPinjam", r -> {
            JSONObject u = s.session(r);
            JSONArray loans = s.table("loans");
            int i = 0;
            while (i < loans.length() && !(loans.getJSONObject(i).getString("id_pinjam").equals(r.f("id_pinjam"))
                && loans.getJSONObject(i).getString("id_user").equals(u.getString("id_user")))) i++;
            if (i == loans.length()) return err(404, "Data peminjaman tidak ditemukan");
            giveBack(s, i);
            return ok().put("msg", "Buku berhasil dikembalikan");
        });

        s.routes.put("cekRate", r -> {
            JSONObject u = s.session(r), b = s.book(r.args.length > 0 ? r.args[0] : "");
            if (b == null) return err(404, "Buku tidak ditemukan");
            JSONObject mine = review(s, u, b);
            int read = 0;
            for (String t : new String[] {"loans", "loan_history", "reads"})
                for (JSONObject l : s.where(t, "id_user", u.getString("id_user"))) if (l.getString("id_konten").equals(b.getString("id_konten"))) read++;
            return ok().put("rate", rating(s, b)).put("total", mine == null || mine.optInt("rate") == 0 ? 0 : 1).put("baca", read);
        });

        s.routes.put("setRate", r -> {
            JSONObject u = s.session(r), b = s.book(r.f("id_konten"));
            if (b == null) return err(404, "Buku tidak ditemukan");
            int rate = Math.round(Float.parseFloat(r.f("rate").isEmpty() ? "0" : r.f("rate")));
            if (rate < 10 || rate > 50) return err(400, "Nilai tidak valid");
            if (!readBy(s, u).contains(b.getString("id_konten")))
                return err(400, "Pinjam dan baca buku ini sebelum memberi nilai");
            mineOrNew(s, u, b).put("rate", rate);
            return ok();
        });

        s.routes.put("ulasanBukuCheck", r -> {
            JSONObject mine = review(s, s.session(r), s.book(r.f("id_konten")));
            return ok().put("count", mine == null || mine.optString("ulasan").isEmpty() ? 0 : 1);
        });

        s.routes.put("ulasanBukuAdd", r -> {
            JSONObject u = s.session(r), b = s.book(r.f("id_konten"));
            if (b == null) return err(404, "Buku tidak ditemukan");
            if (r.f("ulasan").trim().length() < 20) return err(400, "Ulasan minimal 20 karakter");
            JSONObject mine = mineOrNew(s, u, b);
            if (!mine.optString("ulasan").isEmpty()) return err(400, "Anda sudah menulis ulasan untuk buku ini");
            mine.put("ulasan", r.f("ulasan").trim()).put("tgl", LocalDate.now().toString());
            return ok();
        });

        s.routes.put("ulasanBukuData", r -> {
            s.session(r);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : s.where("reviews", "id_konten", r.f("id_konten"))) {
                if (o.optString("ulasan").isEmpty()) continue;
                JSONObject who = s.find("users", "id_user", o.getString("id_user"));
                rows.add(new JSONObject().put("nama", who.getString("nama")).put("photo", who.getString("url_foto")).put("ulasan", o.getString("ulasan")));
            }
            return page(ok(), rows, r);
        });

        s.routes.put("createLink", r -> {
            s.session(r);
            String id = r.f("params").replaceFirst("^id_konten=", "");
            if (s.book(id) == null) return err(404, "Buku tidak ditemukan");
            return ok().put("url", "https://library.example/detail?id=" + id);
        });

        s.routes.put("getCopyTextInfo", r -> {
            JSONObject u = s.session(r);
            Set<String> ids = new LinkedHashSet<>();
            for (JSONObject q : s.where("quotes", "id_user", u.getString("id_user"))) ids.add(q.getString("id_konten"));
            List<JSONObject> rows = new ArrayList<>();
            for (String id : ids) {
                JSONArray data = new JSONArray();
                for (JSONObject q : s.where("quotes", "id_user", u.getString("id_user")))
                    if (q.getString("id_konten").equals(id)) data.put(new JSONObject().put("nomor_halaman", q.getString("nomor_halaman")).put("catatan", q.getString("catatan")));
                rows.add(row(s, s.book(id)).put("total", data.length()).put("data", data));
            }
            return page(ok(), rows, r);
        });

        s.routes.put("riwayatBaca", r -> {
            JSONObject u = s.session(r);
            List<JSONObject> rows = new ArrayList<>();
            for (String id : readBy(s, u)) rows.add(row(s, s.book(id)));
            return page(ok(), rows, r);
        });

        s.routes.put("submitBookRequest", r -> {
            JSONObject u = s.session(r);
            if (r.f("judul").isBlank() || r.f("penulis").isBlank()) return err(400, "Judul dan penulis buku wajib diisi");
            JSONObject q = new JSONObject().put("id_user", u.getString("id_user")).put("tgl", LocalDate.now().toString());
            for (String k : new String[] {"judul", "penulis", "penerbit", "tahun", "isbn"}) q.put(k, r.f(k).trim());
            s.table("book_requests").put(q);
            return ok().put("msg", "Permintaan buku terkirim");
        });
    }

    static int parse(String v, int def) {
        try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return def; }
    }

    /** The user's loans not yet returned, at the partner library of the request (CLIENTID). */
    static List<JSONObject> loans(LibraryServer s, JSONObject u, LibraryServer.Req r) throws Exception {
        String mitra = s.partner(r).getString("id_mitra"), own = s.find("partners", "kode_mitra", s.app.getString("kode")).getString("id_mitra");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : s.where("loans", "id_user", u.getString("id_user")))
            if (l.optString("id_mitra", own).equals(mitra)) out.add(l);
        return out;
    }

    /** Who holds copies of the book: the library with its own copies first (DetailBook.openReader drops it), then each member whose paid donation orders hold it. */
    static JSONArray donors(LibraryServer s, LibraryServer.Req r, JSONObject b) throws Exception {
        JSONObject p = s.partner(r);
        JSONArray out = new JSONArray().put(new JSONObject().put("nama", p.getString("nama_mitra")).put("qty", b.getInt("stok")).put("url_photo", p.getString("logo_login")));
        DonationEndpoints donations = new DonationEndpoints(s);
        for (JSONObject u : s.where("users", null, null)) {
            Integer n = donations.donated(u).get(b.getString("id_konten"));
            if (n != null) out.put(new JSONObject().put("nama", u.getString("nama")).put("qty", n).put("url_photo", u.optString("url_foto")));
        }
        return out;
    }

    /** Ends the loan at index i of loans: it moves to loan_history with today's return date. */
    static void giveBack(LibraryServer s, int i) throws Exception {
        s.table("loan_history").put(((JSONObject) s.table("loans").remove(i)).put("tgl_kembali", LocalDate.now().toString()));
    }

    /** The books a user borrowed (now or before) or opened in the Reader. */
    static Set<String> readBy(LibraryServer s, JSONObject u) throws Exception {
        Set<String> ids = new LinkedHashSet<>();
        for (String t : new String[] {"loans", "loan_history", "reads"}) for (JSONObject o : s.where(t, "id_user", u.getString("id_user"))) ids.add(o.getString("id_konten"));
        return ids;
    }

    /** Copies of a book not on loan. */
    static int free(LibraryServer s, JSONObject b) throws Exception {
        int n = b.getInt("stok");
        n -= s.where("loans", "id_konten", b.getString("id_konten")).size();
        return n;
    }

    /** The mean of the book's ratings (0-50), 0 without any. */
    static int rating(LibraryServer s, JSONObject b) throws Exception {
        int sum = 0, n = 0;
        for (JSONObject o : s.where("reviews", "id_konten", b.getString("id_konten"))) if (o.optInt("rate") > 0) { sum += o.getInt("rate"); n++; }
        return n == 0 ? 0 : Math.round((float) sum / n);
    }

    static JSONObject review(LibraryServer s, JSONObject u, JSONObject b) throws Exception {
        if (b == null) return null;
        for (JSONObject o : s.where("reviews", "id_user", u.getString("id_user"))) if (o.getString("id_konten").equals(b.getString("id_konten"))) return o;
        return null;
    }

    static JSONObject mineOrNew(LibraryServer s, JSONObject u, JSONObject b) throws Exception {
        JSONObject mine = review(s, u, b);
        if (mine == null) {
            mine = new JSONObject().put("id_ulasan", String.valueOf(801 + s.table("reviews").length())).put("id_user", u.getString("id_user"))
                .put("id_konten", b.getString("id_konten")).put("rate", 0).put("ulasan", "").put("tgl", LocalDate.now().toString());
            s.table("reviews").put(mine);
        }
        return mine;
    }

    /** The book's detail fields (detailKonten's data, also read by the Reader). */
    static JSONObject detail(LibraryServer s, JSONObject b) throws Exception {
        JSONObject d = new JSONObject(b.toString()), c = ReaderEndpoints.content(b);
        for (String style : ReaderEndpoints.CITATIONS) d.put(style, c.getString(style));
        return d.put("id", b.getString("id_konten")).put("qty", b.getInt("stok")).put("stok", Math.max(0, free(s, b))).put("nilai_rate", rating(s, b));
    }

    /** A book as the lists show it (ContentAdapter rows). */
    static JSONObject row(LibraryServer s, JSONObject b) throws Exception {
        return new JSONObject().put("id_konten", b.getString("id_konten")).put("id", b.getString("id_konten")).put("judul", b.getString("judul"))
            .put("penulis", b.getString("penulis")).put("penerbit", b.getString("penerbit")).put("img_file", b.getString("cover_file"))
            .put("stok", Math.max(0, free(s, b))).put("qty", b.getInt("stok"));
    }

    /** A loan as the shelf and requestPinjam answer it. */
    static JSONObject shelfRow(LibraryServer s, JSONObject l) throws Exception {
        JSONObject b = s.book(l.getString("id_konten"));
        return new JSONObject().put("id_pinjam", l.getString("id_pinjam")).put("id", b.getString("id_konten")).put("judul_buku", b.getString("judul"))
            .put("nama_penulis", b.getString("penulis")).put("nama_penerbit", b.getString("penerbit")).put("cover", b.getString("cover_file"))
            .put("filename", b.getString("file")).put("tgl_balik", l.getString("tgl_balik"));
    }
}
