// Stand-in for the library's web API: the endpoints of the profile jobs, computed from LibraryServer's state.
// Each user has a profile (users), a photo (photos: the uploaded bytes, base64), a QR code (users.qr, else "QR-<id_user>"),
// partner-library memberships (the partner's anggota: members, menunggu: waiting, as BrowseEndpoints reads them) and reading
// partners (friends: id_user, id_friend, qr, kept both ways). A partner library's own collection is in partner_books (id_mitra).
package weldelin.server;

import static weldelin.server.LibraryServer.err;
import static weldelin.server.LibraryServer.ok;
import static weldelin.server.LibraryServer.page;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

final class ProfileEndpoints {
    /** Form fields of updateBiodata (AccountDetails' names, then the data's own) and the user field each one sets. */
    static final Map<String, String> BIODATA = Map.of("fullname", "nama", "phone", "no_hp", "gender", "jk", "nama", "nama", "no_hp", "no_hp",
        "jk", "jk", "email", "email", "pendidikan", "pendidikan", "pekerjaan", "pekerjaan");
    static final String[] ADDRESS = {"id_provinsi", "id_kota", "id_kecamatan", "id_kelurahan", "alamat"};

    static void register(LibraryServer s) throws Exception {
        for (String t : new String[] {"photos", "partner_books"}) if (!s.db.has(t)) s.db.put(t, new JSONArray());

        s.routes.put("userProfile", r -> {
            JSONObject u = s.session(r);
            Set<String> read = new LinkedHashSet<>();
            for (String t : new String[] {"loans", "reads"}) if (s.db.has(t)) for (JSONObject o : s.where(t, "id_user", u.getString("id_user"))) read.add(o.getString("id_konten"));
            JSONObject d = new JSONObject();
            for (String k : new String[] {"id_user", "username", "nama", "email", "url_foto", "jk", "no_hp"}) d.put(k, u.optString(k));
            return ok().put("data", d.put("total_baca", read.size()).put("total_quote", s.where("quotes", "id_user", u.getString("id_user")).size()));
        });

        s.routes.put("updateBiodata", r -> {
            JSONObject u = s.session(r);
            for (String k : r.form.keySet()) if (!BIODATA.containsKey(k)) return err(400, "Data " + k + " tidak dikenal");
            for (String k : r.form.keySet()) {
                if (BIODATA.get(k).equals("nama") && r.f(k).isBlank()) return err(400, "Nama lengkap wajib diisi");
                if (BIODATA.get(k).equals("no_hp") && !r.f(k).trim().matches("(\\+\\d+)?[0-9\\s()-]+")) return err(400, "Nomor telepon tidak valid");
            }
            for (String k : r.form.keySet()) u.put(BIODATA.get(k), r.f(k).trim());
            return ok().put("msg", "Biodata berhasil diperbarui");
        });

        s.routes.put("updateAddress", r -> {
            JSONObject u = s.session(r);
            int n = 0;
            for (String k : ADDRESS) if (r.form.containsKey(k)) { u.put(k, r.f(k).trim()); n++; }
            return n == 0 ? err(400, "Alamat tidak dikenal") : ok().put("msg", "Alamat berhasil diperbarui");
        });

        s.routes.put("updatePassword", r -> {
            JSONObject u = s.session(r);
            if (r.f("password").length() < 8) return err(400, "Password minimal 8 karakter");
            u.put("password", r.f("password"));
            return ok().put("msg", "Password berhasil diperbarui");
        });

        // The photo goes up as multipart part "foto"; its URL is served by fotoProfil.
        s.routes.put("updateFoto", r -> {
            JSONObject u = s.session(r);
            byte[] photo = r.files.get("foto");
            if (photo == null || photo.length == 0) return err(400, "Foto tidak ditemukan");
            String name = u.getString("id_user") + "-" + (s.table("photos").length() + 1) + ".jpg";
            s.table("photos").put(new JSONObject().put("id_user", u.getString("id_user")).put("file", name).put("data", Base64.getEncoder().encodeToString(photo)));
            u.put("url_foto", "https://library.example/api/wl/fotoProfil/" + name);
            return ok().put("url", u.getString("url_foto"));
        });

        s.routes.put("fotoProfil", r -> {
            JSONObject p = r.args.length == 0 ? null : s.find("photos", "file", r.args[0]);
            return p == null ? err(404, "Foto tidak ditemukan") : Base64.getDecoder().decode(p.getString("data"));
        });

        s.routes.put("generateQR", r -> ok().put("qr", qr(s.session(r))));

        // Account deletion: the user's row, memberships and reading partners go; the session ends with it.
        s.routes.put("deleteAkun", r -> {
            JSONObject u = s.session(r);
            if (!u.getString("id_user").equals(r.f("id"))) return err(400, "Akun tidak sesuai");
            remove(s, "users", "id_user", u.getString("id_user"));
            for (JSONObject p : s.where("partners", null, null)) for (String k : new String[] {"anggota", "menunggu"}) leave(p.optJSONArray(k), u.getString("id_user"));
            remove(s, "friends", "id_user", u.getString("id_user"));
            remove(s, "friends", "id_friend", u.getString("id_user"));
            return ok().put("msg", "Akun berhasil dihapus");
        });

        // ---- partner libraries ----

        s.routes.put("directRegistration", r -> {
            JSONObject u = s.session(r), p = s.find("partners", "id_mitra", r.f("id_mitra"));
            if (p == null || own(s, p)) return err(404, "Perpustakaan mitra tidak ditemukan");
            if (membership(u.getString("id_user"), p) != null) return err(400, "Anda sudah terdaftar di " + p.getString("nama_mitra"));
            if (!p.has("anggota")) p.put("anggota", new JSONArray());
            p.getJSONArray("anggota").put(u.getString("id_user"));
            return ok().put("msg", "Pendaftaran di " + p.getString("nama_mitra") + " berhasil");
        });

        // Sign-in at a partner library: the fields ParamsInterceptor sends as headers while SubMain is open.
        s.routes.put("directLogin", r -> {
            JSONObject u = s.session(r), p = s.find("partners", "id_mitra", r.f("id_mitra"));
            if (p == null || !p.getString("kode_mitra").equals(r.f("kode"))) return err(404, "Perpustakaan mitra tidak ditemukan");
            if (!u.getString("id_user").equals(r.f("id_user")) || !"1".equals(membership(u.getString("id_user"), p)))
                return err(400, "Anda belum terdaftar di " + p.getString("nama_mitra"));
            return ok().put("data", new JSONObject().put("id_mitra", p.getString("id_mitra")).put("kode_versi", r.h("VERSIONCODE"))
                .put("max_konten", s.settings.getString("max_konten")).put("max_hari", s.settings.getString("max_hari"))
                .put("username", u.getString("username")).put("id_user", u.getString("id_user")).put("token", u.getString("token")).put("level", u.getString("level")));
        });

        // A partner library's home (CLIENTID of a partner, member only); the app's own home stays with the browse endpoint.
        LibraryServer.Endpoint home = s.routes.get("initialData");
        s.routes.put("initialData", r -> {
            JSONObject p = s.partner(r), u = s.session(r);
            return own(s, p) ? home.answer(r) : partnerHome(s, p, u);
        });

        s.routes.put("aplikasiIntegrasi", r -> {
            s.session(r);
            return ok().put("data", new JSONArray(s.where("apps", null, null)));
        });

        // ---- reading partners ----

        s.routes.put("friendList", r -> {
            JSONObject u = s.session(r);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : s.where("friends", "id_user", u.getString("id_user"))) {
                JSONObject o = s.find("users", "id_user", f.getString("id_friend"));
                if (o != null) rows.add(new JSONObject().put("id_friend", f.getString("id_friend")).put("qr", qr(o)).put("nama", o.getString("nama")).put("url", o.optString("url_foto")));
            }
            return page(ok(), rows, r);
        });

        s.routes.put("addFriendList", r -> {
            JSONObject u = s.session(r), o = null;
            for (JSONObject x : s.where("users", null, null)) if (qr(x).equals(r.f("qr").trim())) o = x;
            if (o == null) return err(404, "Kode QR tidak dikenal");
            if (o == u) return err(400, "Ini kode QR Anda sendiri");
            for (JSONObject f : s.where("friends", "id_user", u.getString("id_user")))
                if (f.getString("id_friend").equals(o.getString("id_user"))) return err(400, o.getString("nama") + " sudah menjadi teman baca Anda");
            s.table("friends").put(new JSONObject().put("id_user", u.getString("id_user")).put("id_friend", o.getString("id_user")).put("qr", qr(o)));
            s.table("friends").put(new JSONObject().put("id_user", o.getString("id_user")).put("id_friend", u.getString("id_user")).put("qr", qr(u)));
            return ok().put("msg", o.getString("nama") + " ditambahkan");
        });

        s.routes.put("deleteFriendList", r -> {
            JSONObject u = s.session(r);
            String me = u.getString("id_user"), other = r.f("id_friend");
            JSONArray t = s.table("friends");
            int before = t.length();
            for (int i = t.length() - 1; i >= 0; i--) {
                JSONObject f = t.getJSONObject(i);
                if (f.getString("id_user").equals(me) && f.getString("id_friend").equals(other) || f.getString("id_user").equals(other) && f.getString("id_friend").equals(me)) t.remove(i);
            }
            return t.length() == before ? err(404, "Teman baca tidak ditemukan") : ok().put("msg", "Teman baca dihapus");
        });
    }

    static String qr(JSONObject u) throws Exception {
        if (!u.has("qr")) u.put("qr", "QR-" + u.getString("id_user"));
        return u.getString("qr");
    }

    static boolean own(LibraryServer s, JSONObject p) throws Exception {
        return p.getString("kode_mitra").equals(s.app.getString("kode"));
    }

    /** The user's state at partner p: "1" member, "0" waiting, null not registered. */
    static String membership(String userId, JSONObject p) throws Exception {
        for (String k : new String[] {"anggota", "menunggu"}) {
            JSONArray a = p.optJSONArray(k);
            if (a != null) for (int i = 0; i < a.length(); i++) if (a.getString(i).equals(userId)) return k.equals("anggota") ? "1" : "0";
        }
        return null;
    }

    static void leave(JSONArray a, String userId) throws Exception {
        if (a != null) for (int i = a.length() - 1; i >= 0; i--) if (a.getString(i).equals(userId)) a.remove(i);
    }

    static JSONObject partnerHome(LibraryServer s, JSONObject p, JSONObject u) throws Exception {
        if (!"1".equals(membership(u.getString("id_user"), p))) throw new LibraryServer.Denied();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : s.where("partner_books", "id_mitra", p.getString("id_mitra"))) rows.add(BrowseEndpoints.row(s, b));
        return ok().put("banner", block(new ArrayList<>())).put("top_reader", block(new ArrayList<>()))
            .put("menu", BrowseEndpoints.menu(s))
            .put("recommended", block(rows))
            .put("homepage", block(new ArrayList<>()));
    }

    static JSONObject block(List<JSONObject> rows) throws Exception {
        return new JSONObject().put("total", rows.size()).put("data", new JSONArray(rows));
    }

    static void remove(LibraryServer s, String table, String key, String value) throws Exception {
        JSONArray t = s.table(table);
        for (int i = t.length() - 1; i >= 0; i--) if (String.valueOf(t.getJSONObject(i).opt(key)).equals(value)) t.remove(i);
    }
}
