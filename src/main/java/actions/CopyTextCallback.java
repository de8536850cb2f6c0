/*
 * Turns JSON answers into screen changes for one job at a time; the constructor fixes the owner, a
 * payload and a kind, and onSuccess2 and onFailure2 switch on that kind to recover the owner's
 * screen by casting. The kinds handled here are 15 (profile check before reading), 16 (voucher),
 * 17 (copy allowance) and 18 (the copy itself). On success each kind reads the answer's code and
 * shows either the result or the server's msg. On failure every kind shows the authentication
 * error and broadcasts a logout. The Picasso image callbacks do nothing.
 */
package actions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Callback;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.DetailBook;
import id.weldelin.kbk3545a86.main.Reader;

import java.text.DecimalFormat;

import org.json.JSONObject;

import app.callbacks.ResponseHandler;
import app.callbacks2.DetailBookClickListener;
import app.callbacks2.DonationCartAction;
import app.callbacks2.DonationCartClickListener;
import app.callbacks2.ReaderTextSelectListener;
import app.dialog.FeatureDialog;
import app.dialog.ProfileDialog;
import app.util.RequestBuilder;

// Answers of several jobs, by kind: 15 checkProfile before reading, 16 a voucher code, 17 the copy-text allowance,
// 18 a copied text, 20/21 the start logo, 22 the holder of a download with progress.
public final class CopyTextCallback implements Callback, app.library.JsonResponseListener {
	public final Object owner;
	public final Object data;
	public final int kind;

	public CopyTextCallback(Object owner, Object data, int kind) {
		this.owner = owner;
		this.data = data;
		this.kind = kind;
	}

	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onError(Exception e) {
	}

	@Override
	public final void onSuccess2(JSONObject json) {
		// Any JSON or cast error ends in the catch below, which only prints the stack trace, so
		// the user sees no message.
		try {
			switch (kind) {
				case 15 -> {
					var listener = (DetailBookClickListener) owner;
					// The data object is read before the code is checked, so an answer without
					// data goes straight to the catch.
					JSONObject profile = json.getJSONObject("data");
					// Reading is allowed only when the code is 200 and profile_complete is exactly
					// "1". The flag is then cached in preferences; any other answer hands the
					// profile to the dialog that asks for a missing field.
					if (json.getInt("code") == 200 && profile.optString("profile_complete").equals("1")) {
						listener.activity.api.editor.putBoolean("IS_PROFILE_COMPLETE", true).apply();
						DetailBook.openReader(listener.activity);
					} else {
						((ProfileDialog) data).show(listener.activity, profile);
					}
				}
				case 16 -> {
					var cart = ((DonationCartClickListener) owner).cart;
					// The redeem button is turned back on first, so it works again whatever the
					// answer says.
					cart.redeemButton.setEnabled(true);
					if (json.getInt("code") == 200) {
						DecimalFormat format = new DecimalFormat("#,###,###");
						int discount = json.getJSONObject("data").getInt("diskon");
						int price = cart.subTotal;
						cart.voucherCode = (String) data;
						cart.discount = discount;
						// The total never drops below zero: with subTotal 50000 and diskon 60000,
						// the total is max(-10000, 0) = 0.
						cart.total = Math.max(price - discount, 0);
						cart.discountAmountText.setText("Rp. " + format.format(discount));
						cart.totalText.setText("Rp. " + format.format(cart.total));
						cart.voucherInputLayout.setVisibility(View.GONE);
						cart.voucherAppliedLayout.setVisibility(View.VISIBLE);
						// The applied-voucher row gets a listener built from this callback, the
						// same format and the subtotal from before the discount.
						cart.voucherAppliedLayout.setOnClickListener(new DonationCartAction(this, format, price));
					} else {
						Toast.makeText(cart.context, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
				case 17 -> {
					Reader reader = ((ReaderTextSelectListener) ((ResponseHandler) owner).target).reader;
					if (json.getInt("code") == 200) {
						int remaining = json.getJSONObject("data").getInt("sisa");
						// With code 200, a dialog shows the remaining copy count (sisa) and the
						// text to copy, along with a new callback that owns the Reader.
						new FeatureDialog(reader, remaining, (String) data, new CopyTextCallback(reader, data, 17)).create().show();
					} else {
						Toast.makeText(reader, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
				case 18 -> {
					// This kind's owner is the callback wrapped around the Reader, and its data
					// holds the text to copy.
					var copy = (CopyTextCallback) owner;
					Reader reader = (Reader) copy.owner;
					if (json.getInt("code") == 200) {
						ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
						// The clip is labelled with the reader's content title.
						clipboard.setPrimaryClip(ClipData.newPlainText(reader.contentTitle, (String) copy.data));
						Toast.makeText(reader, reader.getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(reader, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure2(JSONObject json) {
		// The kind decides where the Context comes from. Any kind other than 15–17 expects its
		// owner to be a callback wrapped around a Reader.
		Context context = switch (kind) {
			case 15 -> ((DetailBookClickListener) owner).activity;
			case 16 -> ((DonationCartClickListener) owner).cart;
			case 17 -> ((ReaderTextSelectListener) ((ResponseHandler) owner).target).reader;
			default -> (Reader) ((CopyTextCallback) owner).owner;
		};
		Toast.makeText(context, context.getString(R.string.error_authentication), Toast.LENGTH_SHORT).show();
		RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(context));
	}
}
