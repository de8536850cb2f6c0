/*
 * Opens the screen for a tapped row, chosen by kind, and passes it string values read from the
 * row's map. Kinds other than 9, 13, 14 and 19 do nothing.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;


import java.util.HashMap;

import app.dialog.ContentDialog;
import app.donation.adapter.ButtonIntegrationAdapter;
import app.donation.adapter.CategoryTransactionAdapter;
import app.donation.adapter.DonationAdapter;

import id.weldelin.kbk3545a86.main.DetailCategory;
import id.weldelin.kbk3545a86.main.DetailUserDonation;

/**
 * A tap on a list row; {@code owner} is the row's adapter and {@code data} the row.
 * 9 a home category and 19 a row of the category list (CategoryTransactionAdapter) open DetailCategory,
 * 13 a donor (DonationAdapter) opens DetailUserDonation, 14 a review (ButtonIntegrationAdapter) shows it whole.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    /**
     * This must be a HashMap whose values are Strings, or the casts in onClick throw.
     */
    public final Object data;

    public ItemClickListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // The cast runs before the switch, so data that isn't a HashMap throws even for kinds that
        // do nothing.
        HashMap item = (HashMap) data;
        switch (kind) {
            case 9:
            case 19: {
                Context context = ((CategoryTransactionAdapter) owner).context;
                Intent intent = new Intent(context, DetailCategory.class);
                // A key the row lacks gives a null extra rather than an error.
                intent.putExtra("id_kategori", (String) item.get("id_kategori"));
                intent.putExtra("nama_kategori", (String) item.get("nama_kategori"));
                context.startActivity(intent);
                break;
            }
            case 13: {
                Context context = ((DonationAdapter) owner).context;
                Intent intent = new Intent(context, DetailUserDonation.class);
                // The intent carries only the row's id.
                intent.putExtra("id", (String) item.get("id"));
                context.startActivity(intent);
                break;
            }
            case 14: {
                Context context = ((ButtonIntegrationAdapter) owner).context;
                // The dialog gets the row's photo, nama and ulasan values, in that order.
                new ContentDialog(context, (String) item.get("photo"), (String) item.get("nama"), (String) item.get("ulasan")).create().show();
                break;
            }
            default:
                break;
        }
    }
}
