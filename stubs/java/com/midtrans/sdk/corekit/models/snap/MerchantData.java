// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.corekit.models.snap;

public class MerchantData {
    public String priorityCardFeature;
    public boolean recurringMidIsActive;

    public String getPriorityCardFeature() {
        return priorityCardFeature;
    }

    public boolean getRecurringMidIsActive() {
        return recurringMidIsActive;
    }
}
