/*
 * Backs the payment method screen in three roles: it recomputes the fee and total when a method is
 * picked, handles the server's reply to the checkout request, and handles the Midtrans transaction
 * result. All results are written into fields of the PaymentMethods activity (Totalfee,
 * TotalPayment, PaymentMethod, CategoryPayment, billing, selectedMethod), which later steps read
 * back. onSuccess2 relies on billing having been set by updatePaymentSummary. An authentication
 * failure broadcasts a logout, and a finished checkout broadcasts a cart refresh.
 */
package app.callbacks2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.core.MidtransSDK;
import com.midtrans.sdk.corekit.core.PaymentMethod;
import com.midtrans.sdk.corekit.models.snap.TransactionResult;

import app.library.JsonResponseListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import dialog.DialogCallback;
import dialog.MessageDialog;
import app.util.RequestBuilder;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.PaymentMethods;
import id.weldelin.kbk3545a86.main.TransactionStatus;
import id.weldelin.kbk3545a86.main.WebActivity;

import java.text.DecimalFormat;

import org.json.JSONObject;

public final class PaymentCallbacks implements JsonResponseListener, DialogCallback, TransactionFinishedCallback {

	public final PaymentMethods paymentMethods;

	public PaymentCallbacks(PaymentMethods paymentMethods) {
		this.paymentMethods = paymentMethods;
	}

	@Override
	public void openGojekPlayStore() {
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.gojek.app"));
		paymentMethods.startActivity(intent);
	}

	@Override
	public void onFailure2(JSONObject jsonObject) {
		// Any failure reply is treated as a failed login: a notice is shown, and a logout
		// broadcast goes to the rest of the app.
		PaymentMethods methods = paymentMethods;
		Snackbar.make(methods.scrollContainer, methods.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
		RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(methods.activity));
	}

	/**
	 * Exactly one of four cases applies, chosen by the signs of fee and percent: fixed fee only,
	 * both (no change), percent only, or neither (reset). A negative fee or percent falls to the
	 * last case.
	 */
	public void updatePaymentSummary(int fee, double percent, String paymentMethod, String category, String billing) {
		DecimalFormat decimalFormat = new DecimalFormat("#,###,###");

		// Example: price 50000 and fee 2500 store Totalfee 2500 and TotalPayment 52500.
		if (fee > 0 && percent == 0) {
			paymentMethods.Totalfee = fee;
			paymentMethods.TotalPayment = paymentMethods.Totalprice + fee;
			paymentMethods.PaymentMethod = paymentMethod;
			paymentMethods.CategoryPayment = category;
			paymentMethods.billing = billing;

			paymentMethods.paymentFeeView.setText("Rp. " + decimalFormat.format(fee));
			paymentMethods.totalView.setText("Rp. " + decimalFormat.format(paymentMethods.TotalPayment));
		} else if (fee > 0 && percent > 0) {
			// a fixed fee together with a percentage leaves the summary unchanged
		} else if (fee == 0 && percent > 0) {
			PaymentMethods methods = paymentMethods;
			// Example: 2 percent of 33333 is 666.66. The fee text shows the unrounded value, which
			// DecimalFormat rounds to 667, while Totalfee stores Math.round = 667 and TotalPayment
			// 34000.
			double round = (percent / 100.0d) * methods.Totalprice;

			int price = methods.Totalprice;
			methods.TotalPayment = (int) ((Math.round(round)) + price);
			methods.PaymentMethod = paymentMethod;
			methods.CategoryPayment = category;
			methods.billing = billing;

			methods.paymentFeeView.setText("Rp. " + decimalFormat.format(round));
			methods.totalView.setText("Rp. " + decimalFormat.format(methods.TotalPayment));
			paymentMethods.Totalfee = (int) Math.round(round);
		} else {
			// With neither a fee nor a percentage, the total is the bare price and the method
			// fields are reset to "-". The fee text shows the fee as given, which may be zero or
			// negative.
			PaymentMethods methods = paymentMethods;
			methods.TotalPayment = methods.Totalprice;
			methods.PaymentMethod = "-";
			methods.CategoryPayment = "-";
			methods.billing = "-";

			methods.paymentFeeView.setText("Rp. " + decimalFormat.format(fee));
			paymentMethods.totalView.setText("Rp. " + decimalFormat.format(paymentMethods.Totalprice));
		}

		// The method is re-resolved from the stored fields after every change. For GoPay, a
		// missing app raises a notice dialog instead of blocking the choice.
		paymentMethods.selectedMethod = PaymentMethods.resolvePaymentMethod(paymentMethods);

		if (paymentMethods.selectedMethod == PaymentMethod.GO_PAY) {
			PackageManager packageManager = paymentMethods.getPackageManager();
			try {
				// Only the NameNotFoundException matters here; the returned package info is
				// unused.
				packageManager.getPackageInfo("com.gojek.app", 0);
			} catch (PackageManager.NameNotFoundException e) {
				MessageDialog messageDialog = new MessageDialog(paymentMethods.activity, paymentMethods.checkoutListener);
				String message = paymentMethods.getString(R.string.gojek_not_installed);
				messageDialog.messageView.setText(message);
				messageDialog.create().show();
			}
		}
	}

	@Override
	public void onSuccess2(JSONObject jsonObject) {
		// Code 200 means the order was created. Any other code hides progress and shows the
		// server's msg text in the warning area.
		PaymentMethods methods = paymentMethods;

		try {
			if (jsonObject.getInt("code") == 200) {
				String poId = jsonObject.getString("id_po");

				// a provider other than Midtrans is paid on the server's page
				if (!methods.billing.equals("MIDTRANS")) {
					Intent web = new Intent(methods.activity, WebActivity.class);
					web.putExtra("url", jsonObject.getString("url"));
					methods.startActivity(web);
					LocalBroadcastManager.getInstance(methods.activity).sendBroadcast(new Intent("BROADCAST_CART"));
					methods.finish();
				}
				if (!methods.billing.equals("MIDTRANS")) {
					return;
				}
				// For Midtrans the method is resolved again. A null result means no payment UI can
				// start, so a toast is shown and the screen stays open.
				methods.selectedMethod = PaymentMethods.resolvePaymentMethod(methods);

				if (methods.selectedMethod == null) {
					Toast.makeText(methods.activity, methods.getString(R.string.error_payment_ui), Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					String token = jsonObject.getString("token");
					String redirectUrl = jsonObject.getString("url");

					Intent intent = new Intent(methods.activity, WebActivity.class);
					intent.putExtra("url", redirectUrl);
					// The payment UI starts from the order token. A missing token or url throws
					// and shows a toast, but the cart broadcast and finish below still run.
					MidtransSDK.getInstance().startPaymentUiFlow(methods.activity, token);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(methods.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
				LocalBroadcastManager.getInstance(methods.activity).sendBroadcast(new Intent("BROADCAST_CART"));
				methods.finish();
				return;
			}
			methods.progressLayout.setVisibility(View.GONE);
			methods.warningLayout.setVisibility(View.VISIBLE);
			methods.warningText.setText(jsonObject.getString("msg"));
		} catch (Exception e) {
			// JSON errors, such as a missing code, id_po or msg, end here with the message shown
			// in a snackbar.
			Snackbar.make(methods.scrollContainer, "ERROR : " + e.getMessage(), Snackbar.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onTransactionFinished(TransactionResult result) {
		// Only a result that carries a response is handled; otherwise nothing happens and the
		// screen stays open. paymentType 0 refreshes the cart, and any other value announces a
		// donation with a message telling the user to check the transaction.
		PaymentMethods methods = paymentMethods;
		if (result.getResponse() != null) {
			try {
				if (methods.paymentType == 0) {
					LocalBroadcastManager.getInstance(methods.activity).sendBroadcast(new Intent("BROADCAST_CART"));
				} else {
					Intent point = new Intent("BROADCAST_NEW_POINT_DONATION");
					point.putExtra("message", methods.getString(R.string.please_check_your_transaction));
					LocalBroadcastManager.getInstance(methods.activity).sendBroadcast(point);
				}
				int statusCode = -1;
				// The status text maps to the code passed to the status screen: success 1, failed
				// 2, pending 3. Any other text opens no status screen, but the payment screen
				// still finishes.
				switch (result.getStatus()) {
					case "failed":
						statusCode = 2;
						break;
					case "pending":
						statusCode = 3;
						break;
					case "success":
						statusCode = 1;
						break;
					default:
						break;
				}
				if (statusCode != -1) {
					Intent intent = new Intent(methods.activity, TransactionStatus.class);
					intent.putExtra("status", statusCode);
					methods.startActivity(intent);
				}
				methods.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
