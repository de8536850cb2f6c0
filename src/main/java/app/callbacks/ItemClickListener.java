/*
 * Opens a screen when a list row is clicked, using one listener class for several adapters. kind
 * picks the branch, and each branch casts owner and data to the types it expects. A listener built
 * with a mismatched adapter or data type therefore fails with ClassCastException on click. Kinds 0
 * and 2 open DetailBook from a row map, kind 1 posts the row id for details while a progress
 * dialog shows, and any other kind opens TransactionDetail.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ProgressDialogBuilder;
import app.donation.adapter.CategoryTransactionAdapter;
import app.donation.adapter.ContentAdapter;
import androidx.appcompat.app.AlertDialog;
import app.util.RequestBuilder;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.DetailBook;
import id.weldelin.kbk3545a86.main.TransactionDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

public final class ItemClickListener implements View.OnClickListener {
    public ItemClickListener(RecyclerView.Adapter adapter, Serializable data, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.data = data;
    }

    public final int kind;
    public final RecyclerView.Adapter owner;
    public final Serializable data;

    @Override
    public void onClick(View view) {
        // Kinds 0 and 2 both send the book id as the "id_konten" extra. They read it from
        // different map keys: "id_konten" for ContentAdapter rows and "id" for BookListAdapter
        // rows.
        switch (this.kind) {
            case 0:
            {
                ContentAdapter contentAdapter = (ContentAdapter) this.owner;
                Intent i=new Intent(contentAdapter.context, DetailBook.class);
                //passing data to activity
                i.putExtra("id_konten", (String) ((HashMap)this.data).get("id_konten"));

                contentAdapter.context.startActivity(i);
                    break;
            }

            case 1: {
                ContentAdapter ca = (ContentAdapter) this.owner;
                // For this kind, data is the bare id String rather than a row map.
                String id = (String) this.data;
                ProgressDialogBuilder builder = new ProgressDialogBuilder(ca.context);
                builder.setMessage(ca.context.getString(R.string.please_wait));
                AlertDialog dialog = builder.create();
                // The dialog is shown before the request starts. Nothing in this listener
                // dismisses it; it is handed to postRequest together with the ResponseHandler.
                dialog.show();

                ArrayList<String> query = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                FormBody body = new FormBody.Builder().add("id_konten", id).build();

                ca.helper.postRequest("https://books.example/api/wl/detailKonten", body, new ResponseHandler(1, ca), dialog);
                break;
            }

            case 2:
                // Here the map key is "id", although the extra name stays "id_konten".
                BookListAdapter adapter = (BookListAdapter) this.owner;
                Intent i=new Intent(adapter.context, DetailBook.class);
                //passing data to activity
                i.putExtra("id_konten", (String) ((HashMap)this.data).get("id"));

                adapter.context.startActivity(i);
                break;

            default:
                // Every kind other than 0, 1 and 2 lands here. It expects a
                // CategoryTransactionAdapter and a String order id in data, passed on as "id_po".
                CategoryTransactionAdapter categoryTransactionAdapter = (CategoryTransactionAdapter) this.owner;
                categoryTransactionAdapter.context.startActivity((new Intent(categoryTransactionAdapter.context, TransactionDetail.class)).putExtra("id_po", (String) this.data));
                break;
        }
    }
}
