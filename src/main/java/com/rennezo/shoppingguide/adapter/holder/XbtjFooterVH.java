/*
 * List footer that offers a button for loading the previous day's items. The constructor finds the
 * button and its surrounding layout and stores them in static fields, so they hold the views of
 * the most recently constructed footer and are reachable without an instance. bindClick wires the
 * button to the static YesterdayPresenter.loadYesterday.
 */
package com.rennezo.shoppingguide.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.presenter.apresenter.YesterdayPresenter;

public class XbtjFooterVH extends RecyclerView.ViewHolder {

    private Activity activity;
    private Context context;

    public static Button loadYesterdayButton;
    public static LinearLayout yesterdayLayout;

    /**
     * Makes the footer fill the parent's width and wrap its content height.
     */
    public XbtjFooterVH(final View itemView, Activity activity) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.activity = activity;
        this.context = this.activity.getApplicationContext();
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        yesterdayLayout = (LinearLayout) itemView.findViewById(R.id.item_xbtj_linear_yesterday);
        loadYesterdayButton = (Button) itemView.findViewById(R.id.item_xbtj_btn_load_yesterday);


    }

    public void bindClick() {
        // bindClick must be called after construction; the constructor alone leaves the button
        // without a listener.
        loadYesterdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YesterdayPresenter.loadYesterday();
            }
        });
    }

}
