/*
 * Turns Ad_Popularize_Data rows into carousel pages. createView inflates item_banner_new_ad and
 * caches its image view, and UpdateUI loads getImg_url into that view and routes taps to the
 * listener set through setItemClickListener, passing the page position. The two view fields belong
 * to the instance, so each holder owns one page.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.model.db.Ad_Popularize_Data;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

/**
 *
 * [ 今日上新--广告Banner Holder ]
 */

public class NewAdBannerHolder implements Holder<Ad_Popularize_Data> {

    private ImageView imageView;
    private View rootView;

    @Override
    public View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_banner_new_ad, null);
        imageView = (ImageView) rootView.findViewById(R.id.img_new_banner);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, final int position, Ad_Popularize_Data data) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured when this page was last bound, not read
                // from the view at tap time.
                itemClickListener.onItemClick(v,position);
            }
        });
        ImageLoader.loadImage(context,data.getImg_url(), imageView);
    }


    private NewAdBannerHolder.OnItemClickListener itemClickListener;

    public void setItemClickListener(NewAdBannerHolder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
