/*
 * Click handler for two cart actions, chosen by which constructor built it. Action 0, created for
 * a BookListAdapter row, removes a book from the donation cart on the server while a progress
 * dialog is shown; the reply goes to a ResponseHandler3 bound to the adapter's listener. Action 1,
 * created from a CopyTextCallback, resets the cart's voucher state, treating the stored int as the
 * undiscounted price and the stored DecimalFormat as the display formatter.
 */
package app.callbacks2;

import android.view.View;
import android.widget.TextView;

import id.weldelin.kbk3545a86.main.DonationCart;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import app.callbacks.BookListAdapter;
import app.callbacks.ResponseHandler2;
import app.callbacks.ResponseHandler3;
import app.dialog.ProgressDialogBuilder;
import actions.CopyTextCallback;
import okhttp3.FormBody;

public final class DonationCartAction implements View.OnClickListener {
    /**
     * 0 deletes a cart item and 1 clears the applied voucher; the value and index fields mean
     * different things in each mode.
     */
    public final int action;
    public final int index;
    public final Object source;
    public final Serializable value;

    /**
     * value holds the content id sent to the delete endpoint.
     */
    public DonationCartAction(int i, BookListAdapter listAdapter, String str) {
        this.action = 0;
        this.source = listAdapter;
        this.index = i;
        this.value = str;
    }

    /**
     * index carries the price restored into subtotal and total; value is the formatter for the Rp.
     * labels.
     */
    public DonationCartAction(CopyTextCallback copyTextCallback, DecimalFormat decimalFormat, int i) {
        this.action = 1;
        this.source = copyTextCallback;
        this.value = decimalFormat;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                //delete book on shopping cart
                ResponseHandler2 listener = (ResponseHandler2) ((BookListAdapter) this.source).listener;
                String id_konten = (String) this.value;

                DonationCart cart = (DonationCart) listener.payload;
                ProgressDialogBuilder builder = new ProgressDialogBuilder(cart.context);
                AlertDialog loading = builder.create();
                loading.show();
                String url = "https://library.example/api/wl/deleteTroli";
                //creating a parameters and param names
                ArrayList<String> params = new ArrayList<>();
                ArrayList<String> paramNames = new ArrayList<>();

                //creating a formDefaultData build
                FormBody formDefaultData = new FormBody.Builder().add("id_konten", id_konten).build();
                //send request to the server
                ResponseHandler3 callback = new ResponseHandler3(10, listener);
                cart.library.postRequest(url, formDefaultData, callback, loading);
                break;
            default:
                // Voucher reset: subtotal and total both become the price and the discount becomes
                // zero, so with index 50000 both labels show the formatted 50000 and the discount
                // shows Rp. 0.
                CopyTextCallback tmp7;
                tmp7 = (CopyTextCallback) this.source;
                TextView subTotalView = ((DonationCartClickListener) tmp7.owner).cart.subTotalText;
                NumberFormat format = (DecimalFormat) this.value;
                int price = this.index;
                long amount = price;
                subTotalView.setText("Rp. " + format.format(amount));
                ((DonationCartClickListener) tmp7.owner).cart.discountAmountText.setText("Rp. 0");
                ((DonationCartClickListener) tmp7.owner).cart.totalText.setText("Rp. " + format.format(amount));

                ((DonationCartClickListener) tmp7.owner).cart.voucherInputLayout.setVisibility(View.VISIBLE);
                ((DonationCartClickListener) tmp7.owner).cart.voucherAppliedLayout.setVisibility(View.GONE);
                DonationCart cart1 = ((DonationCartClickListener) tmp7.owner).cart;
                // The model fields are reset to match the labels; "-" is the voucher code sent at
                // checkout when none applies.
                cart1.voucherCode = "-";
                cart1.total = price;
                cart1.subTotal = price;
                cart1.discount = 0;
                break;
        }
    }
}
