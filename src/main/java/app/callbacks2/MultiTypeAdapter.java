/*
 * Drives one RecyclerView list in one of three layouts, fixed for the whole list by the
 * constructor's viewType instead of per item: departments (0), payment methods (1) or quotes (any
 * other value). Each item is a HashMap of string fields; binding reads them by key and attaches a
 * click listener that keeps this adapter, so the listeners can change items, cast listener and
 * call notifyDataSetChanged. The listener object must match the mode: a ResponseHandler3 targeting
 * Categories for departments and a PaymentCallbacks for payment methods.
 */
package app.callbacks2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.core.content.ContextCompat;
import app.listeners.CopyQuoteClickListener;
import id.weldelin.kbk3545a86.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Shared with the click listeners, which change the maps in place and set them back by index.
     */
    public final ArrayList items;
    /**
     * Only cast and called by the click listeners; the adapter itself just passes it along.
     */
    public final Object listener;
    /**
     * Layout mode for the whole list; the viewType argument RecyclerView passes to
     * onCreateViewHolder is ignored.
     */
    public final int viewType;

    public MultiTypeAdapter(ArrayList items, AppCompatActivity context, Object listener, int viewType) {
        this.viewType = viewType;
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Every mode shows one row per item, so the count is items.size() whatever the mode.
        switch(this.viewType) {
            case 0:
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    // Inflate the correct layout based on the view type and create the view holder
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View rootView;

        // Each branch looks up the row's child views once here, so binding only sets values and
        // listeners.
        switch(this.viewType) {
            case 0: {
                rootView = inflater.inflate(R.layout.dept_item, parent, false);
                DepartmentHolder holder = new DepartmentHolder(rootView);
                holder.container = rootView.findViewById(R.id.container);
                holder.title = rootView.findViewById(R.id.title);
                holder.icon = rootView.findViewById(R.id.icon);

                return holder;
            }
            case 1: {
                rootView = inflater.inflate(R.layout.payment_method_item, parent, false);
                PaymentMethodHolder holder = new PaymentMethodHolder(rootView);
                holder.logo = rootView.findViewById(R.id.paymentLogo);
                holder.name = rootView.findViewById(R.id.paymentName);
                holder.description = rootView.findViewById(R.id.paymentDescription);
                holder.fee = rootView.findViewById(R.id.paymentFee);
                holder.container = rootView.findViewById(R.id.container);
                return holder;
            }
            default: {
                rootView = inflater.inflate(R.layout.quote_item, parent, false);
                TextButtonHolder holder = new TextButtonHolder(rootView);
                holder.primaryText = rootView.findViewById(R.id.page);
                holder.secondaryText = rootView.findViewById(R.id.quotes);
                holder.actionButton = rootView.findViewById(R.id.btnCopy);
                return holder;
            }
        }
    }

    // Bind data to the view holder based on the view type
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each item must be a HashMap.
        HashMap dataMap = (HashMap)this.items.get(position);
        switch(viewType) {
            case 0: {
                String departmentName = (String)dataMap.get("nama_departemen");
                String departmentId = (String)dataMap.get("id_departemen");
                DepartmentHolder deptHolder = (DepartmentHolder)holder;

                deptHolder.title.setText(departmentName);

                // Only the presence of a "selected" key matters, not its value; selected rows get
                // the filled background with white text and icon, others the default background in
                // the dark color.
                if(dataMap.containsKey("selected")) {
                    deptHolder.container.setBackground(context.getDrawable(R.drawable.dept_item_selected));
                    deptHolder.title.setTextColor(context.getColor(R.color.white));

                    deptHolder.icon.setColorFilter(ContextCompat.getColor(context, R.color.white));
                } else {
                    deptHolder.container.setBackground(context.getDrawable(R.drawable.dept_item_default));
                    deptHolder.title.setTextColor(context.getColor(R.color.primary_dark_color));

                    deptHolder.icon.setColorFilter(ContextCompat.getColor(context, R.color.primary_dark_color));
                }

                // The position is fixed at bind time and is what Categories.selectDepartment
                // receives on tap.
                deptHolder.container.setOnClickListener(new CategoryClickListener(this, position));
                break;
            }
            case 1: {
                String paymentId = (String)dataMap.get("id");
                String paymentLogo = (String)dataMap.get("logo");
                String paymentName = (String)dataMap.get("nama");
                String paymentDescription = (String)dataMap.get("deskripsi");
                String paymentType = (String)dataMap.get("type");
                // "fee", "persen" and "choose" must be numeric strings, or parsing throws
                // NumberFormatException during binding.
                int paymentFee = Integer.valueOf((String)dataMap.get("fee"));
                Double paymentRate = Double.valueOf((String)dataMap.get("persen"));
                String paymentProvider = (String)dataMap.get("provider");
                int isSelected = Integer.valueOf((String)dataMap.get("choose"));
                PaymentMethodHolder paymentHolder = (PaymentMethodHolder)holder;

                paymentHolder.name.setText(paymentName);
                paymentHolder.description.setText(paymentDescription);

                NumberFormat formatter = new DecimalFormat("#,###,###");
                // A zero percent shows the flat fee, e.g. fee 2500 becomes "+Rp. 2,500" with the
                // default locale's grouping separator; otherwise the rounded percent is shown,
                // e.g. 1.5 gives "+ 2% " followed by the from-total text.
                if(paymentRate==0) {
                    paymentHolder.fee.setText("+Rp. "+formatter.format(paymentFee));
                } else {
                    paymentHolder.fee.setText("+ "+String.valueOf(Math.round(paymentRate.doubleValue()))+"% "+context.getString(R.string.from_total_transaction));
                }

                // Picasso loads the logo URL asynchronously, scaled to fill the view and
                // center-cropped, with no completion callback.
                RequestCreator requestCreator = Picasso.get().load(paymentLogo);
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.into(paymentHolder.logo, null);

                // A "choose" of 0 makes the background transparent; any other value highlights the
                // row.
                if(isSelected==0) {
                    paymentHolder.container.setBackgroundColor(0);
                } else {
                    paymentHolder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_color_transparent));
                }

                // The listener gets the same map instance that sits in items, so its writes to
                // "choose" change the list directly.
                paymentHolder.container.setOnClickListener(new ItemClickListener(this, isSelected, paymentId, paymentFee, paymentRate, paymentType, paymentProvider, dataMap, position));
                break;
            }
            default: {
                String pageNumber = (String)dataMap.get("nomor_halaman");
                CharSequence quoteText = (CharSequence)dataMap.get("catatan");
                TextButtonHolder textHolder = (TextButtonHolder)holder;

                // The label is the localized page word plus the "nomor_halaman" value, e.g. "Page
                // : 12".
                textHolder.primaryText.setText(context.getString(R.string.page)+" : "+pageNumber);
                textHolder.secondaryText.setText(quoteText);
                CopyQuoteClickListener copyListener = new CopyQuoteClickListener(this, dataMap);
                textHolder.actionButton.setOnClickListener(copyListener);
                break;
            }
        }
    }
}
