/*
 * Feeds the home screen's RecyclerView from a list of HashMap rows. Each row names its view type
 * in a numeric "type" string and carries its content as JSON text. onCreateViewHolder maps the
 * type to one of four layouts and holders. onBindViewHolder parses the row's JSON into a list of
 * maps and attaches a nested adapter, a layout manager and a spacing decoration to the holder.
 * Banner rows also start an AutoSlideTimer stored in a field that the timer itself reads back, and
 * top-reader rows can remove themselves from the items list.
 */
package app.donation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import app.util.RequestBuilder;
import app.library.LibraryDatabase;
import app.library.LinearSpacingDecoration;
import app.library.SpacingDecoration;
import app.library.GridSpacingDecoration;
import app.listener.MultiClickListener;

public final class HomeAdapter extends RecyclerView.Adapter {

    /**
     * Holds the single live carousel timer. A new banner bind cancels the old one, and
     * AutoSlideTimer.onFinish restarts whatever this field holds.
     */
    public AutoSlideTimer autoSlideTimer;
    /**
     * Rows are HashMaps keyed by strings. SectionClickListener removes entries from this list
     * directly.
     */
    public final ArrayList items;
    public final Context context;
    public final LibraryDatabase session;

    public HomeAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        this.session = LibraryDatabase.getInstance(context);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // The "type" value must be a decimal integer string; a missing key or non-numeric text
        // throws here, outside any catch. For example, "3" gives the top-reader view type.
        return Integer.valueOf((String) ((HashMap) this.items.get(i)).get("type")).intValue();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashMap map = (HashMap) this.items.get(position);
        // Dispatch uses the holder's view type rather than the row map, so the cast in each branch
        // matches the holder that onCreateViewHolder built for that type.
        int itemViewType = holder.getItemViewType();
        Context ctx = this.context;
        if (itemViewType == 1) {
            try {
                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                ViewPager viewPager = bannerViewHolder.pager;
                ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                // The row's "data" string is parsed as a JSON array and copied into list by
                // jsonArrayToList. Malformed JSON throws JSONException, which is caught below and
                // logged.
                JSONArray jsonArray = new JSONArray((String) map.get("data"));
                LibraryDatabase.jsonArrayToList(list, jsonArray);
                BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter();
                bannerPagerAdapter.banners = list;
                bannerPagerAdapter.context = ctx;
                bannerPagerAdapter.helper = LibraryDatabase.getInstance(ctx);
                int size = list.size();
                // An empty banner list leaves the pager without an adapter and starts no timer.
                // With 3 banners, three dots are drawn and index 2, the last one, is coloured.
                if (size > 0) {
                    bannerViewHolder.updateDots(size, size - 1);
                    viewPager.setAdapter(bannerPagerAdapter);
                    // a rebound banner row keeps one page listener and one timer
                    viewPager.clearOnPageChangeListeners();
                    if (this.autoSlideTimer != null) this.autoSlideTimer.cancel();
                    // The page listener is given the same slide count as the timer.
                    viewPager.addOnPageChangeListener(new PageChangeListener(bannerViewHolder, size));
                    AutoSlideTimer timer = new AutoSlideTimer(this, size, bannerViewHolder);
                    // The timer is stored before start() so that its onFinish can find it and
                    // restart it through this field.
                    this.autoSlideTimer = timer;
                    timer.start();
                }
            } catch (Exception e) {
                // Any parsing or setup failure is logged with the library tag, leaving this row
                // partly bound instead of propagating out of the bind.
                RequestBuilder.logError(e, "[LIBRARY]");
            }
        }
        if (itemViewType == 3) {
            try {
                TopReaderSectionHolder topReaderSectionHolder = (TopReaderSectionHolder) holder;
                RecyclerView recyclerView = topReaderSectionHolder.recyclerView;
                JSONArray jsonArray = new JSONArray((String) map.get("data"));
                // Orientation 0 is horizontal, and the layout is not reversed.
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx, 0, false));
                ArrayList list = new ArrayList();
                LibraryDatabase.jsonArrayToList(list, jsonArray);
                // ContentAdapter is given mode 5 here, 4 for titled sections and 2 for
                // recommendations.
                ContentAdapter contentAdapter = new ContentAdapter(5, ctx, (ArrayList<HashMap<String, Object>>) list);
                recyclerView.setAdapter(contentAdapter);
                // Holders are recycled, so the decoration is added only on the first bind; adding
                // it on every bind would stack the spacing.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new LinearSpacingDecoration(16));
                }
                // The close button removes this row by its bind-time position through
                // SectionClickListener type 0.
                topReaderSectionHolder.closeButton.setOnClickListener(new SectionClickListener(position, 0, this));
            } catch (Exception e) {
                RequestBuilder.logError(e, "[LIBRARY]");
            }
        }
        if (itemViewType == 2) {
            try {
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                RecyclerView recyclerView = sectionViewHolder.recyclerView;
                // Titled sections read their entries from "rows" instead of "data", and the
                // section id is handed to the "more" click handler.
                String str = (String) map.get("id");
                sectionViewHolder.titleView.setText((CharSequence) map.get("judul_section"));
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx, 0, false));
                ArrayList list = new ArrayList();
                JSONArray jsonArray = new JSONArray((String) map.get("rows"));
                LibraryDatabase.jsonArrayToList(list, jsonArray);
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new LinearSpacingDecoration(16));
                }
                ContentAdapter contentAdapter = new ContentAdapter(4, this.context, list);
                recyclerView.setAdapter(contentAdapter);
                sectionViewHolder.moreLayout.setOnClickListener(new MultiClickListener(4, this, str, map));
            } catch (Exception e) {
                // Unlike the banner branch, failures here are only printed to the stack trace.
                e.printStackTrace();
            }
        }
        if (itemViewType == 5) {
            try {
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                RecyclerView recyclerView = sectionViewHolder.recyclerView;
                sectionViewHolder.titleView.setText(ctx.getString(R.string.categories));
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx, 0, false));
                ArrayList list = new ArrayList();
                JSONArray jsonArray = new JSONArray((String) map.get("data"));
                LibraryDatabase.jsonArrayToList(list, jsonArray);
                CategoryTransactionAdapter categoryTransactionAdapter = new CategoryTransactionAdapter(0, ctx, list);
                recyclerView.setAdapter(categoryTransactionAdapter);
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new LinearSpacingDecoration(24));
                }
                // 8 is View.GONE: category rows have no "more" link, and the space it would take
                // is removed.
                sectionViewHolder.moreLayout.setVisibility(8);
            } catch (Exception e) {
                RequestBuilder.logError(e, "[LIBRARY]");
            }
        }
        if (itemViewType == 4) {
            try {
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                RecyclerView recyclerView = sectionViewHolder.recyclerView;
                sectionViewHolder.titleView.setText(ctx.getString(R.string.recommended_books));
                sectionViewHolder.moreLayout.setVisibility(8);
                // Recommendations use the default vertical LinearLayoutManager, so books stack
                // down the section instead of scrolling sideways.
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                ArrayList list = new ArrayList();
                JSONArray jsonArray = new JSONArray((String) map.get("data"));
                LibraryDatabase.jsonArrayToList(list, jsonArray);
                recyclerView.setAdapter(new ContentAdapter(2, ctx, list));
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new SpacingDecoration(32));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (itemViewType == 8) {
            try {
                PatronsViewHolder patronsViewHolder = (PatronsViewHolder) holder;
                RecyclerView recyclerView = patronsViewHolder.recyclerView;
                patronsViewHolder.titleView.setText(ctx.getString(R.string.app_integration));
                // Tapping the title goes to MultiClickListener type 8 with the whole row map and
                // no id.
                patronsViewHolder.titleView.setOnClickListener(new MultiClickListener(8, this, null, map));
                // A four-column grid, matched by the four-column spacing decoration below.
                recyclerView.setLayoutManager(new GridLayoutManager(ctx, 4));
                ArrayList list = new ArrayList();
                JSONArray jsonArray = new JSONArray((String) map.get("data"));
                LibraryDatabase.jsonArrayToList(list, jsonArray);
                ButtonIntegrationAdapter aplikasi_integrasi_Adapter = new ButtonIntegrationAdapter(0, ctx, list);
                recyclerView.setAdapter(aplikasi_integrasi_Adapter);
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new GridSpacingDecoration(4, 16));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (itemViewType == 6) {
            try {
                PatronsViewHolder patronsViewHolder = (PatronsViewHolder) holder;
                RecyclerView recyclerView = patronsViewHolder.recyclerView;
                patronsViewHolder.titleView.setText(ctx.getString(R.string.thanks_to_patron));
                JSONArray jsonArray = new JSONArray((String) map.get("data"));
                ArrayList list = new ArrayList();
                LibraryDatabase.jsonArrayToList(list, jsonArray);
                HashMap hashMap = new HashMap();
                hashMap.put("dummy", "dummy");
                // Placeholder entry appended when there are more than three patrons
                if (jsonArray.length() > 3) {
                    list.add(hashMap);
                }
                DonationAdapter donationAdapter = new DonationAdapter(1, this.context, list);
                recyclerView.setLayoutManager(new LinearLayoutManager(ctx, 0, false));
                recyclerView.setAdapter(donationAdapter);
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new LinearSpacingDecoration(24));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (itemViewType == 7) {
            // The title, visibility and layout manager are set before the try, so they apply even
            // when the JSON below fails to parse.
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.titleView.setText(ctx.getString(R.string.affiliate));
            sectionViewHolder.moreLayout.setVisibility(8);
            sectionViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(ctx, 0, false));
            try {
                JSONArray jsonArray = new JSONArray((String) map.get("data"));
                ArrayList list = new ArrayList();
                LibraryDatabase.jsonArrayToList(list, jsonArray);
                LibraryListAdapter libraryListAdapter = new LibraryListAdapter();
                // Both arrays have five entries in matching order: gold, tosca, purple, pink,
                // blue.
                libraryListAdapter.backgroundIds = new int[]{R.drawable.ring_gold, R.drawable.ring_tosca, R.drawable.ring_purple, R.drawable.ring_pink, R.drawable.ring_blue};
                libraryListAdapter.textColorIds = new int[]{R.color.gold, R.color.tosca, R.color.purple, R.color.pink, R.color.blue};
                libraryListAdapter.context = ctx;
                libraryListAdapter.items = list;
                // This reference to the LibraryDatabase singleton is the helper that
                // AffiliateClickListener uses for its login request.
                libraryListAdapter.helper = LibraryDatabase.getInstance(ctx);
                sectionViewHolder.recyclerView.setAdapter(libraryListAdapter);
                if (sectionViewHolder.recyclerView.getItemDecorationCount() == 0) {
                    sectionViewHolder.recyclerView.addItemDecoration(new LinearSpacingDecoration(-24));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = this.context;
        if (viewType == 1) {
            // Banner views get a transparent background (colour 0) before being wrapped.
            View view = LayoutInflater.from(ctx).inflate(R.layout.banner_layout, parent, false);
            view.setBackgroundColor(0);
            return new BannerViewHolder(this, view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.section_top_reader, parent, false);
            // Holder fields are filled by findViewById right after construction, because these
            // holders' constructors look up no views.
            TopReaderSectionHolder topReaderSectionHolder = new TopReaderSectionHolder(view);
            TextView sectionTitle = (TextView) view.findViewById(R.id.sectionTitle);
            topReaderSectionHolder.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            topReaderSectionHolder.closeButton = (ImageButton) view.findViewById(R.id.btnClose);
            return topReaderSectionHolder;
        } else {
            // Types 2, 5, 4 and 7 share the generic section layout; each bind branch decides the
            // title and whether "more" is shown.
            if (viewType == 2 || viewType == 5 || viewType == 4 || viewType == 7) {
                View view = LayoutInflater.from(ctx).inflate(R.layout.section_homepage, parent, false);
                SectionViewHolder sectionViewHolder = new SectionViewHolder(view);
                sectionViewHolder.moreLayout = (LinearLayout) view.findViewById(R.id.sectionMore);
                sectionViewHolder.titleView = (TextView) view.findViewById(R.id.sectionTitle);
                TextView moreTitle = (TextView) view.findViewById(R.id.moreTitle);
                sectionViewHolder.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                return sectionViewHolder;
            } else if (viewType != 6 && viewType != 8) {
                // Any other type gets no holder, so every "type" in the rows must be one of 1 to
                // 8.
                return null;
            } else {
                // Types 6 and 8 share the patrons layout and differ only in their bind branch.
                View view = LayoutInflater.from(ctx).inflate(R.layout.section_patrons, parent, false);
                PatronsViewHolder patronsViewHolder = new PatronsViewHolder(view);
                patronsViewHolder.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                patronsViewHolder.titleView = (TextView) view.findViewById(R.id.sectionTitle);
                return patronsViewHolder;
            }
        }
    }
}
