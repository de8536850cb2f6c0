/*
 * Holds one transaction row's views for a RecyclerView adapter. The constructor sets none of the
 * fields, so they stay null until assigned.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TransactionViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public TextView transactionDate, paymentStatus, invoiceNo, total, discount, fee, grandTotal, donationType;

    public TransactionViewHolder(View itemView) {
        super(itemView);
    }
}
