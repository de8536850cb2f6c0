/*
 * Handles the payment screen's back button (action 0) and its checkout button (any other action).
 * Checkout needs a chosen method, which CategoryPayment holds as "-" until one is picked; it then
 * posts either the whole responseData as JSON (paymentType 0) or a short form for the points
 * donation checkout, and PaymentCallbacks receives the reply.
 */
package app.callbacks2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.PaymentMethods;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class PaymentMethodClickListener implements View.OnClickListener {
    public final int action;
    public final PaymentMethods activity;

    public PaymentMethodClickListener(PaymentMethods activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0:
                activity.finish();
                break;
            default:
                if(activity.CategoryPayment.equals("-")) {
                    Snackbar.make(activity.scrollContainer, activity.getString(R.string.warning_choose_payment), -1).show();
                } else {
                    try {
                        RequestBody requestBody;
                        String url;

                        if(activity.paymentType==0) {
                            // The choice is written into responseData itself, so these keys stay
                            // in that object after the request.
                            activity.responseData.put("id_payment", activity.CategoryPayment);
                            activity.responseData.put("provider", activity.billing);
                            activity.responseData.put("fee", String.valueOf(activity.Totalfee));
                            activity.responseData.put("total", String.valueOf(activity.TotalPayment));

                            MediaType jsonType = MediaType.get("application/json; charset=utf-8");
                            // The JSON body is responseData's string form, with fee and total as
                            // strings.
                            requestBody = RequestBody.create(activity.responseData.toString(), jsonType);
                            url = "https://library.example/api/wl/checkOutToken";
                        } else {
                            FormBody.Builder formBuilder = new FormBody.Builder();
                            // The amount comes from responseData's "total", which must already
                            // exist, or getString throws and the snackbar shows the error.
                            formBuilder.add("nilai", activity.responseData.getString("total"));
                            formBuilder.add("id_payment", activity.CategoryPayment);
                            formBuilder.add("provider", activity.billing);
                            formBuilder.add("fee", String.valueOf(activity.Totalfee));
                            requestBody = formBuilder.build();
                            url = "https://library.example/api/wl/checkOutTokenDonasiPoin";
                        }

                        // The form is hidden and progress shown only after the body is built, so a
                        // failure while building leaves the screen as it was.
                        activity.progressLayout.setVisibility(0);
                        activity.progressText.setText(activity.getString(R.string.checking_out));
                        activity.scrollContainer.setVisibility(8);

                        activity.apiClient.postRequest(url, requestBody, new PaymentCallbacks(activity), null);
                    } catch(Exception e) {
                        // Any exception while building the body or starting the request is shown
                        // by its message.
                        Snackbar.make(activity.scrollContainer, e.getMessage(), -1).show();
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
