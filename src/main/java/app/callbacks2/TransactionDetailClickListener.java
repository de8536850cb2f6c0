/*
 * Handles clicks on a transaction detail screen: mode 0 closes the screen, and any other mode
 * opens the payment page in WebActivity for one payment code only.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk3545a86.main.TransactionDetail;
import id.weldelin.kbk3545a86.main.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransactionDetailClickListener implements View.OnClickListener {

    public final TransactionDetail detail;
    public final int mode;

    public TransactionDetailClickListener(TransactionDetail detail, int mode) {
        this.mode = mode;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {

        switch (this.mode) {
            case 0:
                this.detail.finish();
                break;
            default:
                // paymentCode must not be null here. paymentUrl holds JSON text whose redirect_url
                // is passed as the "url" extra. If the text does not parse or lacks that key, the
                // JSONException is printed, and neither startMidtransPayment nor WebActivity runs.
                // For any other payment code, the click does nothing.
                if (this.detail.paymentCode.equals("MIDTRANS")) {
                    try {
                        JSONObject urlObject = new JSONObject(this.detail.paymentUrl);
                        String url = urlObject.getString("redirect_url");

                        TransactionDetail.startMidtransPayment(this.detail);
                        Intent intent = new Intent(this.detail.activity, WebActivity.class);
                        intent.putExtra("url", url);
                        this.detail.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }
}
