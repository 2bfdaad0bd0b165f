/*
 * Carousel page holder whose items are plain image URL strings instead of beans; XbtjHeaderVH
 * creates one per page and always gives it a listener. createView inflates item_banner_xbtj and
 * keeps img_banner_xbtj, and UpdateUI loads the string straight into it.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

/**
 *
 * [ 小编推荐Banner]
 */

public class XbtjBannerHolder implements Holder<String> {

    private ImageView imageView;
    private View rootView;

    @Override
    public View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_banner_xbtj, null);
        imageView = (ImageView) rootView.findViewById(R.id.img_banner_xbtj);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, final int position, String url) {
        // The listener field is read at tap time, so a listener set after binding is still the one
        // called.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,position);
            }
        });
        ImageLoader.loadImage(context,url, imageView);
    }


    private XbtjBannerHolder.OnItemClickListener itemClickListener;

    public void setItemClickListener(XbtjBannerHolder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

}
