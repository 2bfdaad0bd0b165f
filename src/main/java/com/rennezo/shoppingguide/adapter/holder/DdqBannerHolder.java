/*
 * Supplies the pages of an image carousel whose items are DdqBannerBean values. The banner calls
 * createView to inflate one page from item_banner_ddq and keep its image view, then UpdateUI to
 * load the bean's URL into that view and wire its click. Taps go out through OnItemClickListener
 * with the page position, so setItemClickListener has to be called before any page is tapped.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.model.DdqBannerBean;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

/**
 *
 * Ddq banner Holder
 */

public class DdqBannerHolder implements Holder<DdqBannerBean> {

    private ImageView imageView;
    private View rootView;

    @Override
    public View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_banner_ddq, null);
        imageView = (ImageView) rootView.findViewById(R.id.img_new_banner);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, final int position, DdqBannerBean data) {
        // Each UpdateUI call replaces the previous listener, so a reused page reports the position
        // it was last bound to.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,position);
            }
        });
        ImageLoader.loadImage(context,data.getUrl(), imageView);
    }


    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

}
