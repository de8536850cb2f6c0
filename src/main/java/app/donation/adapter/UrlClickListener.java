/*
 * Opens the android_uri value of a row map with an ACTION_VIEW intent, using the context of its
 * owning ButtonIntegrationAdapter. A row without android_uri does nothing on click. When no
 * activity can handle the URI, a toast reports it. Kind 0 also logs the URI and shows it in a
 * second toast, while any other kind shows only the first toast.
 */
package app.donation.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import id.weldelin.kbk3545a86.R;

import java.util.HashMap;

public final class UrlClickListener implements View.OnClickListener{
  public final ButtonIntegrationAdapter owner;
  public final HashMap data;
  public final int kind;
  public UrlClickListener(
      final ButtonIntegrationAdapter owner,
      final HashMap data,
      final int kind
  ) {
    this.kind = kind;
    this.owner = owner;
    this.data = data;
  }


  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0:
        if (data.containsKey("android_uri")) {
          try {
            // Only ActivityNotFoundException is caught, so other failures from startActivity
            // propagate to the caller.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) data.get("android_uri")));
            owner.context.startActivity(intent);
          } catch (ActivityNotFoundException e) {
            Toast.makeText(owner.context, owner.context.getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
            Log.d("URLnya = ", (String) data.get("android_uri"));
            Toast.makeText(owner.context, (CharSequence) data.get("android_uri"), Toast.LENGTH_SHORT).show();
          }
        }
        break;

      default:
        if (data.containsKey("android_uri")) {
          try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) data.get("android_uri")));
            owner.context.startActivity(intent);
          } catch (ActivityNotFoundException e) {
            Toast.makeText(owner.context, owner.context.getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
          }
        }
        break;
    }
  }
}
