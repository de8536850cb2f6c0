package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import app.callbacks.BookListAdapter;
import app.callbacks2.MultiTypeAdapter;
import app.donation.adapter.BannerPagerAdapter;
import app.donation.adapter.ContentAdapter;
import app.library.LibraryDatabase;
import app.library.SpacingDecoration;
import app.util.RequestBuilder;

import id.weldelin.kbk3545a86.main.DetailBook;
import id.weldelin.kbk3545a86.main.OfflineReader;
import id.weldelin.kbk3545a86.main.WebActivity;

/**
 * Taps on items of the home, shelf and quote lists; {@code owner} is the adapter, {@code data} the item (id or row).
 * 5 "Read" on a borrowed book (BookListAdapter; extra = the row): checks the loan, then opens the Reader,
 * 7 a banner (BannerPagerAdapter; data = url_link): opens the link,
 * 8 a book of the user's quotes (ContentAdapter 0; data = the row): shows the book's quotes,
 * 10 / 11 / 12 a book of the recommended list, a section / category list and a home section (ContentAdapter;
 * data = id_konten): opens DetailBook,
 * 20 "Read" on a book stored on the device (ContentAdapter default; data = the borrow row): opens OfflineReader.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object data;
    public final Object extra;

    public ActionClickListener(int kind, Object owner, Object data) {
        this(kind, owner, data, null);
    }

    public ActionClickListener(int kind, Object owner, Object data, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 5:
                BookListAdapter.checkLoan((BookListAdapter) owner, (String) data, "read");
                break;
            case 7: {
                Context context = ((BannerPagerAdapter) owner).context;
                String link = (String) data;
                if (link == null || link.isEmpty() || link.equals("#") || link.equals("-")) return;
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("url", link));
                }
                break;
            }
            case 8:
                showQuotes((ContentAdapter) owner, (HashMap) data);
                break;
            case 10:
            case 11:
            case 12: {
                Context context = ((ContentAdapter) owner).context;
                context.startActivity(new Intent(context, DetailBook.class).putExtra("id_konten", (String) data));
                break;
            }
            case 20: {
                Context context = ((ContentAdapter) owner).context;
                HashMap book = (HashMap) data;
                Intent intent = new Intent(context, OfflineReader.class);
                intent.putExtra("filename", (String) book.get("filename"));
                intent.putExtra("id_konten", (String) book.get("id_konten"));
                context.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    // The quotes of one book (the row's data[]: nomor_halaman, catatan) in a bottom sheet, each with a copy button.
    private static void showQuotes(ContentAdapter adapter, HashMap book) {
        try {
            Context context = adapter.context;
            ArrayList quotes = new ArrayList();
            LibraryDatabase.jsonArrayToList(quotes, new JSONArray((String) book.get("data")));
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int pad = LibraryDatabase.getInstance(context).dpToPx(16);
            layout.setPadding(pad, pad, pad, pad);
            TextView title = new TextView(context);
            title.setText((String) book.get("judul"));
            layout.addView(title);
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            list.addItemDecoration(new SpacingDecoration(16));
            list.setAdapter(new MultiTypeAdapter(quotes, (AppCompatActivity) context, adapter, 2));
            layout.addView(list);
            BottomSheetDialog sheet = new BottomSheetDialog(context);
            sheet.setContentView(layout);
            sheet.show();
        } catch (Exception e) {
            RequestBuilder.logError(e, "[WELDELIN]");
        }
    }
}
