/*
 * Selects or clears a payment method row. In mode 0 it sets "choose" to "1" on the row whose "id"
 * equals itemId and "0" on every other row, then passes this row's fee, percent, type, id and
 * provider to the adapter's PaymentCallbacks listener; in any other mode it clears only this row
 * and resets the summary to zero and "-" values. Either way the whole list is redrawn.
 */
package app.callbacks2;

import android.view.View;

import java.util.HashMap;

public final class ItemClickListener implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final String itemId;
    /**
     * Holds the row's "choose" value at bind time, so a tap on an unselected row selects it and a
     * tap on a selected row clears it.
     */
    public final int mode;
    public final int fee;
    public final Double percent;
    public final String type;
    public final String provider;
    public final HashMap item;
    public final int position;

    public ItemClickListener(MultiTypeAdapter adapter, int mode, String itemId, int fee, Double percent, String type, String provider, HashMap item, int position) {
        this.adapter = adapter;
        this.mode = mode;
        this.itemId = itemId;
        this.fee = fee;
        this.percent = percent;
        this.type = type;
        this.provider = provider;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if(mode==0) {
            for(int i=0; i<adapter.getItemCount(); i++) {
                HashMap data = (HashMap)adapter.items.get(i);
                String id = (String)data.get("id");

                // Every item needs a non-null "id" string, or this comparison throws.
                if(!id.equals(itemId)) {
                    data.put("choose", "0");
                } else {
                    data.put("choose", "1");
                }

                adapter.items.set(i, data);
            }

            PaymentCallbacks callbacks = (PaymentCallbacks)adapter.listener;
            callbacks.updatePaymentSummary(fee, percent, type, itemId, provider);
            adapter.notifyDataSetChanged();
        } else {
            item.put("choose", "0");
            adapter.items.set(position, item);

            PaymentCallbacks callbacks = (PaymentCallbacks)adapter.listener;
            callbacks.updatePaymentSummary(0, 0.0, "-", "-", "-");
            adapter.notifyDataSetChanged();
        }
    }
}
