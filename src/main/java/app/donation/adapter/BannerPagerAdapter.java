/*
 * Supplies ViewPager pages for a list of banners, each a HashMap read by key. instantiateItem
 * inflates a banner layout, loads the url_banner image through the Picasso instance from helper,
 * attaches a click listener carrying url_link, and returns the page view itself as the pager's key
 * object. No constructor sets the public fields, so they must be assigned before the pager first
 * asks for the count.
 */
package app.donation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.library.LibraryDatabase;
import app.library.RoundedCornerTransform;
import app.listeners.ActionClickListener;

import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class BannerPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
  public ArrayList banners;
  public LibraryDatabase helper;
  public Context context;


  @Override
  public int getCount() {
    return banners.size();
  }

  @Override
  public boolean isViewFromObject(final View view, final Object object) {
    // This match works because instantiateItem returns the inflated view as the key object, and
    // destroyItem removes that same view.
    return view == object;
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {
    final HashMap item = (HashMap) banners.get(position);

    final View bannerItem = LayoutInflater.from(context).inflate(R.layout.banner_item, null);

    final String url_link = (String) item.get("url_link");
    final ImageView imgBanner = bannerItem.findViewById(R.id.bannerImage);

    if (item.containsKey("url_banner")) {
      final String url = (String) item.get("url_banner");
      // the extension is not used
      url.substring(url.lastIndexOf("."));
      String bannerUrl = (String) item.get("url_banner");
      final com.squareup.picasso.RequestCreator request = helper.createPicasso().load(bannerUrl);
      request.fit();
      request.centerInside();
      request.transform(new RoundedCornerTransform(22));
      // The image loads with no callback. When url_banner is absent the image is left unset, but
      // the click listener below is still attached.
      request.into(imgBanner, null);
    }

    imgBanner.setOnClickListener(new ActionClickListener(7, this, url_link));
    container.addView(bannerItem);
    return bannerItem;
  }

  @Override
  public void destroyItem(final ViewGroup container, final int position, final Object object) {
    container.removeView((View) object);
  }
}
