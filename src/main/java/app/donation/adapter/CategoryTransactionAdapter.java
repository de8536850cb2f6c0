/*
 * Renders one list of string maps in three modes chosen by kind: category entries, donation
 * transaction cards, and a plain category list. All modes use the default view type, so holders
 * are reused across positions, and binding must reset whatever it may have set before, as the
 * payment status label does. Transaction rows are parsed from string fields into integers and
 * formatted with digit grouping behind an "Rp. " prefix. Each is then labelled with a coloured
 * status. Taps go to ItemClickListener, ClickListener or the app.callbacks ItemClickListener,
 * which receive the adapter and either the row or the invoice id.
 */
package app.donation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.TransactionViewHolder;
import app.callbacks2.TextHolder;

import androidx.core.content.ContextCompat;

import listeners.ClickListener;
import listeners.ItemClickListener;

import app.util.RequestBuilder;

import id.weldelin.kbk3545a86.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class CategoryTransactionAdapter extends RecyclerView.Adapter {

    // 0 binds categories, 1 binds donation transactions, any other value binds the category list
    public final int kind;
    public final Context context;
    public final ArrayList<HashMap<String, String>> items;

    public CategoryTransactionAdapter(int kind, Context ctx, ArrayList<HashMap<String, String>> data){
        this.kind = kind;
        context = ctx;
        items = data;
    }

    @Override
    public int getItemCount() {
        switch (kind) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public int getItemViewType (int position) {
        switch (kind) {
            case 1:
                return super.getItemViewType(position);
            default:
                return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (kind) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
                CategoryViewHolder holder = new CategoryViewHolder(view);
                holder.container = view.findViewById(R.id.container);
                holder.title = view.findViewById(R.id.title);
                return holder;
            case 1:
                View vi = LayoutInflater.from(context).inflate(R.layout.transaction_item, parent, false);
                TransactionViewHolder viewHolder = new TransactionViewHolder(vi);
                viewHolder.container = vi.findViewById(R.id.container);
                viewHolder.transactionDate = vi.findViewById(R.id.transactionDate);
                viewHolder.paymentStatus = vi.findViewById(R.id.paymentStatus);
                viewHolder.invoiceNo = vi.findViewById(R.id.invoiceNo);
                viewHolder.total = vi.findViewById(R.id.total);
                viewHolder.discount = vi.findViewById(R.id.discount);
                viewHolder.fee = vi.findViewById(R.id.fee);
                viewHolder.grandTotal = vi.findViewById(R.id.grandTotal);
                viewHolder.paymentStatus = vi.findViewById(R.id.paymentStatus);
                viewHolder.donationType = vi.findViewById(R.id.donationType);
                return viewHolder;
            default:
                View row = LayoutInflater.from(context).inflate(R.layout.category_list_item, parent, false);
                TextHolder textHolder = new TextHolder(row);
                textHolder.title = row.findViewById(R.id.title);
                textHolder.container = row.findViewById(R.id.container);
                return textHolder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (kind) {
            case 0:
                // Any exception from the lookup, the cast or binding is logged with a tag instead
                // of crashing, leaving the holder as far as it got.
                try {
                    final HashMap<String, String> item = items.get(position);
                    CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                    // Rows carrying "id_kategori" get an ItemClickListener with the row map; rows
                    // without it show the same title but get a ClickListener with code 22 and no
                    // row data.
                    if(item.containsKey("id_kategori")){
                        viewHolder.title.setText(item.get("nama_kategori"));
                        viewHolder.container.setOnClickListener(new ItemClickListener(9, this, item));
                    } else {
                        viewHolder.title.setText(item.get("nama_kategori"));
                        viewHolder.container.setOnClickListener(new ClickListener(22, this));
                    }
                } catch(Exception e){
                    RequestBuilder.logError(e, "[WELDELIN]");
                }
                return;
            case 1:
                final HashMap<String, String> row = items.get(position);
                TransactionViewHolder viewHolder = (TransactionViewHolder) holder;
                String invoice_id = row.get("id");
                String status = row.get("sts");
                String invoiceNo = row.get("nomor_po");
                String transactionDate = row.get("tgl_input");
                String transactionType = row.get("jenis");
                // Integer.valueOf throws NumberFormatException for null, empty or non-integer
                // text, and this branch has no try. One bad amount field therefore stops binding,
                // and every amount must fit in an int.
                int total = Integer.valueOf(row.get("total_harga"));
                int discount = Integer.valueOf(row.get("diskon_rupiah"));
                int grandTotal = Integer.valueOf(row.get("grand_total"));
                int fee = Integer.valueOf(row.get("kode_unik"));
                String paymentStatus = "";
                String donationType;
                // Only the exact value "DONASI_BELI" gives the book donation label; any other
                // "jenis" gives the point donation label. A null "jenis" throws here.
                if(transactionType.equals("DONASI_BELI")){
                    donationType = context.getString(R.string.book_donation_type);
                } else {
                    donationType = context.getString(R.string.point_donation_type);
                }
                viewHolder.donationType.setText(donationType);
                viewHolder.transactionDate.setText(transactionDate);
                viewHolder.invoiceNo.setText(invoiceNo);
                // "#,###,###" groups digits in threes using the default locale's separator. For
                // example, 1500000 is shown as "Rp. 1,500,000" in an English locale.
                DecimalFormat formatter = new DecimalFormat("#,###,###");
                // The paymentStatus local is only scratch text for each amount; the status label
                // itself is set further down from "sts".
                paymentStatus = formatter.format(total);
                paymentStatus = "Rp. " + paymentStatus;
                viewHolder.total.setText(paymentStatus);
                paymentStatus = formatter.format(grandTotal);
                paymentStatus = "Rp. " + paymentStatus;
                viewHolder.grandTotal.setText(paymentStatus);
                paymentStatus = formatter.format(fee);
                paymentStatus = "Rp. " + paymentStatus;
                viewHolder.fee.setText(paymentStatus);
                paymentStatus = formatter.format(discount);
                paymentStatus = "Rp. " + paymentStatus;
                viewHolder.discount.setText(paymentStatus);

                // a status other than the three below shows no label
                viewHolder.paymentStatus.setText("");
                // The background colour 0 is fully transparent. Clearing both text and colour
                // first matters because holders are recycled; otherwise a row with an unrecognised
                // status would keep the label of the row last bound to this holder.
                viewHolder.paymentStatus.setBackgroundColor(0);
                // "2" shows success on lime green, "0" pending on the primary dark colour, and "9"
                // cancelled on red. A null "sts" throws on equals.
                if(status.equals("2")){
                    viewHolder.paymentStatus.setText(context.getString(R.string.tab_success));
                    int color = ContextCompat.getColor(context ,R.color.greenLime);
                    viewHolder.paymentStatus.setBackgroundColor(color);
                } else if(status.equals("0")){
                    viewHolder.paymentStatus.setText(context.getString(R.string.tab_pending));
                    int color = ContextCompat.getColor(context ,R.color.primary_dark_color);
                    viewHolder.paymentStatus.setBackgroundColor(color);
                } else if(status.equals("9")) {
                    viewHolder.paymentStatus.setText(context.getString(R.string.cancelled));
                    int color = ContextCompat.getColor(context ,R.color.red);
                    viewHolder.paymentStatus.setBackgroundColor(color);
                }

                // This listener comes from app.callbacks, not the listeners package, and receives
                // only the invoice id taken from "id", with code 3.
                app.callbacks.ItemClickListener listener = new app.callbacks.ItemClickListener(this, invoice_id, 3);
                viewHolder.container.setOnClickListener(listener);
                return;
            default:
                final HashMap<String, String> main = items.get(position);
                TextHolder textHolder = (TextHolder) holder;
                // Binding errors for a plain list row are printed and the row keeps whatever it
                // already showed.
                try {
                    String id_kategori = main.get("id_kategori");
                    String nama = main.get("nama_kategori");
                    textHolder.title.setText(nama);
                    textHolder.container.setOnClickListener(new ItemClickListener(19, this, main));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
