/*
 * Records a radio option's amount in the fragment's selectedPoints and enables the payment button
 * when that option becomes checked. Unchecking is ignored because the newly checked option
 * overwrites the value.
 */
package app.callbacks;

import android.widget.CompoundButton;

public final class PointCheckListener implements CompoundButton.OnCheckedChangeListener
{

    public final DonationPointFragment fragment;
    public final int points;

    public PointCheckListener(DonationPointFragment fragment, int points){
        this.fragment = fragment;
        this.points = points;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        if(isChecked){
            this.fragment.selectedPoints = this.points;
            this.fragment.btnPayment.setEnabled(true);
        }
    }

}
