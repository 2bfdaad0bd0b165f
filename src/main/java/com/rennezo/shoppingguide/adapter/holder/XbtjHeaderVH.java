/*
 * Header row holding the image carousel of a recommendation list. The constructor stores the
 * ConvenientBanner in a static field shared by all instances. setBannerData configures looping and
 * indicators from the URL count and hands the list to the banner with a factory that builds one
 * XbtjBannerHolder per page.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.dataoke.shoppingguide.app533635.R;

import java.util.List;

public class XbtjHeaderVH extends RecyclerView.ViewHolder {

    private Activity activity;
    private Context context;

    public static ConvenientBanner banner;

    private List<String> urls;

    public XbtjHeaderVH(View itemView, Activity activity) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        banner = (ConvenientBanner) itemView.findViewById(R.id.banner_header_xbtj);
        this.activity = activity;
        this.context = this.activity.getApplicationContext();
    }

    public void setBannerData(List<String> data) {
        urls = data;
        // An empty list leaves the banner untouched, so pages from an earlier call stay shown; the
        // list must be non-null since size() is called on it.
        if (urls.size() > 0) {

            // Looping and the centered two-drawable indicator are enabled only for two or more
            // URLs; a single image stays fixed.
            if (urls.size() > 1) {
                banner.setCanLoop(true);
                banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setPageIndicator(new int[]{R.drawable.shape_oval_radius_ad_normal, R.drawable.shape_oval_radius_ad_selected});
            } else {
                banner.setCanLoop(false);
            }
            banner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return createXbtjHolder();
                }

                public XbtjBannerHolder createXbtjHolder() {
                    XbtjBannerHolder myBannerHolder = new XbtjBannerHolder();
                    // The empty listener is still needed, because XbtjBannerHolder calls its
                    // listener on every tap without a check.
                    myBannerHolder.setItemClickListener(new XbtjBannerHolder.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // banner clicks are not handled here
                        }
                    });
                    return myBannerHolder;
                }
            }, urls);
        }
    }
}
