/*
 * Fills carousel pages for CommonDoubleElevenBean items, using the same item_banner_new_ad layout
 * as NewAdBannerHolder and taking the image from getImage. createView must run before UpdateUI,
 * since UpdateUI uses imageView, which only createView assigns.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.model.CommonDoubleElevenBean;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

public class DoubleElevenBannerHolder implements Holder<CommonDoubleElevenBean> {

    private ImageView imageView;
    private View rootView;

    @Override
    public View createView(Context context) {
        // The layout is inflated with no parent, so the view is not attached here; the carousel
        // takes the returned view as the page.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_banner_new_ad, null);
        imageView = (ImageView) rootView.findViewById(R.id.img_new_banner);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, final int position, CommonDoubleElevenBean data) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: setItemClickListener must already have been called when the page
                // is tapped, as the field is read without a check.
                itemClickListener.onItemClick(v, position);
            }
        });
        ImageLoader.loadImage(context, data.getImage(), imageView);
    }

    private DoubleElevenBannerHolder.OnItemClickListener itemClickListener;

    public void setItemClickListener(DoubleElevenBannerHolder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
