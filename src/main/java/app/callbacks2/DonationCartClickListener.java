/*
 * Click handler for the DonationCart screen, with the int action picking one of three behaviours.
 * 0 closes the cart. 1 sends the typed voucher code to the server for checking, showing a progress
 * dialog and disabling the redeem button, and hands the reply to a CopyTextCallback that keeps
 * this listener as its owner. Any other value packs the totals, the voucher and the cart items
 * into JSON and opens PaymentMethods with it.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.DonationCart;
import id.weldelin.kbk3545a86.main.PaymentMethods;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import app.dialog.ProgressDialogBuilder;
import actions.CopyTextCallback;
import okhttp3.FormBody;

public final class DonationCartClickListener implements View.OnClickListener {
    /**
     * Action selector: 0 closes, 1 redeems a voucher, and any other value proceeds to payment.
     */
    public final int action;
    public final DonationCart cart;

    public DonationCartClickListener(DonationCart donationCart, int i) {
        this.action = i;
        this.cart = donationCart;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                cart.finish();
                break;
            case 1:
                String kode_voucher = cart.discountText.getText().toString();
                // An empty field shows a warning and sends nothing; whitespace-only text is not
                // empty and is sent as it is.
                if (kode_voucher.isEmpty()) {
                    Snackbar.make(cart.rootView, cart.getString(R.string.warning_redeem_code), Snackbar.LENGTH_SHORT).show();
                } else {

                    ProgressDialogBuilder builder = new ProgressDialogBuilder(cart.context);
                    builder.setMessage(cart.getString(R.string.check_redeem_code));
                    AlertDialog loading = builder.create();
                    loading.show();
                    // Disabled before the request is sent, so repeated taps cannot submit the code
                    // again while the check is pending.
                    cart.redeemButton.setEnabled(false);
                    String url = "https://library.example/api/wl/cekKodeVoucher2";
                    //creating a parameters and param names
                    ArrayList<String> params = new ArrayList<>();
                    ArrayList<String> paramNames = new ArrayList<>();
                    //creating a formDefaultData build
                    FormBody formDefaultData = new FormBody.Builder().add("kode_voucher", kode_voucher).build();
                    // Passing this lets the callback reach cart through its owner field, as
                    // DonationCartAction does when it resets the voucher.
                    CopyTextCallback callback = new CopyTextCallback(this, kode_voucher, 16);
                    cart.library.postRequest(url, formDefaultData, callback, loading);

                }
                break;
            default:
                try {
                    // The values come from the cart fields, which the voucher reset in
                    // DonationCartAction also writes, so the data sent reflects the last voucher
                    // applied or cleared.
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("total", cart.total);
                    jsonData.put("sub_total", cart.subTotal);
                    jsonData.put("diskon", cart.discount);
                    jsonData.put("kode_voucher", cart.voucherCode);

                    JSONArray array_konten = new JSONArray();
                    // Each cart item must be a HashMap of strings. A key missing from it yields
                    // null, which JSONObject.put treats as removing the field, and a wrong element
                    // type throws ClassCastException, which is caught below.
                    for (int i = 0; i < cart.cartItems.size(); i++) {
                        HashMap<String, String> data = (HashMap<String, String>) cart.cartItems.get(i);
                        JSONObject jsonKonten = new JSONObject();
                        jsonKonten.put("id_konten", data.get("id_konten"));
                        jsonKonten.put("qty", data.get("qty"));
                        jsonKonten.put("harga", data.get("harga"));

                        array_konten.put(jsonKonten);
                    }
                    jsonData.put("data", array_konten);

                    // The JSON travels as a string extra with type 0; finishing the cart
                    // afterwards keeps it out of the back stack.
                    Intent intent = new Intent(cart.context, PaymentMethods.class);
                    intent.putExtra("data", jsonData.toString());
                    intent.putExtra("type", 0);
                    cart.startActivity(intent);
                    cart.finish();
                } catch (Exception e) {
                    Snackbar.make(cart.rootView, cart.getString(R.string.error_payment_method), Snackbar.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
    }
}
