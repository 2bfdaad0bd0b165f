/*
 * Provides carousel pages for RushBuyBannerBean items, reusing the item_banner_ddq layout that
 * DdqBannerHolder also inflates and loading getUrl into the page's image. As in the other banner
 * holders, createView must precede UpdateUI, and a listener must be set before taps, because the
 * click handler calls it unchecked.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.model.RushBuyBannerBean;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

/**
 *
 * 抢购券Banner Holder
 */

public class RushBuyBannerHolder implements Holder<RushBuyBannerBean> {

    private ImageView imageView;
    private View rootView;

    @Override
    public View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_banner_ddq, null);
        imageView = (ImageView) rootView.findViewById(R.id.img_new_banner);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, final int position, RushBuyBannerBean data) {
        // A fresh anonymous listener is attached on every bind; setOnClickListener replaces the
        // older one.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,position);
            }
        });
        ImageLoader.loadImage(context,data.getUrl(), imageView);
    }


    private RushBuyBannerHolder.OnItemClickListener itemClickListener;

    public void setItemClickListener(RushBuyBannerHolder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

}
