/*
 * Handles the sort sheet on the publisher content screen: action 0 closes it, 1 and 2 sort the
 * content list in place by "judul" ascending or descending, redraw it and close the sheet, and any
 * other action opens the sheet.
 */
package app.callbacks2;

import android.view.View;

import app.sorting.FieldComparator;
import id.weldelin.kbk3545a86.main.PublisherContent;

import java.util.Collections;

public final class PublisherSortClickListener implements View.OnClickListener {
    public final int action;
    public final PublisherContent activity;

    public PublisherSortClickListener(PublisherContent activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0: {
                activity.sortSheet.dismiss();
                break;
            }
            case 1: {
                try {
                    // An empty list is neither sorted nor redrawn, but the sheet still closes.
                    if(activity.contents.size() > 0) {
                        Collections.sort(activity.contents, new FieldComparator("judul", "asc"));
                        activity.contentAdapter.notifyDataSetChanged();
                    }

                    activity.sortSheet.dismiss();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    if(activity.contents.size() > 0) {
                        Collections.sort(activity.contents, new FieldComparator("judul", "desc"));
                        activity.contentAdapter.notifyDataSetChanged();
                    }

                    activity.sortSheet.dismiss();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                activity.sortSheet.show();
                break;
            }
        }
    }
}
