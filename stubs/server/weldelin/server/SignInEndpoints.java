// Stand-in for the library's web API: the endpoints of the sign-in jobs, computed from LibraryServer's state.
package weldelin.server;

import java.time.LocalDate;
import org.json.JSONObject;

final class SignInEndpoints {
    static void register(LibraryServer s) {
        // Logout: the session token of the user (form id, header KEY) stops being valid.
        s.routes.put("executeLogout", r -> {
            JSONObject u = s.find("users", "id_user", r.f("id"));
            if (u == null || !u.getString("token").equals(r.h("KEY"))) return LibraryServer.err(401, "Sesi login tidak berlaku");
            u.put("token", LibraryServer.newToken());
            return LibraryServer.ok();
        });

        // Google sign-in may start only when the app's settings offer it (google_signin = 1).
        s.routes.put("sosmedLoginReq", r -> s.settings.optInt("google_signin") == 1
            ? LibraryServer.ok() : LibraryServer.err(400, "Login dengan Google tidak tersedia"));

        // Google sign-in result: the member with that e-mail is signed in.
        s.routes.put("sosmedLoginCheck", r -> {
            if (!r.f("channel").equals("GOOGLE") || s.settings.optInt("google_signin") != 1) return LibraryServer.err(400, "Login dengan Google tidak tersedia");
            JSONObject u = s.find("users", "email", r.f("email"));
            return u == null ? LibraryServer.err(404, "Email " + r.f("email") + " belum terdaftar") : s.login(u);
        });

        // Registration (SignUp: form; SignUpEx: multipart with education, occupation, ID card and its photo): a new user row.
        s.routes.put("simpleRegistration", r -> {
            String email = r.f("email");
            if (email.isEmpty() || r.f("password").isEmpty() || r.f("fullname").isEmpty()) return LibraryServer.err(400, "Data pendaftaran belum lengkap");
            if (s.find("users", "email", email) != null || s.find("users", "username", email) != null) return LibraryServer.err(400, "Email " + email + " sudah terdaftar");
            int id = 100;
            for (JSONObject o : s.where("users", null, null)) id = Math.max(id, o.getInt("id_user"));
            String idUser = String.valueOf(id + 1);
            JSONObject u = new JSONObject().put("id_user", idUser).put("username", email).put("password", r.f("password")).put("email", email)
                .put("nama", r.f("fullname")).put("level", "1").put("tgl_berakhir", LocalDate.now().plusYears(1).toString())
                .put("url_foto", "").put("token", LibraryServer.newToken()).put("login_link", "").put("jk", r.f("gender"))
                .put("no_hp", r.f("phone")).put("pendidikan", r.f("education")).put("pekerjaan", r.f("occupation")).put("alamat", "")
                .put("jenis_identitas", r.f("card_type")).put("no_identitas", r.f("card_number")).put("foto_identitas", r.files.containsKey("id_card") ? r.files.get("id_card").length : 0);
            s.table("users").put(u);
            return LibraryServer.ok().put("id", idUser).put("msg", "Pendaftaran berhasil, silakan masuk dengan email " + email);
        });

        // Forgot password: a reset link is sent to the member with that e-mail (form username).
        s.routes.put("forgotPassword", r -> {
            JSONObject u = s.find("users", "email", r.f("username"));
            if (u == null) return LibraryServer.err(404, "Email " + r.f("username") + " tidak terdaftar");
            u.put("reset_password", LibraryServer.newToken());
            return LibraryServer.ok().put("msg", "Tautan untuk mengatur ulang password telah dikirim ke " + u.getString("email"));
        });
    }
}
