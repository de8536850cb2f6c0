/*
 * Holds one library row: its name, logo, book and user totals with their captions, a background
 * shape, and three buttons, of which LibraryListAdapter shows at most one. All fields stay null
 * until the adapter assigns them.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class LibraryItemHolder extends RecyclerView.ViewHolder {
  public TextView name;
  public MaterialButton btnRegister;
  public MaterialButton btnSignIn;
  public MaterialButton btnWaiting;
  public ImageView logo;
  public TextView totalBooks;
  public TextView totalUsers;
  public TextView captionTotalBooks;
  public TextView captionTotalUsers;
  public ShapeableImageView backgroundShape;

  public LibraryItemHolder(
      final View itemView) {
    super(itemView);
  }
}
