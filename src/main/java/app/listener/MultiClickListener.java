/*
 * Handles two kinds of taps from the home list. In both handled kinds the owner must be a
 * HomeAdapter, and only its context is used, to start the target activity. Any other kind does
 * nothing.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import app.donation.adapter.HomeAdapter;

import id.weldelin.kbk3545a86.main.AppIntegration;
import id.weldelin.kbk3545a86.main.SectionDetail;

/**
 * "More" on a home section (kind 4, HomeAdapter): opens SectionDetail with the section's id and title.
 * The title of the home's app-integration section (kind 8) opens the whole list, AppIntegration.
 */
public final class MultiClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only 4 and 8 act, and each casts owner to HomeAdapter.
     */
    public final int kind;
    public final Object owner;
    public final String id;
    /**
     * Read only by kind 4, whose judul_section entry becomes the title extra; kind 8 uses neither
     * id nor data.
     */
    public final HashMap data;

    public MultiClickListener(int kind, Object owner, String id, HashMap data) {
        this.kind = kind;
        this.owner = owner;
        this.id = id;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4: {
                HomeAdapter adapter = (HomeAdapter) owner;
                Intent intent = new Intent(adapter.context, SectionDetail.class);
                intent.putExtra("id", id);
                // A missing judul_section key puts a null title extra, and a value that is not a
                // String throws ClassCastException.
                intent.putExtra("title", (String) data.get("judul_section"));
                adapter.context.startActivity(intent);
                break;
            }
            case 8: {
                HomeAdapter adapter = (HomeAdapter) owner;
                adapter.context.startActivity(new Intent(adapter.context, AppIntegration.class));
                break;
            }
            default:
                break;
        }
    }
}
