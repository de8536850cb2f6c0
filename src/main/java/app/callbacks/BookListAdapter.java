/*
 * Shows a list of string-keyed maps as cards in a RecyclerView, using one of four layouts. Which
 * constructor is used fixes the viewType for the whole adapter: 0, 1, 2 or 3. onCreateViewHolder
 * and onBindViewHolder both switch on that one field, so the holder class created for a mode is
 * the one cast during binding. Cover images load through the Picasso instance from the shared
 * LibraryDatabase session. Each button gets a listener object that holds this adapter, so it can
 * reach the adapter's context, session and listener. checkLoan posts a loan check for a content id
 * and passes the response to BookActionCallback.
 */
package app.callbacks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.MultiCallback;
import app.library.LibraryDatabase;
import app.library.RoundedCornerTransform;
import app.dialog.ProgressDialogBuilder;
import app.donation.adapter.SectionClickListener;
import app.callbacks2.BookViewHolder2;
import app.callbacks2.DonationCartAction;
import app.listeners.ActionClickListener;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored by reference, not copied. Later changes to it show only after
     * the RecyclerView is notified. Every element is cast to HashMap<String, String> during
     * binding, so any other element type throws ClassCastException there.
     */
    public final ArrayList items;
    public final Context context;
    public final LibraryDatabase session;
    /**
     * Set once per instance, so one adapter never mixes row layouts. Both switches send any value
     * other than 1, 2 or 3 to their default branch, which is the mode-0 layout.
     */
    public final int viewType;
    /**
     * Typed as Object so the four constructors can store different argument kinds. Code reading
     * this field needs viewType to know what the object really is.
     */
    public final Object listener;

    /**
     * Catalogue mode. Java chooses this overload only when the argument's static type is
     * MultiCallback. The same object passed as a plain Object goes to the viewType 0 constructor.
     */
    public BookListAdapter(ArrayList items, Context context, MultiCallback listener) {
        this.viewType = 1;
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.session = LibraryDatabase.getInstance(context);
    }

    /**
     * Cart mode. It is chosen only when the context is statically an AppCompatActivity and the
     * listener a ResponseHandler2. For example, a ResponseHandler2 passed with a plain Context
     * matches none of the specific overloads and lands in the Object constructor, giving viewType
     * 0.
     */
    public BookListAdapter(ArrayList items, AppCompatActivity context, ResponseHandler2 listener) {
        this.viewType = 3;
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.session = LibraryDatabase.getInstance(context);
    }

    /**
     * Shelf mode. This overload catches any listener whose static type does not match one of the
     * more specific constructors.
     */
    public BookListAdapter(ArrayList items, Context context, Object listener) {
        this.viewType = 0;
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.session = LibraryDatabase.getInstance(context);
    }

    /**
     * Search-result mode. The String is kept in listener, but here only its type affects
     * behaviour, by selecting viewType 2.
     */
    public BookListAdapter(ArrayList items, Context context, String listener) {
        this.viewType = 2;
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.session = LibraryDatabase.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // Every branch returns items.size(), so the row count equals the list size in all modes.
        // An empty list shows no rows and never triggers binding.
        return switch (viewType) {
            case 1 -> items.size();
            case 2 -> items.size();
            case 3 -> items.size();
            default -> items.size();
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch casts holder to the class that onCreateViewHolder built for the same
        // viewType. The two switches must stay in step, or the cast fails at run time.
        switch (viewType) {
            case 1 -> {
                HashMap<String, String> dataItem = (HashMap<String, String>) items.get(position);
                CatalogueViewHolder holder1 = (CatalogueViewHolder) holder;
                // A key missing from the map yields null, and TextView shows null text as empty.
                holder1.titleView.setText(dataItem.get("judul"));
                holder1.authorView.setText(dataItem.get("penulis"));
                holder1.publisherView.setText(dataItem.get("penerbit"));
                holder1.priceView.setText(dataItem.get("harga_desimal"));
                String id = dataItem.get("id");
                String imageURL = dataItem.get("img_file");
                // fit() waits until the ImageView is measured and resizes to its bounds, and
                // centerCrop fills those bounds. The rounded-corner transform with 22 then runs on
                // the cropped bitmap, and the placeholder shows until the load finishes. Passing
                // null to into() means the result of the load is not reported back.
                RequestCreator creator = session.createPicasso().load(imageURL);
                creator.fit();
                creator.centerCrop();
                creator.transform(new RoundedCornerTransform(22));
                creator.placeholder(R.drawable.ic_image_placeholder);
                creator.into(holder1.coverImage, null);
                // The two button listeners share the item id and differ only in their first
                // argument: 1 for add-to-cart and 0 for buy-now.
                ChoiceClickListener addToCartListener = new ChoiceClickListener(1, this, id);
                holder1.btnAddToCart.setOnClickListener(addToCartListener);
                ChoiceClickListener buyNowListener = new ChoiceClickListener(0, this, id);
                holder1.btnBuyNow.setOnClickListener(buyNowListener);
            }
            case 2 -> {
                HashMap<String, String> dataItem1 = (HashMap<String, String>) items.get(position);
                SearchViewHolder holder2 = (SearchViewHolder) holder;
                holder2.judul.setText(dataItem1.get("judul"));
                // The label joins the localized resource text, a colon and a space, then the
                // halaman value. For example, resource text "Page" and halaman "12" give "Page:
                // 12".
                String page = context.getString(R.string.page) + ": " + dataItem1.get("halaman");
                holder2.page_idx.setText(page);
                holder2.page_text.setText(dataItem1.get("hal_txt"));
                RequestCreator creator2 = session.createPicasso().load(dataItem1.get("cover"));
                creator2.fit();
                creator2.placeholder(R.drawable.ic_image_placeholder);
                creator2.centerCrop();
                creator2.transform(new RoundedCornerTransform(22));
                creator2.into(holder2.cover, null);
                ItemClickListener detailsClickListener = new ItemClickListener(this, dataItem1, 2);
                holder2.btnDetails.setOnClickListener(detailsClickListener);
                String id2 = dataItem1.get("id");
                // Integer.valueOf throws NumberFormatException when hal_idx is absent or is not a
                // decimal integer, and binding stops there. A value of "7" is unboxed and passed
                // to the read listener as 7.
                int index = Integer.valueOf(dataItem1.get("hal_idx"));
                DetailClickListener readBookListener = new DetailClickListener(index, this, id2);
                holder2.btnRead.setOnClickListener(readBookListener);
            }
            case 3 -> {
                HashMap<String, String> dataItem2 = (HashMap<String, String>) items.get(position);
                BookViewHolder2 holder3 = (BookViewHolder2) holder;
                // Cart rows read their id from id_konten, whereas the other modes read it from id.
                String bookId = dataItem2.get("id_konten");
                String bookTitle = dataItem2.get("judul");
                String author = dataItem2.get("penulis");
                String publisher = dataItem2.get("penerbit");
                String price2 = dataItem2.get("harga_desimal");
                String imageURL2 = dataItem2.get("img_file");
                holder3.bookTitle.setText(bookTitle);
                holder3.bookAuthor.setText(author);
                holder3.bookPublisher.setText(publisher);
                holder3.bookPrice.setText(price2);
                RequestCreator creator3 = session.createPicasso().load(imageURL2);
                creator3.fit();
                creator3.centerCrop();
                creator3.transform(new RoundedCornerTransform(22));
                creator3.placeholder(R.drawable.ic_image_placeholder);
                creator3.into(holder3.cover, null);
                // The remove listener receives the adapter position as it was at bind time,
                // together with the content id.
                DonationCartAction removeItem = new DonationCartAction(position, this, bookId);
                holder3.btnRemove.setOnClickListener(removeItem);
            }
            default -> {
                HashMap<String, String> dataItem3 = (HashMap<String, String>) items.get(position);
                ItemViewHolder holder4 = (ItemViewHolder) holder;
                String id3 = dataItem3.get("id");
                holder4.title.setText(dataItem3.get("judul_buku"));
                holder4.author.setText(dataItem3.get("nama_penulis"));
                holder4.publisher.setText(dataItem3.get("nama_penerbit"));
                String imageURL3 = dataItem3.get("cover");
                RequestCreator creator4 = session.createPicasso().load(imageURL3);
                creator4.fit();
                creator4.placeholder(R.drawable.ic_image_placeholder);
                creator4.centerCrop();
                creator4.transform(new RoundedCornerTransform(22));
                creator4.into(holder4.cover, null);
                // The return button gets the bind-time position, the constant 2 and this adapter.
                // The read button gets 5, the item id and the whole item map.
                SectionClickListener returnBookListener = new SectionClickListener(position, 2, this);
                holder4.btnReturn.setOnClickListener(returnBookListener);
                ActionClickListener readBookListener2 = new ActionClickListener(5, this, id3, dataItem3);
                holder4.btnRead.setOnClickListener(readBookListener2);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView's viewType parameter is ignored in favour of this.viewType. This class does
        // not override getItemViewType, so RecyclerView's default 0 would be passed anyway.
        RecyclerView.ViewHolder holder;
        switch (this.viewType) {
            case 1 -> {
                // Inflating with the parent and attachToRoot set to false gives the item layout
                // params from the RecyclerView without adding the view, because RecyclerView
                // attaches it itself.
                View catalogueItemView = LayoutInflater.from(context).inflate(R.layout.catalogue_item, parent, false);
                // View lookups happen once per created holder, so binding only sets values. An id
                // missing from the layout leaves the field null, and binding then throws when it
                // uses that field.
                holder = new CatalogueViewHolder(catalogueItemView);
                ((CatalogueViewHolder) holder).titleView = (TextView) catalogueItemView.findViewById(R.id.title);
                ((CatalogueViewHolder) holder).authorView = (TextView) catalogueItemView.findViewById(R.id.author);
                ((CatalogueViewHolder) holder).publisherView = (TextView) catalogueItemView.findViewById(R.id.publisher);
                ((CatalogueViewHolder) holder).priceView = (TextView) catalogueItemView.findViewById(R.id.price);
                ((CatalogueViewHolder) holder).coverImage = (ImageView) catalogueItemView.findViewById(R.id.cover);
                ((CatalogueViewHolder) holder).btnAddToCart = (MaterialButton) catalogueItemView.findViewById(R.id.btnAddToCart);
                ((CatalogueViewHolder) holder).btnBuyNow = (MaterialButton) catalogueItemView.findViewById(R.id.btnBuyNow);
            }
            case 2 -> {
                View word_item = LayoutInflater.from(context).inflate(R.layout.search_word_item, parent, false);
                holder = new SearchViewHolder(word_item);
                ((SearchViewHolder) holder).cover = (ImageView) word_item.findViewById(R.id.cover);
                ((SearchViewHolder) holder).judul = (TextView) word_item.findViewById(R.id.title);
                ((SearchViewHolder) holder).btnRead = (MaterialButton) word_item.findViewById(R.id.btnRead);
                ((SearchViewHolder) holder).btnDetails = (MaterialButton) word_item.findViewById(R.id.btnDetails);
                ((SearchViewHolder) holder).page_idx = (TextView) word_item.findViewById(R.id.pageIdx);
                ((SearchViewHolder) holder).page_text = (TextView) word_item.findViewById(R.id.pageText);
            }
            case 3 -> {
                View cartItemView = LayoutInflater.from(context).inflate(R.layout.cart_item, parent, false);
                holder = new BookViewHolder2(cartItemView);
                ((BookViewHolder2) holder).btnRemove = (MaterialButton) cartItemView.findViewById(R.id.btnRemove);
                ((BookViewHolder2) holder).bookTitle = (TextView) cartItemView.findViewById(R.id.title);
                ((BookViewHolder2) holder).bookAuthor = (TextView) cartItemView.findViewById(R.id.author);
                ((BookViewHolder2) holder).bookPublisher = (TextView) cartItemView.findViewById(R.id.publisher);
                ((BookViewHolder2) holder).bookPrice = (TextView) cartItemView.findViewById(R.id.price);
                ((BookViewHolder2) holder).cover = (ImageView) cartItemView.findViewById(R.id.cover);

            }
            default -> {
                View item_view = LayoutInflater.from(context).inflate(R.layout.bookshelf_item, parent, false);
                holder = new ItemViewHolder(item_view);
                ((ItemViewHolder) holder).btnRead = (MaterialButton) item_view.findViewById(R.id.btnRead);
                ((ItemViewHolder) holder).btnReturn = (MaterialButton) item_view.findViewById(R.id.btnReturn);
                ((ItemViewHolder) holder).cover = (ImageView) item_view.findViewById(R.id.cover);
                ((ItemViewHolder) holder).title = (TextView) item_view.findViewById(R.id.title);
                ((ItemViewHolder) holder).author = (TextView) item_view.findViewById(R.id.author);
                ((ItemViewHolder) holder).publisher = (TextView) item_view.findViewById(R.id.publisher);
            }
        }
        // holder is definitely assigned on every path because the switch has a default branch.
        return holder;
    }

    /**
     * Static, taking the adapter explicitly, so listener objects holding an adapter can call it.
     * It shows a progress dialog with the permission-check message and posts id_konten as a form
     * field. It then hands the dialog to postRequest along with a BookActionCallback built from
     * the adapter, the action string and 1. Nothing in this method dismisses the dialog.
     */
    public static void checkLoan(BookListAdapter adapter, String id_konten, String action) {
        ProgressDialogBuilder builder;
        builder = new ProgressDialogBuilder(adapter.context);
        builder.setMessage(adapter.context.getString(R.string.check_reading_permission));
        AlertDialog loadingDialog = builder.create();
        loadingDialog.show();
        FormBody formBody = new FormBody.Builder().add("id_konten", id_konten).build();
        adapter.session.postRequest("https://library.example/api/wl/checkPinjam", formBody, new BookActionCallback(adapter, action, 1), loadingDialog);
    }

}
