// Stand-in for the library's web API: the endpoints of the donation jobs, computed from LibraryServer's state.
// Tables: books (koleksi 0 = for donation, harga), carts, vouchers, payment_methods, transactions, donors, reports;
// the point options of shop/mitra are in LibraryServer.
package weldelin.server;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class DonationEndpoints {
    static void register(LibraryServer s) {
        DonationEndpoints d = new DonationEndpoints(s);
        s.routes.put("kontenNonKoleksi", d::catalogue);
        s.routes.put("setTroli2", d::addToCart);
        s.routes.put("listTroli", d::cart);
        s.routes.put("deleteTroli", d::removeFromCart);
        s.routes.put("cekKodeVoucher2", d::voucher);
        s.routes.put("listPaymentMethod", d::paymentMethods);
        s.routes.put("checkOutToken", d::checkOut);
        s.routes.put("checkOutTokenDonasiPoin", d::checkOutPoints);
        s.routes.put("listPO", d::orders);
        s.routes.put("detailPO", d::order);
        s.routes.put("profilDonatur", d::donorProfile);
        s.routes.put("updateProfilDonatur", d::updateDonorProfile);
        s.routes.put("listDonatur", d::donors);
        s.routes.put("detailDonatur", d::donor);
        s.routes.put("reportDonatur", d::report);
        s.routes.put("donasiBeranda", d::homeDonors);
    }

    final LibraryServer s;

    DonationEndpoints(LibraryServer s) { this.s = s; }

    static final DecimalFormat PRICE = new DecimalFormat("#,###,###");

    /** A book for donation as the catalogue row reads it. */
    static JSONObject catalogueRow(JSONObject b) throws Exception {
        return new JSONObject().put("id", b.getString("id_konten")).put("id_konten", b.getString("id_konten"))
            .put("judul", b.getString("judul")).put("penulis", b.getString("penulis")).put("penerbit", b.getString("penerbit"))
            .put("harga", b.getInt("harga")).put("harga_desimal", PRICE.format(b.getInt("harga"))).put("img_file", b.getString("cover_file"));
    }

    Object catalogue(LibraryServer.Req r) throws Exception {
        s.session(r);
        String keyword = r.f("keyword").toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : s.where("books", "koleksi", "0"))
            if (keyword.isEmpty() || (b.getString("judul") + " " + b.getString("penulis")).toLowerCase().contains(keyword)) rows.add(catalogueRow(b));
        if (!r.f("sorttype").isEmpty()) {
            Comparator<JSONObject> c = r.f("sortby").equals("harga") ? Comparator.comparingInt(o -> o.optInt("harga"))
                : Comparator.comparing(o -> o.optString("judul"));
            rows.sort(r.f("sorttype").equals("desc") ? c.reversed() : c);
        }
        return LibraryServer.page(LibraryServer.ok(), rows, r);
    }

    Object addToCart(LibraryServer.Req r) throws Exception {
        JSONObject u = s.session(r);
        JSONObject book = s.book(r.f("id_konten"));
        if (book == null || book.getInt("koleksi") != 0) return LibraryServer.err(404, "Buku tidak tersedia untuk donasi");
        JSONObject item = cartItem(u, r.f("id_konten"));
        if (item == null) {
            s.table("carts").put(new JSONObject().put("id_troli", LibraryServer.newToken()).put("id_user", u.getString("id_user"))
                .put("id_konten", r.f("id_konten")).put("qty", Math.max(1, r.i("qty", 1))));
        } else {
            item.put("qty", item.getInt("qty") + Math.max(1, r.i("qty", 1)));
        }
        return LibraryServer.ok().put("msg", "Buku ditambahkan ke keranjang");
    }

    JSONObject cartItem(JSONObject u, String id) throws Exception {
        for (JSONObject c : s.where("carts", "id_user", u.getString("id_user"))) if (c.getString("id_konten").equals(id)) return c;
        return null;
    }

    Object cart(LibraryServer.Req r) throws Exception {
        JSONObject u = s.session(r);
        List<JSONObject> rows = new ArrayList<>();
        int total = 0;
        for (JSONObject c : s.where("carts", "id_user", u.getString("id_user"))) {
            JSONObject row = catalogueRow(s.book(c.getString("id_konten"))).put("qty", c.getInt("qty"));
            total += row.getInt("harga") * c.getInt("qty");
            rows.add(row);
        }
        // total is the cart's amount (the cart reads it as the sum), total_rows the number of rows
        return LibraryServer.page(LibraryServer.ok(), rows, r).put("total", total);
    }

    Object removeFromCart(LibraryServer.Req r) throws Exception {
        JSONObject u = s.session(r);
        JSONObject item = cartItem(u, r.f("id_konten"));
        if (item == null) return LibraryServer.err(404, "Buku tidak ada di keranjang");
        remove("carts", item);
        return LibraryServer.ok().put("msg", "Buku dihapus dari keranjang");
    }

    void remove(String table, JSONObject row) throws Exception {
        JSONArray t = s.table(table);
        for (int i = 0; i < t.length(); i++) if (t.getJSONObject(i) == row) { t.remove(i); return; }
    }

    Object voucher(LibraryServer.Req r) throws Exception {
        s.session(r);
        JSONObject v = s.find("vouchers", "kode_voucher", r.f("kode_voucher").trim().toUpperCase());
        if (v == null) return LibraryServer.err(404, "Kode voucher tidak ditemukan");
        return LibraryServer.ok().put("data", new JSONObject().put("kode_voucher", v.getString("kode_voucher")).put("diskon", v.getInt("diskon")));
    }

    Object paymentMethods(LibraryServer.Req r) throws Exception {
        s.session(r);
        JSONArray data = new JSONArray();
        for (JSONObject m : s.where("payment_methods", null, null)) data.put(new JSONObject(m.toString()).put("choose", "0"));
        return LibraryServer.ok().put("total", data.length()).put("data", data);
    }

    /** A new order of u: status 0 (waiting) with a snap token; answers id_po, token and the payment page's url. */
    JSONObject newOrder(JSONObject u, String jenis, int total, int discount, int fee, String idPayment, JSONArray items) throws Exception {
        JSONObject m = s.find("payment_methods", "id", idPayment);
        if (m == null) return LibraryServer.err(400, "Metode pembayaran tidak dikenal");
        String id = String.format("PO-%04d", s.table("transactions").length() + 1), token = "snap-" + LibraryServer.newToken();
        s.table("transactions").put(new JSONObject().put("id_po", id).put("id_user", u.getString("id_user")).put("status", "0")
            .put("tgl", java.time.LocalDate.now().toString()).put("total", total).put("diskon", discount).put("fee", fee)
            .put("jenis", jenis).put("id_payment", idPayment).put("token", token).put("items", items));
        return LibraryServer.ok().put("id_po", id).put("token", token).put("url", payUrl(m.getString("provider"), id, token));
    }

    static String payUrl(String provider, String id, String token) {
        return provider.equals("MIDTRANS") ? "https://app.midtrans.example/snap/v2/vtweb/" + token : "https://shop.example/pay/" + id;
    }

    Object checkOut(LibraryServer.Req r) throws Exception {
        JSONObject u = s.session(r);
        JSONObject in = new JSONObject(r.body);
        JSONArray items = new JSONArray();
        int subTotal = 0;
        List<JSONObject> cart = s.where("carts", "id_user", u.getString("id_user"));
        if (cart.isEmpty()) return LibraryServer.err(400, "Keranjang kosong");
        for (JSONObject c : cart) {
            int price = s.book(c.getString("id_konten")).getInt("harga");
            subTotal += price * c.getInt("qty");
            items.put(new JSONObject().put("id_konten", c.getString("id_konten")).put("qty", c.getInt("qty")).put("harga", price));
        }
        JSONObject v = s.find("vouchers", "kode_voucher", in.optString("kode_voucher", "-"));
        int discount = v == null ? 0 : Math.min(subTotal, v.getInt("diskon"));
        JSONObject out = newOrder(u, "DONASI_BELI", subTotal, discount, in.optInt("fee", 0), in.optString("id_payment"), items);
        if (out.getInt("code") == 200) for (JSONObject c : cart) remove("carts", c);
        return out;
    }

    Object checkOutPoints(LibraryServer.Req r) throws Exception {
        JSONObject u = s.session(r);
        int value = r.i("nilai", 0);
        JSONArray points = s.partner(r).getJSONArray("poin");
        boolean offered = false;
        for (int i = 0; i < points.length(); i++) offered |= points.getInt(i) == value;
        if (!offered) return LibraryServer.err(400, "Nilai donasi poin tidak tersedia");
        return newOrder(u, "DONASI_POIN", value, 0, r.i("fee", 0), r.f("id_payment"), new JSONArray().put(new JSONObject().put("sub_total", value)));
    }

    static int grandTotal(JSONObject t) {
        return t.optInt("total") - t.optInt("diskon") + t.optInt("fee");
    }

    Object orders(LibraryServer.Req r) throws Exception {
        JSONObject u = s.session(r);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : s.where("transactions", "id_user", u.getString("id_user"))) {
            if (!r.f("status").equals("-") && !r.f("status").equals(t.getString("status"))) continue;
            rows.add(new JSONObject().put("id", t.getString("id_po")).put("sts", t.getString("status")).put("nomor_po", t.getString("id_po"))
                .put("tgl_input", t.getString("tgl")).put("jenis", t.optString("jenis", "DONASI_BELI")).put("total_harga", t.optInt("total"))
                .put("diskon_rupiah", t.optInt("diskon")).put("grand_total", grandTotal(t)).put("kode_unik", 0));
        }
        return LibraryServer.page(LibraryServer.ok(), rows, r);
    }

    Object order(LibraryServer.Req r) throws Exception {
        JSONObject u = s.session(r);
        JSONObject t = s.find("transactions", "id_po", r.f("id_po"));
        if (t == null || !t.getString("id_user").equals(u.getString("id_user"))) return LibraryServer.err(404, "Transaksi tidak ditemukan");
        JSONObject m = s.find("payment_methods", "id", t.optString("id_payment", "1"));
        String token = t.optString("token");
        JSONObject midtrans = new JSONObject().put("token", token).put("redirect_url", payUrl(m.getString("provider"), t.getString("id_po"), token));
        JSONObject payment = new JSONObject().put("nomor_po", t.getString("id_po")).put("total_harga", t.optInt("total"))
            .put("diskon_rupiah", t.optInt("diskon")).put("grand_total", grandTotal(t)).put("fee", t.optInt("fee")).put("date", t.getString("tgl"))
            .put("result_midtrans", midtrans.toString()).put("provider", m.getString("provider")).put("name", m.getString("nama"))
            .put("status", Integer.parseInt(t.getString("status")));
        JSONArray data = new JSONArray(), items = t.getJSONArray("items");
        String jenis = t.optString("jenis", "DONASI_BELI");
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            if (!jenis.equals("DONASI_BELI")) { data.put(it); continue; }
            JSONObject b = s.book(it.getString("id_konten"));
            data.put(new JSONObject().put("id_konten", b.getString("id_konten")).put("judul", b.getString("judul")).put("penulis", b.getString("penulis"))
                .put("img_file", b.getString("cover_file")).put("stok", b.optInt("stok")).put("qty", it.getInt("qty")).put("total", "0"));
        }
        return LibraryServer.ok().put("jenis", jenis).put("payment", payment).put("data", data);
    }

    Object donorProfile(LibraryServer.Req r) throws Exception {
        JSONObject u = s.session(r);
        JSONObject d = s.find("donors", "id_user", u.getString("id_user"));
        JSONObject out = LibraryServer.ok().put("total", d == null ? 0 : 1);
        return d == null ? out : out.put("data", new JSONObject().put("nama", d.getString("nama")).put("jabatan", d.getString("jabatan"))
            .put("deskripsi", d.getString("deskripsi")).put("foto", d.getString("foto")));
    }

    Object updateDonorProfile(LibraryServer.Req r) throws Exception {
        JSONObject u = s.session(r);
        for (String k : new String[] {"nama", "jabatan", "deskripsi"})
            if (r.f(k).trim().isEmpty()) return LibraryServer.err(400, "Data profil donatur belum lengkap");
        JSONObject d = s.find("donors", "id_user", u.getString("id_user"));
        if (d == null) {
            d = new JSONObject().put("id", String.valueOf(s.table("donors").length() + 1)).put("id_user", u.getString("id_user")).put("prioritas", "4").put("foto", "");
            s.table("donors").put(d);
        }
        d.put("nama", r.f("nama")).put("jabatan", r.f("jabatan")).put("deskripsi", r.f("deskripsi"));
        if (r.files.containsKey("foto")) d.put("foto", "https://books.example/files/donor-" + d.getString("id") + ".jpg").put("foto_bytes", r.files.get("foto").length);
        return LibraryServer.ok().put("msg", "Profil donatur disimpan");
    }

    /** The books a donor's paid orders donated: id_konten -> copies. */
    Map<String, Integer> donated(JSONObject d) throws Exception {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (JSONObject t : s.where("transactions", "id_user", d.getString("id_user"))) {
            if (!t.getString("status").equals("2") || !t.optString("jenis", "DONASI_BELI").equals("DONASI_BELI")) continue;
            JSONArray items = t.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) out.merge(items.getJSONObject(i).getString("id_konten"), items.getJSONObject(i).getInt("qty"), Integer::sum);
        }
        return out;
    }

    JSONObject donorRow(JSONObject d) throws Exception {
        int total = 0;
        for (int n : donated(d).values()) total += n;
        return new JSONObject().put("id", d.getString("id")).put("prioritas", d.getString("prioritas")).put("nama", d.getString("nama"))
            .put("jabatan", d.getString("jabatan")).put("total", total).put("foto", d.getString("foto"));
    }

    Object donors(LibraryServer.Req r) throws Exception {
        s.session(r);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : s.where("donors", null, null)) rows.add(donorRow(d));
        return LibraryServer.page(LibraryServer.ok(), rows, r);
    }

    Object homeDonors(LibraryServer.Req r) throws Exception {
        s.session(r);
        JSONArray data = new JSONArray();
        for (JSONObject d : s.where("donors", null, null)) data.put(donorRow(d));
        return LibraryServer.ok().put("total", data.length()).put("data", data);
    }

    Object donor(LibraryServer.Req r) throws Exception {
        s.session(r);
        JSONObject d = s.find("donors", "id", r.f("id"));
        if (d == null) return LibraryServer.err(404, "Donatur tidak ditemukan");
        JSONArray books = new JSONArray();
        for (Map.Entry<String, Integer> e : donated(d).entrySet()) {
            JSONObject b = s.book(e.getKey());
            books.put(new JSONObject().put("id_konten", e.getKey()).put("judul", b.getString("judul")).put("penulis", b.getString("penulis"))
                .put("img_file", b.getString("cover_file")).put("stok", b.optInt("stok")).put("qty", e.getValue()).put("total", e.getValue()));
        }
        return LibraryServer.ok().put("data", new JSONObject().put("nama", d.getString("nama")).put("jabatan", d.getString("jabatan"))
            .put("foto", d.getString("foto")).put("deskripsi", d.getString("deskripsi")).put("data", books));
    }

    Object report(LibraryServer.Req r) throws Exception {
        JSONObject u = s.session(r);
        if (s.find("donors", "id", r.f("id")) == null) return LibraryServer.err(404, "Donatur tidak ditemukan");
        if (r.f("alasan").trim().isEmpty()) return LibraryServer.err(400, "Alasan laporan wajib diisi");
        if (!s.db.has("reports")) s.db.put("reports", new JSONArray());
        s.table("reports").put(new JSONObject().put("id_user", u.getString("id_user")).put("id", r.f("id")).put("alasan", r.f("alasan")));
        return LibraryServer.ok().put("msg", "Laporan terkirim");
    }
}
