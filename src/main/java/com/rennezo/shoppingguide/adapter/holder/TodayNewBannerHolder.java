/*
 * Produces carousel pages for TodayNewBannerBean items from the item_banner_new layout, loading
 * getImage into the page's image view. createView keeps the inflated root and image view in
 * fields, so UpdateUI must follow createView on the same instance. Taps report the page position
 * to the listener installed with setItemClickListener, which must be set first.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.model.TodayNewBannerBean;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

/**
 *
 * [ 今日上新 Banner Holder ]
 */

public class TodayNewBannerHolder implements Holder<TodayNewBannerBean> {

    private ImageView imageView;
    private View rootView;

    @Override
    public View createView(Context context) {
        // With a null root the layout is inflated unattached, and the carousel takes the returned
        // view as the page.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_banner_new, null);
        imageView = (ImageView) rootView.findViewById(R.id.img_new_banner);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, final int position, TodayNewBannerBean data) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,position);
            }
        });
        ImageLoader.loadImage(context,data.getImage(), imageView);
    }


    private TodayNewBannerHolder.OnItemClickListener itemClickListener;

    public void setItemClickListener(TodayNewBannerHolder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

}
