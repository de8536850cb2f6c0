/*
 * Binds one list of HashMap rows to a RecyclerView. The adapter-wide type, fixed at construction,
 * picks a single layout, holder class and set of keys for every row, and viewType is ignored.
 * onCreateViewHolder inflates the layout for that type and caches its views in holder fields.
 * onBindViewHolder then casts the holder back to the same class and fills it from the row's map,
 * loading each image through the Picasso instance from helper. Types 0 to 6 each have their own
 * branch, and any other value, including 7, falls to the bookshelf layout.
 */
package app.donation.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.BookViewHolder;
import app.callbacks.CatalogueViewHolder;
import app.callbacks.ItemClickListener;
import app.library.LibraryDatabase;
import app.library.RoundedCornerTransform;
import app.listeners.ActionClickListener;

import id.weldelin.kbk3545a86.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class ContentAdapter extends RecyclerView.Adapter {
  // selects the item layout and how items are bound
  public final int type;
  /**
   * Rows are HashMaps whose values are cast to String or CharSequence under the keys used in each
   * bind case. The constructor stores the caller's list itself, so callers must use the
   * RecyclerView notify methods after changing it.
   */
  public final ArrayList items;
  public final Context context;
  /**
   * Obtained from LibraryDatabase.getInstance(context) in the constructor and used here only for
   * createPicasso().
   */
  public final LibraryDatabase helper;


  /**
   * Every branch returns the full list size, so the count does not depend on type.
   */
  @Override
  public int getItemCount() {
    switch(type) {
      case 0:
        return items.size();

      case 1:
        return items.size();

      case 2:
        return items.size();

      case 3:
        return items.size();

      case 4:
        return items.size();

      case 5:
        return items.size();

      case 6:
        return items.size();

      default:
        return items.size();

    }
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // Each case casts holder to the class that onCreateViewHolder builds for the same type. A
    // holder of another class would make the cast throw ClassCastException.
    switch(type) {
      case 0:
        // Type 0 shows a quote entry. With total "12", the count line reads "12 " followed by the
        // quotes string, and the cover comes from img_file.
        final HashMap quotes = (HashMap) items.get(position);
        ((QuoteViewHolder)holder).title.setText((CharSequence) quotes.get("judul"));
        ((QuoteViewHolder)holder).author.setText((CharSequence) quotes.get("penulis"));
        ((QuoteViewHolder)holder).publisher.setText(
            (CharSequence) quotes.get("penerbit")
        );
        ((QuoteViewHolder)holder).totalQuote.setText(
            ((String) quotes.get("total") + " " + context.getString(R.string.quotes))
        );
        // The whole row map goes to ActionClickListener kind 8 as the container click. Types 2 to
        // 4 pass only id_konten instead.
        final com.squareup.picasso.RequestCreator quoteRequest = helper.createPicasso().load(
            (String) quotes.get("img_file")
        );
        // fit() makes Picasso wait for the ImageView's measured size, which gives centerCrop the
        // target size it needs without an explicit resize. The placeholder shows until the image
        // arrives.
        quoteRequest.fit();
        quoteRequest.centerCrop();
        quoteRequest.placeholder(R.drawable.ic_image_placeholder);
        quoteRequest.transform(new RoundedCornerTransform(22));
        quoteRequest.into(((QuoteViewHolder)holder).cover, null);

        ((QuoteViewHolder) holder).container.
            setOnClickListener(
                new ActionClickListener(8, this, quotes)
            );
        break;

      case 1:
        // Type 1 shows a patron: the name comes from nama, and the subtitle is the donate string,
        // qty and the books string, so qty "3" gives the donate label, " 3 ", then the books
        // label.
        final HashMap patron = (HashMap) items.get(position);
        ((TitledImageViewHolder)holder).titleView.setText((CharSequence) patron.get("nama"));
        ((TitledImageViewHolder)holder).subtitleView.setText(
            context.getString(R.string.donate) + " " + (String) patron.get("qty") + " " + context.getString(R.string.books)
        );

        final com.squareup.picasso.RequestCreator patronRequest = helper.createPicasso().load((String) patron.get("url_photo"));
        patronRequest.fit();
        patronRequest.centerCrop();
        patronRequest.transform(new RoundedCornerTransform(22));
        patronRequest.placeholder(R.drawable.ic_image_placeholder);
        patronRequest.into(((TitledImageViewHolder)holder).imageView, null);
        break;

      case 2:
        // Type 2 shows nama in the author view and puts the stock line in priceView. For example,
        // stok "2" and qty "5" give the stock string followed by " : 2 / 5".
        final HashMap recommended = (HashMap) items.get(position);
        // Any exception in this row, such as a value that is not a String in a cast, is printed.
        // The rest of the row's binding is then skipped, leaving those views with what they showed
        // for an earlier row.
        try {
          // id_konten is read first because the click listener set at the end of this block needs
          // it.
          final String idConten = (String) recommended.get("id_konten");

          ((BookItemViewHolder)holder).titleView.setText((CharSequence) recommended.get("judul"));
          ((BookItemViewHolder)holder).authorView.setText((CharSequence) recommended.get("nama"));

          ((BookItemViewHolder)holder).priceView.setText(
              (context.getString(R.string.stock) + " : " +
                  (String)recommended.get("stok") + " / " + (String) recommended.get("qty"))
          );

          ((BookItemViewHolder)holder).ratingView.setText("");
          // ratingView is cleared just above so that a recycled holder does not keep the previous
          // row's synopsis when this row has none. The synopsis is HTML and is rendered in compact
          // mode.
          if (recommended.containsKey("sinopsis")) {
            ((BookItemViewHolder)holder).ratingView.setText(
                Html.fromHtml(
                    (String) recommended.get("sinopsis"),
                    Html.FROM_HTML_MODE_COMPACT)
            );
          }

          final com.squareup.picasso.RequestCreator recommendedRequest = helper.createPicasso().load(
              (String) recommended.get("img_file")
          );
          recommendedRequest.fit();
          recommendedRequest.centerCrop();
          recommendedRequest.transform(new RoundedCornerTransform(22));
          recommendedRequest.into(((BookItemViewHolder)holder).coverView, null);

          ((BookItemViewHolder)holder).infoLayout.setOnClickListener(new ActionClickListener(10, this, idConten));

        } catch (Exception e) {
          e.printStackTrace();
        }
        break;

      // Type 3 uses the same recommended_item layout as type 2, but through ProductViewHolder. Its
      // field names do not match the content: priceView holds the author, badgeView the publisher,
      // and subtitleView the stock line.
      case 3:
        // As in type 2, any failure is printed and the row is left partly bound.
        try {
          final HashMap recommend = (HashMap) items.get(position);
          final String bookJudul = (String) recommend.get("judul");
          final String bookAuthor = (String) recommend.get("penulis");
          final String bookPublisher = (String) recommend.get("penerbit");
          final String bookUrl = (String) recommend.get("img_file");
          final String idConten = (String) recommend.get("id_konten");
          // Builds, for example, the stock string plus ": 2 / 5" from stok "2" and qty "5". A
          // missing key shows as the text null through string concatenation.
          final String stok = context.getString(R.string.stock)+": "+(String)recommend.get("stok")+" / "+(String) recommend.get("qty");

          ((ProductViewHolder) holder).titleView.setText(bookJudul);
          ((ProductViewHolder)holder).priceView.setText(bookAuthor);
          ((ProductViewHolder)holder).badgeView.setText(bookPublisher);
          ((ProductViewHolder)holder).subtitleView.setText(stok);

          final com.squareup.picasso.RequestCreator productRequest = helper.createPicasso().load(bookUrl);
          productRequest.fit();
          productRequest.placeholder(R.drawable.ic_book_placeholder);
          productRequest.centerCrop();
          productRequest.transform(new RoundedCornerTransform(22));
          productRequest.into(((ProductViewHolder)holder).imageView, null);

          ((ProductViewHolder) holder).container.setOnClickListener(
              new ActionClickListener(11, this, idConten)
          );

        } catch (Exception e) {
          e.printStackTrace();
        }
        break;

      case 4:
        // Type 4 sets the title, author and image only when their keys are present, so a row may
        // omit any of them.
        final HashMap homepage = (HashMap) items.get(position);

        // id_konten is read unconditionally, so a row without it hands a null id to the click
        // listener.
        final String idKonten = (String) homepage.get("id_konten");
        if (homepage.containsKey("judul")) {
          ((RelativeItemViewHolder) holder).titleView.setText(
              (CharSequence) homepage.get("judul")

          );
        }

        if (homepage.containsKey("penulis")) {
          ((RelativeItemViewHolder)holder).subtitleView.setText(
              (CharSequence) homepage.get("penulis")
          );
        }

        if (homepage.containsKey("img_file")) {
          final com.squareup.picasso.RequestCreator homepageRequest = helper.createPicasso().load((String) homepage.get("img_file"));
          homepageRequest.fit();
          homepageRequest.centerCrop();
          homepageRequest.transform(new RoundedCornerTransform(22));
          homepageRequest.into(((RelativeItemViewHolder)holder).imageView, null);
        }

        // The stock line's visibility is set in both branches so a recycled holder does not keep
        // the previous row's state. stok "0" shows the out-of-stock string; otherwise stok "2"
        // with qty "5" shows the stock string followed by " 2 / 5".
        if (homepage.containsKey("stok")) {
          ((RelativeItemViewHolder)holder).detailView.setVisibility(View.VISIBLE);
          if (!((String) homepage.get("stok"))
              .equals("0")) {
            ((RelativeItemViewHolder)holder).detailView.setText(
                (context.getString(R.string.stock)
                    + " " + (String) homepage.get("stok")
                    + " / " + (String) homepage.get("qty"))
            );
          } else {
            ((RelativeItemViewHolder)holder).detailView.setText(
                context.getString(R.string.out_of_stock)
            );
          }
        } else {
          ((RelativeItemViewHolder)holder).detailView.setVisibility(View.GONE);
        }

        // a non-zero donation total replaces the stock text
        if (homepage.containsKey("total") && !((String) homepage.get("total")).equals("0")) {
          ((RelativeItemViewHolder)holder).detailView.setVisibility(View.VISIBLE);
          ((RelativeItemViewHolder)holder).detailView.setText(
              ((String) homepage.get("total") + " " + context.getString(R.string.books_donation))
          );
        }

        ((RelativeItemViewHolder)holder).container.setOnClickListener(
            new ActionClickListener(12, this, idKonten)
        );
        break;


      case 5:
        // Type 5 shows a reader's name and the durasi value as given. It loads photo cropped to
        // the view, with no rounding transform or placeholder.
        final HashMap topReader = (HashMap) items.get(position);
        ((TopReaderViewHolder)holder).profileName.setText((CharSequence) topReader.get("nama"));
        ((TopReaderViewHolder)holder).duration.setText((CharSequence) topReader.get("durasi"));

        final com.squareup.picasso.RequestCreator topReaderRequest = helper.createPicasso().load((String) topReader.get("photo"));
        topReaderRequest.fit();
        topReaderRequest.centerCrop();
        topReaderRequest.into(((TopReaderViewHolder)holder).profileImage, null);

        break;

      case 6:
        // Type 6 is a row with two buttons. btnDetails gets ItemClickListener kind 0 with the
        // whole row map, and btnRead gets kind 1 with only id_konten.
        final HashMap catalogue = (HashMap) items.get(position);
        final String idKonten2 = (String) catalogue.get("id_konten");
        final CharSequence judul = (CharSequence) catalogue.get("judul");
        final CharSequence penulis = (CharSequence) catalogue.get("penulis");
        final CharSequence penerbit = (CharSequence) catalogue.get("penerbit");
        // This stock text has no spaces around the slash, for example the stock string plus ":
        // 2/5".
        final String stok2 = context.getString(R.string.stock)+": "+(String)catalogue.get("stok")+"/"+(String) catalogue.get("qty");
        // For this type the image key is cover_file, not img_file.
        final String coverFile = (String) catalogue.get("cover_file");
        ((CatalogueViewHolder)holder).titleView.setText(judul);
        ((CatalogueViewHolder)holder).authorView.setText(penulis);
        ((CatalogueViewHolder)holder).priceView.setText(penerbit);
        ((CatalogueViewHolder)holder).statusView.setText(stok2);
        final com.squareup.picasso.RequestCreator catalogueRequest = helper.createPicasso().load(coverFile);
        catalogueRequest.fit();
        catalogueRequest.placeholder(R.drawable.ic_image_placeholder);
        catalogueRequest.centerCrop();
        catalogueRequest.transform(new RoundedCornerTransform(22));
        catalogueRequest.into(((CatalogueViewHolder)holder).coverImage, null);

        ItemClickListener clickListener = new ItemClickListener(this, catalogue, 0);
        ((CatalogueViewHolder)holder).primaryButton.setOnClickListener(clickListener);

        ItemClickListener clickListener2 = new ItemClickListener(this, idKonten2, 1);
        ((CatalogueViewHolder)holder).secondaryButton.setOnClickListener(clickListener2);
        break;

      default:
        // The default case covers every type not listed above, with keys cover, title, author and
        // publisher. The return button is hidden on every bind, and only the read button gets a
        // listener: ActionClickListener kind 20 with the row map.
        final HashMap bookshelf = (HashMap) items.get(position);
        ((BookViewHolder)holder).primaryButton.setVisibility(View.GONE);

        // cover is a local file path and is loaded as a file Uri. A null cover makes the File
        // constructor throw NullPointerException.
        File imgFile = new File((String) bookshelf.get("cover"));
        final com.squareup.picasso.RequestCreator bookshelfRequest =
            helper.createPicasso().load(Uri.fromFile(imgFile));
        bookshelfRequest.fit();
        bookshelfRequest.placeholder(R.drawable.ic_image_placeholder);
        bookshelfRequest.centerCrop();
        bookshelfRequest.transform(new RoundedCornerTransform(22));
        bookshelfRequest.into(((BookViewHolder)holder).coverImage, null);

        ((BookViewHolder)holder).titleText.setText((CharSequence) bookshelf.get("title"));
        ((BookViewHolder)holder).authorText.setText((CharSequence) bookshelf.get("author"));
        ((BookViewHolder)holder).statusText.setText((CharSequence) bookshelf.get("publisher"));

        ((BookViewHolder)holder).secondaryButton.setOnClickListener(new ActionClickListener(20, this, bookshelf));
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      final ViewGroup parent,
      final int viewType
  ) {
    // Inflating against parent with attachToRoot false gives the row the parent's layout params
    // without adding it, as RecyclerView requires. Each case looks its views up once here so
    // binding only uses the cached fields.
    switch(type) {
      case 0:
        final View view0 = LayoutInflater.from(context)
            .inflate(
                R.layout.user_quotes_item,
                parent,
                false
            );
        final QuoteViewHolder holder0 = new QuoteViewHolder(view0);
        holder0.title = view0.findViewById(R.id.title);
        holder0.author = view0.findViewById(R.id.author);
        holder0.publisher = view0.findViewById(R.id.publisher);
        holder0.totalQuote = view0.findViewById(R.id.totalQuote);
        holder0.container = view0.findViewById(R.id.container);
        holder0.cover = view0.findViewById(R.id.cover);

        return holder0;

      case 1:
        final View view1 = LayoutInflater.from(context)
            .inflate(
                R.layout.patrons_item,
                parent,
                false
            );
        final TitledImageViewHolder holder1 = new TitledImageViewHolder(view1);
        holder1.imageView = view1.findViewById(R.id.profileImage);
        holder1.titleView = view1.findViewById(R.id.fullname);
        holder1.subtitleView = view1.findViewById(R.id.qty);

        return holder1;

      case 2:
        final View view2 = LayoutInflater.from(context)
            .inflate(
                R.layout.recommended_item,
                parent,
                false
            );
        // The holder's field names do not follow the layout ids here: priceView is the stock view
        // and ratingView is the synopsis view.
        final BookItemViewHolder holder2 = new BookItemViewHolder(view2);
        holder2.titleView = view2.findViewById(R.id.title);
        holder2.authorView = view2.findViewById(R.id.author);
        holder2.priceView = view2.findViewById(R.id.stock);
        holder2.coverView = view2.findViewById(R.id.cover);
        holder2.infoLayout = view2.findViewById(R.id.container);
        holder2.ratingView = view2.findViewById(R.id.sinopsis);

        return holder2;

      case 3:
        // This is the same layout as type 2, but only this type also caches the publisher view.
        final View view3 = LayoutInflater.from(context)
            .inflate(
                R.layout.recommended_item,
                parent,
                false
            );
        final ProductViewHolder holder3 = new ProductViewHolder(view3);
        holder3.container = view3.findViewById(R.id.container);
        holder3.titleView = view3.findViewById(R.id.title);
        holder3.priceView = view3.findViewById(R.id.author);
        holder3.subtitleView = view3.findViewById(R.id.stock);
        holder3.badgeView = view3.findViewById(R.id.publisher);
        holder3.imageView = view3.findViewById(R.id.cover);

        return holder3;

      case 4:
        final View view4 = LayoutInflater.from(context)
            .inflate(
                R.layout.homepage_item,
                parent,
                false
            );
        final RelativeItemViewHolder holder4 = new RelativeItemViewHolder(view4);

        holder4.imageView = view4.findViewById(R.id.cover);
        holder4.titleView = view4.findViewById(R.id.title);
        holder4.subtitleView = view4.findViewById(R.id.author);
        holder4.detailView = view4.findViewById(R.id.stock);
        holder4.container = view4.findViewById(R.id.container);

        return holder4;

      case 5:
        final View view5 = LayoutInflater
            .from(context)
            .inflate(
                R.layout.top_reader_item,
                parent,
                false
            );
        final TopReaderViewHolder holder5 = new TopReaderViewHolder(view5);
        holder5.profileImage = view5.findViewById(R.id.profileImage);
        holder5.profileName = view5.findViewById(R.id.profileName);
        holder5.duration = view5.findViewById(R.id.duration);

        return holder5;

      case 6:
        final View view6 = LayoutInflater.from(context).inflate(R.layout.search_generic_item, parent, false);
        final CatalogueViewHolder holder6 = new CatalogueViewHolder(view6);
        holder6.titleView = view6.findViewById(R.id.title);
        holder6.authorView = view6.findViewById(R.id.author);
        holder6.priceView = view6.findViewById(R.id.publisher);
        holder6.statusView = view6.findViewById(R.id.stock);
        holder6.coverImage = view6.findViewById(R.id.cover);
        // btnDetails becomes primaryButton and btnRead becomes secondaryButton, matching the
        // listener kinds set in bind.
        holder6.primaryButton = view6.findViewById(R.id.btnDetails);
        holder6.secondaryButton = view6.findViewById(R.id.btnRead);

        return holder6;

      default:
        final View viewDefault = LayoutInflater.from(context).
            inflate(R.layout.bookshelf_item, parent, false);
        final BookViewHolder holderDefault = new BookViewHolder(viewDefault);
        holderDefault.secondaryButton = viewDefault.findViewById(R.id.btnRead);
        // btnReturn is cached as primaryButton so that bind can hide it.
        holderDefault.primaryButton = viewDefault.findViewById(R.id.btnReturn);
        holderDefault.coverImage = viewDefault.findViewById(R.id.cover);
        holderDefault.titleText = viewDefault.findViewById(R.id.title);
        holderDefault.authorText = viewDefault.findViewById(R.id.author);
        holderDefault.statusText = viewDefault.findViewById(R.id.publisher);

        return holderDefault;
    }
  }

  /**
   * Every branch stores the same three values, so type only matters later, in create and bind.
   * Type 6 and any unlisted value take the default branch.
   */
  public ContentAdapter(
      final int type,
      final Context context,
      final ArrayList data
  ) {
    // type is assigned before the switch so it is set on every path.
    this.type = type;
    switch(type) {
      case 0:
        items = data;
        this.context = context;
        helper = LibraryDatabase.getInstance(context);
        break;

      case 1:
        items = data;
        this.context = context;
        helper = LibraryDatabase.getInstance(context);
        break;

      case 2:
        items = data;
        this.context = context;
        helper = LibraryDatabase.getInstance(context);
        break;

      case 3:
        items = data;
        this.context = context;
        helper = LibraryDatabase.getInstance(context);
        break;

      case 4:
        items = data;
        this.context = context;
        helper = LibraryDatabase.getInstance(context);
        break;

      case 5:
        items = data;
        this.context = context;
        helper = LibraryDatabase.getInstance(context);
        break;

      case 7:
        this.context = context;
        items = data;
        helper = LibraryDatabase.getInstance(context);
        break;

      default:
        items = data;
        this.context = context;
        helper = LibraryDatabase.getInstance(context);

        break;
    }
  }

}
