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

public final class BannerPagerAdapter extends t1.a_2 {
  public ArrayList banners;
  public LibraryDatabase helper;
  public Context context;


  @Override
  public int c() {
    return banners.size();
  }

  @Override
  public boolean g(final View view, final Object object) {
    return view == object;
  }

  @Override
  public Object f(final ViewGroup container, final int position) {
    final HashMap item = (HashMap) banners.get(position);

    final View bannerItem = LayoutInflater.from(context).inflate(R.layout.banner_item, null);

    final String url_link = (String) item.get("url_link");
    final ImageView imgBanner = bannerItem.findViewById(R.id.bannerImage);

    if (item.containsKey("url_banner")) {
      final String url = (String) item.get("url_banner");
      // the extension is not used
      url.substring(url.lastIndexOf("."));
      String bannerUrl = (String) item.get("url_banner");
      final com.squareup.picasso.a0_2 request = helper.createPicasso().e(bannerUrl);
      request.c = true;
      request.b();
      request.g(new RoundedCornerTransform(22));
      request.d(imgBanner, null);
    }

    imgBanner.setOnClickListener(new ActionClickListener(7, this, url_link));
    container.addView(bannerItem);
    return bannerItem;
  }

  @Override
  public void a(final ViewGroup container, final int position, final Object object) {
    container.removeView((View) object);
  }
}
