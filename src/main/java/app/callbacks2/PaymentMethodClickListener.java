package app.callbacks2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import androidx.fragment.app.t0_2;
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
                if(activity.emptyText.equals("-")) {
                    Snackbar.make(activity.scrollContainer, activity.getString(R.string.warning_choose_payment), -1).show();
                } else {
                    try {
                        RequestBody requestBody;
                        String url;

                        if(activity.paymentType==0) {
                            activity.responseData.put("id_payment", activity.emptyText);
                            activity.responseData.put("provider", activity.defaultText);
                            activity.responseData.put("fee", String.valueOf(activity.paymentFee));
                            activity.responseData.put("total", String.valueOf(activity.totalAmount));

                            MediaType jsonType = t0_2.I("application/json; charset=utf-8");
                            requestBody = t0_2.r(activity.responseData.toString(), jsonType);
                            url = "https://library.example/api/wl/checkOutToken";
                        } else {
                            FormBody.Builder formBuilder = new FormBody.Builder();
                            formBuilder.add("nilai", activity.responseData.getString("total"));
                            formBuilder.add("id_payment", activity.emptyText);
                            formBuilder.add("provider", activity.defaultText);
                            formBuilder.add("fee", String.valueOf(activity.paymentFee));
                            requestBody = formBuilder.build();
                            url = "https://library.example/api/wl/checkOutTokenDonasiPoin";
                        }

                        activity.progressLayout.setVisibility(0);
                        activity.progressText.setText(activity.getString(R.string.checking_out));
                        activity.scrollContainer.setVisibility(8);

                        activity.apiClient.postRequest(url, requestBody, new PaymentCallbacks2(activity), null);
                    } catch(Exception e) {
                        Snackbar.make(activity.scrollContainer, e.getMessage(), -1).show();
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
