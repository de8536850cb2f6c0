// Stand-in for the library's web API: the endpoints of the reader jobs, computed from LibraryServer's state.
// Each book is served as a small PDF with real text, made with Apache PDFBox from the book's row; reading sessions
// (reads), copied texts (quotes), annotation files (annotations, files) and annotations sent to friends (sent_annotations)
// are kept per user.
package weldelin.server;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers handlers for the reader routes on the server's route map, backed by the server's
 * tables plus two maps that only these handlers share: uploaded annotation files by name, and
 * one-time stream tokens mapped to book ids. A client first calls requestBaca, which needs a loan
 * of the book and opens a "reads" session; it then gets a token from requestReadToken and spends
 * it on "stream", which removes the token and returns a three-page PDF of the book.
 * updateReadStatus adds 60 seconds for each status-1 call, and bookReturn stores the loan's
 * page_index; both act only on a session owned by the signed-in user. The copy allowance is
 * batas_salin (default 3) minus that user's quotes for the book, floored at 0: with 3 allowed and
 * 1 quote, a "check" reports 2 and an "input" stores a quote and reports 1. Because the shared
 * maps are created inside register, their contents live only as long as that one registration.
 */
public final class ReaderEndpoints {
    static final String[] CITATIONS = {"mla_style", "chicago_style", "turabian_style", "apa_style", "harvard_style", "ieee_style"};

    static void register(LibraryServer s) throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> streams = new HashMap<>();
        for (String t : new String[] {"reads", "sent_annotations"}) if (!s.db.has(t)) s.db.put(t, new JSONArray());

        s.routes.put("requestBaca", r -> {
            JSONObject u = s.session(r), b = s.book(r.f("id_konten")), loan = loan(s, u, r.f("id_konten"));
            if (b == null || loan == null) return LibraryServer.err(403, "Buku ini belum Anda pinjam");
            JSONObject read = new JSONObject().put("id_baca", String.valueOf(7000 + s.table("reads").length() + 1)).put("id_user", u.getString("id_user"))
                .put("id_konten", b.getString("id_konten")).put("detik", 0).put("status", 1).put("selesai", false);
            s.table("reads").put(read);
            JSONObject a = annotations(s, u, b.getString("id_konten"));
            return LibraryServer.ok().put("id_baca", read.getString("id_baca")).put("copyTextInfo", copiesLeft(s, u, b)).put("copyDaftarPustaka", b.optInt("copyDaftarPustaka", 1))
                .put("bacakan", b.optInt("bacakan", 1)).put("bahasa", b.getString("bahasa")).put("page_index", loan.optInt("page_index", 0))
                .put("nama_anotasi", a.getString("nama_anotasi")).put("file_anotasi", a.getString("file_anotasi"));
        });

        s.routes.put("requestReadToken", r -> {
            JSONObject u = s.session(r);
            if (loan(s, u, r.f("id_konten")) == null) return LibraryServer.err(403, "Buku ini belum Anda pinjam");
            String token = LibraryServer.newToken();
            streams.put(token, r.f("id_konten"));
            return LibraryServer.ok().put("data", new JSONObject().put("stream", "https://ebook-service.example/api/wl/stream/" + token));
        });

        // the book's PDF, once per token
        s.routes.put("stream", r -> {
            String id = r.args.length == 0 ? null : streams.remove(r.args[0]);
            return id == null ? LibraryServer.err(403, "Token baca tidak berlaku") : pdf(s.book(id));
        });

        s.routes.put("updateReadStatus", r -> {
            JSONObject read = read(s, r);
            if (read == null) return LibraryServer.err(404, "Sesi baca tidak ditemukan");
            // status 1: read during the last minute; 0: idle
            if (r.i("status", 0) == 1) read.put("detik", read.getInt("detik") + 60);
            read.put("status", r.i("status", 0));
            return LibraryServer.ok().put("msg", "Status baca diperbarui");
        });

        s.routes.put("bookReturn", r -> {
            JSONObject u = s.session(r), read = read(s, r), loan = read == null ? null : loan(s, u, read.getString("id_konten"));
            if (read == null || loan == null) return LibraryServer.err(404, "Sesi baca tidak ditemukan");
            read.put("selesai", true).put("status", 0);
            loan.put("page_index", r.i("page_index", 0));
            return LibraryServer.ok().put("msg", "Terima kasih telah membaca");
        });

        s.routes.put("returnPinjamAll", r -> {
            JSONObject u = s.session(r);
            JSONArray loans = s.table("loans");
            int n = 0;
            for (int i = loans.length() - 1; i >= 0; i--) {
                JSONObject l = loans.getJSONObject(i);
                if (l.getString("id_user").equals(u.getString("id_user")) && LocalDate.parse(l.getString("tgl_balik")).isBefore(LocalDate.now())) {
                    BookEndpoints.giveBack(s, i);
                    n++;
                }
            }
            return LibraryServer.ok().put("msg", n + " pinjaman dikembalikan");
        });

        // type check: the copies left; type input: one copy (page, text) counted and kept in quotes
        s.routes.put("copyTextInfo", r -> {
            JSONObject u = s.session(r), b = s.book(r.f("id_konten"));
            if (b == null) return LibraryServer.err(404, "Konten tidak ditemukan");
            int left = copiesLeft(s, u, b);
            if (left <= 0) return LibraryServer.err(403, "Batas salin teks untuk buku ini sudah habis");
            if (r.f("type").equals("input")) {
                s.table("quotes").put(new JSONObject().put("id_quote", String.valueOf(600 + s.table("quotes").length() + 1)).put("id_user", u.getString("id_user"))
                    .put("id_konten", b.getString("id_konten")).put("nomor_halaman", r.f("page")).put("catatan", r.f("text")));
                left--;
            }
            return LibraryServer.ok().put("data", new JSONObject().put("sisa", left).put("total", b.optInt("batas_salin", 3)));
        });

        s.routes.put("saveAnotasiUpload", r -> {
            JSONObject u = s.session(r);
            byte[] file = r.files.get("file_anotasi");
            if (file == null || s.book(r.f("id_konten")) == null) return LibraryServer.err(400, "Berkas anotasi tidak diterima");
            String name = u.getString("id_user") + "-" + r.f("id_konten") + ".xfdf";
            files.put(name, file);
            annotations(s, u, r.f("id_konten")).put("nama_anotasi", name).put("file_anotasi", "https://books.example/api/wl/annotationFile/" + name);
            return LibraryServer.ok().put("msg", "Anotasi tersimpan");
        });

        // a stored annotation file (XFDF, or one sent annotation as JSON)
        s.routes.put("annotationFile", r -> {
            s.session(r);
            byte[] f = r.args.length == 0 ? null : files.get(r.args[0]);
            return f == null ? LibraryServer.err(404, "Berkas tidak ditemukan") : f;
        });

        s.routes.put("userSendAnnot", r -> {
            JSONObject u = s.session(r);
            byte[] annot = r.files.get("annot");
            boolean friend = false;
            for (JSONObject f : s.where("friends", "id_user", u.getString("id_user"))) friend |= f.getString("id_friend").equals(r.f("id_friend"));
            if (!friend) return LibraryServer.err(403, "Pengguna ini bukan teman baca Anda");
            if (annot == null) return LibraryServer.err(400, "Anotasi tidak diterima");
            String name = "sent-" + r.f("filename");
            files.put(name, annot);
            s.table("sent_annotations").put(new JSONObject().put("id_user", u.getString("id_user")).put("id_friend", r.f("id_friend"))
                .put("id_content", r.f("id_content")).put("filename", r.f("filename")).put("url", "https://books.example/api/wl/annotationFile/" + name));
            return LibraryServer.ok().put("msg", "Anotasi terkirim");
        });

        // files named in the data (https://<host>.example/files/<name>, covers): a small PNG made from the name
        s.routes.put("", r -> r.args.length == 2 && r.args[0].equals("files") ? cover(r.args[1]) : LibraryServer.err(404, "Berkas tidak ditemukan"));
    }

    static byte[] cover(String name) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 6, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) for (int y = 0; y < 6; y++) img.setRGB(x, y, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static JSONObject loan(LibraryServer s, JSONObject u, String idKonten) throws Exception {
        for (JSONObject l : s.where("loans", "id_user", u.getString("id_user"))) if (l.getString("id_konten").equals(idKonten)) return l;
        return null;
    }

    static JSONObject read(LibraryServer s, LibraryServer.Req r) throws Exception {
        JSONObject u = s.session(r), read = s.find("reads", "id_baca", r.f("id_baca"));
        return read != null && read.getString("id_user").equals(u.getString("id_user")) ? read : null;
    }

    static JSONObject annotations(LibraryServer s, JSONObject u, String idKonten) throws Exception {
        for (JSONObject a : s.where("annotations", "id_user", u.getString("id_user"))) if (a.getString("id_konten").equals(idKonten)) return a;
        JSONObject a = new JSONObject().put("id_user", u.getString("id_user")).put("id_konten", idKonten).put("nama_anotasi", "0").put("file_anotasi", "");
        s.table("annotations").put(a);
        return a;
    }

    static int copiesLeft(LibraryServer s, JSONObject u, JSONObject b) throws Exception {
        int used = 0;
        for (JSONObject q : s.where("quotes", "id_user", u.getString("id_user"))) if (q.getString("id_konten").equals(b.getString("id_konten"))) used++;
        return Math.max(0, b.optInt("batas_salin", 3) - used);
    }

    /** The content fields Reader.parseContentInfo reads, from a book's row. */
    public static JSONObject content(JSONObject b) throws Exception {
        String a = b.getString("penulis"), t = b.getString("judul"), p = b.getString("penerbit"), y = b.getString("tahun_terbit");
        JSONObject c = new JSONObject().put("id", b.getString("id_konten")).put("judul", t).put("penulis", a).put("penerbit", p).put("tahun_terbit", y)
            .put("cover_file", b.getString("cover_file")).put("isbn", b.getString("isbn")).put("halaman_romawi", b.getInt("halaman_romawi"));
        String[] styles = {a + ". <i>" + t + "</i>. " + p + ", " + y + ".", a + ". " + y + ". <i>" + t + "</i>. " + p + ".", a + ". <i>" + t + "</i>. " + p + ", " + y + ".",
            a + " (" + y + "). <i>" + t + "</i>. " + p + ".", a + " " + y + ", <i>" + t + "</i>, " + p + ".", a + ", <i>" + t + "</i>. " + p + ", " + y + "."};
        for (int i = 0; i < CITATIONS.length; i++) c.put(CITATIONS[i], styles[i]);
        return c;
    }

    /** A small PDF of the book: three pages of real text (title and author on the first, the synopsis, and a closing page). */
    static byte[] pdf(JSONObject b) throws Exception {
        String[][] pages = {
            {b.getString("judul"), "oleh " + b.getString("penulis"), b.getString("penerbit") + ", " + b.getString("tahun_terbit")},
            {"Bab satu", b.getString("sinopsis").replaceAll("<[^>]*>", ""), "Ombak datang dan pergi setiap sore."},
            {"Bab dua", "Di ujung dermaga berdiri sebuah mercusuar tua.", "Tamat."}};
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (String[] lines : pages) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA, 14);
                    cs.newLineAtOffset(72, 700);
                    for (String line : lines) {
                        cs.showText(line);
                        cs.newLineAtOffset(0, -24);
                    }
                    cs.endText();
                }
            }
            doc.save(out);
            return out.toByteArray();
        }
    }
}
