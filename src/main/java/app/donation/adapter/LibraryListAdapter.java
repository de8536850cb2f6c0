/*
 * Lists libraries in a RecyclerView, one HashMap per row, through the sub_library_item layout
 * cached in LibraryItemHolder. Binding shows the name, a logo loaded through helper's Picasso
 * instance, and the book and user totals. It also applies a background and matching text color
 * chosen by a new random index on every bind, so a row's colors can change when it is bound again.
 * Finally, the terdaftar value decides which single action button appears and gets its listener.
 * No constructor sets the public fields: items, context, helper and both id arrays must be set
 * before the list is shown.
 */
package app.donation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import androidx.core.content.ContextCompat;

import app.library.LibraryDatabase;
import listeners.ClickListener;

import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public final class LibraryListAdapter extends RecyclerView.Adapter {
  public ArrayList items;
  public Context context;
  public LibraryDatabase helper;
  /**
   * Drawable resource ids indexed in step with textColorIds. backgroundIds must be non-empty for
   * Random.nextInt, and textColorIds must be at least as long.
   */
  public int[] backgroundIds;
  public int[] textColorIds;


  @Override
  public int getItemCount() {
    // items must be set before the RecyclerView asks for the count.
    return items.size();
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    final HashMap item = (HashMap) items.get(position);
    ((LibraryItemHolder) holder).name.setText((String) item.get("nama_mitra"));
    // The logo is resized to 320 by 320 and scaled to fit inside that box. NO_STORE keeps the
    // decoded bitmap out of Picasso's memory cache.
    final com.squareup.picasso.RequestCreator logoRequest = helper.createPicasso().load((String) item.get("logo_login"));
    logoRequest.resize(320, 320);
    logoRequest.centerInside();
    logoRequest.memoryPolicy(MemoryPolicy.NO_STORE);
    logoRequest.into(((LibraryItemHolder) holder).logo, null);
    ((LibraryItemHolder) holder).totalBooks.setText((CharSequence) item.get("koleksi"));

    ((LibraryItemHolder) holder).totalUsers.setText( (CharSequence) item.get("users"));

    // one random index picks both the background and the matching text color
    final int randomIndex = (new Random()).nextInt(backgroundIds.length);
    ((LibraryItemHolder) holder).backgroundShape.setBackground(ContextCompat.getDrawable(context, backgroundIds[randomIndex]));
    ((LibraryItemHolder) holder).captionTotalUsers.setTextColor(ContextCompat.getColor(context, textColorIds[randomIndex]));
    ((LibraryItemHolder) holder).captionTotalBooks.setTextColor(ContextCompat.getColor(context, textColorIds[randomIndex]));
    ((LibraryItemHolder) holder).totalUsers.setTextColor(ContextCompat.getColor(context, textColorIds[randomIndex]));
    ((LibraryItemHolder) holder).totalBooks.setTextColor(ContextCompat.getColor(context, textColorIds[randomIndex]));

    // terdaftar selects the buttons. "-" shows btnRegister with AffiliateClickListener kind 0, "1"
    // shows btnSignIn with kind 1, "0" shows btnWaiting with ClickListener code 23, and any other
    // value hides all three. Each branch sets all three visibilities because holders are reused. A
    // missing terdaftar value throws NullPointerException.
    if(((String) item.get("terdaftar")).equals("-")) {
      ((LibraryItemHolder) holder).btnRegister.setVisibility(View.VISIBLE);
      ((LibraryItemHolder) holder).btnSignIn.setVisibility(View.GONE);
      ((LibraryItemHolder) holder).btnWaiting.setVisibility(View.GONE);
      ((LibraryItemHolder) holder).btnRegister.setOnClickListener(new AffiliateClickListener(this, item, 0));
    } else if(((String) item.get("terdaftar")).equals("1")) {
      ((LibraryItemHolder) holder).btnRegister.setVisibility(View.GONE);
      ((LibraryItemHolder) holder).btnSignIn.setVisibility(View.VISIBLE);
      ((LibraryItemHolder) holder).btnWaiting.setVisibility(View.GONE);
      ((LibraryItemHolder) holder).btnSignIn.setOnClickListener(new AffiliateClickListener(this, item, 1));
    } else if(((String) item.get("terdaftar")).equals("0")) {
      ((LibraryItemHolder) holder).btnRegister.setVisibility(View.GONE);
      ((LibraryItemHolder) holder).btnSignIn.setVisibility(View.GONE);
      ((LibraryItemHolder) holder).btnWaiting.setVisibility(View.VISIBLE);
      ((LibraryItemHolder) holder).btnWaiting.setOnClickListener(new ClickListener(23, this));
    } else {
      ((LibraryItemHolder) holder).btnRegister.setVisibility(View.GONE);
      ((LibraryItemHolder) holder).btnSignIn.setVisibility(View.GONE);
      ((LibraryItemHolder) holder).btnWaiting.setVisibility(View.GONE);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      final ViewGroup parent,
      final int viewType
  ) {
    // The row is inflated against parent without attaching it. Every view is looked up once here
    // so binding only uses the cached fields.
    final View view = LayoutInflater.from(context).inflate(R.layout.sub_library_item, parent, false);
    final LibraryItemHolder holder = new LibraryItemHolder(view);
    holder.name = view.findViewById(R.id.name);
    holder.btnRegister = view.findViewById(R.id.btnRegister);
    holder.btnSignIn = view.findViewById(R.id.btnSignIn);
    holder.btnWaiting = view.findViewById(R.id.btnWaiting);
    holder.logo = view.findViewById(R.id.logo);
    holder.totalBooks = view.findViewById(R.id.totalBooks);
    holder.totalUsers = view.findViewById(R.id.totalUsers);
    holder.backgroundShape = view.findViewById(R.id.backgroundShape);
    holder.captionTotalBooks = view.findViewById(R.id.captionTotalBooks);
    holder.captionTotalUsers = view.findViewById(R.id.captionTotalUsers);

    return holder;
  }

}
