/*
 * Handles both buttons of the donation screen, chosen by the action code fixed at construction: 0
 * closes the info panel, and any other code opens the payment-method screen for the amount the
 * fragment holds in selectedPoints.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk3545a86.main.PaymentMethods;

import org.json.JSONException;
import org.json.JSONObject;

public final class DonationClickListener implements View.OnClickListener
{

    public final DonationPointFragment fragment;
    public final int action;

    public DonationClickListener(DonationPointFragment fragment, int action){
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v){
        switch(this.action){
            case 0:
                this.fragment.infoContainer.setVisibility(View.GONE);
                break;
            default:
                // Zero means no option has been checked yet, so the click does nothing.
                if(this.fragment.selectedPoints > 0){
                    try{
                        JSONObject input = new JSONObject();
                        // Total and subtotal both carry the chosen amount with no discount. For a
                        // 25000 option, the extra is a JSON string holding total 25000, sub_total
                        // 25000 and diskon 0.
                        input.put("total", this.fragment.selectedPoints);
                        input.put("sub_total", this.fragment.selectedPoints);
                        input.put("diskon", 0);
                        Intent intent = new Intent(fragment.context, PaymentMethods.class);
                        intent.putExtra("data", input.toString());
                        intent.putExtra("type", 1);
                        this.fragment.startActivity(intent);
                    }catch(JSONException e){ e.printStackTrace(); }
                }
                break;
        }
    }

}
