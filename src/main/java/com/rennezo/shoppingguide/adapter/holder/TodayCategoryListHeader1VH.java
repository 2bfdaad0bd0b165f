/*
 * Header row that shows one optional image above a category list. The constructor binds
 * toCategoryDesc and takes the application context from the given activity for image loading;
 * bindImage then either shows and loads the image or hides the view.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

public class TodayCategoryListHeader1VH extends RecyclerView.ViewHolder {

    private Activity activity;
    private Context context;

    @Bind(R.id.image_category_list_header1)
    ImageView toCategoryDesc;

    private String imageUrl;


    public TodayCategoryListHeader1VH(View itemView, Activity activity) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.context = this.activity.getApplicationContext();
    }

    public void bindImage(String imgUrl) {
        imageUrl = imgUrl;
        // A null or empty URL hides the view with GONE, so it takes no space; any other string
        // goes to the loader as is.
        if (imageUrl != null && !imageUrl.equals("")) {
            toCategoryDesc.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, imageUrl, toCategoryDesc);
        } else {
            toCategoryDesc.setVisibility(View.GONE);
        }
    }


}
