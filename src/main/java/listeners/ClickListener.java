package listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.callbacks2.DetailBookListener;
import app.dialog.FeatureDialog;
import app.donation.adapter.CategoryTransactionAdapter;
import app.donation.adapter.DonationAdapter;
import app.donation.adapter.LibraryListAdapter;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Categories;
import id.weldelin.kbk3545a86.main.DetailBook;
import id.weldelin.kbk3545a86.main.Reader;
import id.weldelin.kbk3545a86.main.UserDonationList;

/**
 * Buttons that act on their owner alone; {@code kind} selects the action.
 * 22 the home's "all categories" entry (CategoryTransactionAdapter) opens Categories,
 * 23 a partner library whose registration waits for approval (LibraryListAdapter): a notice,
 * 24 the home's "see all" donor card (DonationAdapter) opens UserDonationList,
 * 25 "Continue" in the donor dialog before reading (FeatureDialog kind 1) opens the Reader.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 22: {
                CategoryTransactionAdapter adapter = (CategoryTransactionAdapter) owner;
                adapter.context.startActivity(new Intent(adapter.context, Categories.class));
                break;
            }
            case 23: {
                LibraryListAdapter adapter = (LibraryListAdapter) owner;
                Toast.makeText(adapter.context, adapter.context.getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                break;
            }
            case 24: {
                DonationAdapter adapter = (DonationAdapter) owner;
                adapter.context.startActivity(new Intent(adapter.context, UserDonationList.class));
                break;
            }
            case 25: {
                FeatureDialog dialog = (FeatureDialog) owner;
                dialog.dialog.dismiss();
                DetailBook book = ((DetailBookListener) dialog.payload).detailBook;
                Intent intent = new Intent(book.activity, Reader.class);
                intent.putExtra("read_mode", true);
                intent.putExtra("data", book.bookData.toString());
                book.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
