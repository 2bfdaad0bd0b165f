/*
 * Binds a list of goods in a current rush round to RecyclerView rows, plus one trailing footer
 * row, and drives each row's countdown display. onBindViewHolder fills each goods row from its
 * bean and records the holder in the public holders list. refreshCountdowns, called from outside,
 * walks that list and calls updateCountdown for each holder whose bean has a round tag.
 * updateCountdown narrows the progress bar, rewrites the hour, minute and second texts, and
 * collapses the row once the time reaches zero. Binding restores the row height and the full bar
 * width, so a rebound row starts fresh, and setGoodsList swaps the data and clears the holder list
 * before everything is rebound.
 */
package com.rennezo.shoppingguide.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.adapter.holder.EveryRushListHeaderVH;
import com.rennezo.shoppingguide.adapter.holder.FooterViewHolder;
import com.rennezo.shoppingguide.model.EveryRushGoodsBean;
import com.rennezo.shoppingguide.util.common.DimenUtil;
import com.rennezo.shoppingguide.util.log.LogUtil;
import com.rennezo.shoppingguide.util.format.NumberFormatter;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecEveryRushingListAdapterTest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Application context taken from the activity; it is used for dimension and resource lookups
     * and image loads, while the activity itself goes to the header and footer holders.
     */
    private Context context;
    private Activity activity;
    private List<EveryRushGoodsBean> goodsList;

    /**
     * Every item holder bound since the last setGoodsList, without duplicates; refreshCountdowns
     * indexes goodsList with each holder's stored position, so every entry must hold a valid
     * index, which setGoodsList ensures by replacing the list before rebinding.
     */
    public List<EveryRushViewHolder> holders;

    /**
     * Set to 1 by getItemViewType and read only in its footer test there.
     */
    private int headerOffset = 0;
    /**
     * Only ever set to 0 in this class, so for goods rows the adapter position and the list index
     * coincide.
     */
    private int dataOffset = 0;

    private EveryRushItemClickListener listener;

    public RecEveryRushingListAdapterTest(Activity activity, List<EveryRushGoodsBean> goodsList) {
        holders = new ArrayList<>();
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.goodsList = goodsList;
    }

    public void setOnItemClickListener(EveryRushItemClickListener l) {
        listener = l;
    }

    @Override
    public int getItemCount() {
        // One row per goods bean plus the footer at index size; an empty list still yields a
        // single footer row.
        return goodsList.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof EveryRushViewHolder) {

            ((EveryRushViewHolder) holder).setPosition(position - dataOffset);

            // Recording the holder lets refreshCountdowns reach the on-screen views later without
            // going through the RecyclerView; contains stops a rebound holder being added twice,
            // and its stored position was just overwritten above.
            if(!holders.contains(holder))holders.add((EveryRushViewHolder)holder);

            // With dataOffset at 0, position 3 reads the fourth bean.
            final EveryRushGoodsBean bean = goodsList.get(position - dataOffset);

            //正在抢商品背景图
            if (bean.getRushRoundTag() != null && !bean.getRushRoundTag().equals("") && !bean.getRushRoundTag().equals("null")) {
                ((EveryRushViewHolder) holder).progressBase.setVisibility(View.VISIBLE);
                ((EveryRushViewHolder) holder).ovalLayout.setVisibility(View.VISIBLE);
            } else {
                ((EveryRushViewHolder) holder).progressBase.setVisibility(View.GONE);
                ((EveryRushViewHolder) holder).ovalLayout.setVisibility(View.GONE);
            }

            ((EveryRushViewHolder) holder).viewRight.setVisibility(View.VISIBLE);
            ((EveryRushViewHolder) holder).viewMiddle.setVisibility(View.GONE);
            ((EveryRushViewHolder) holder).rushingIcon.setVisibility(View.VISIBLE);

            ((EveryRushViewHolder) holder).roundIng.setVisibility(View.VISIBLE);

            ((EveryRushViewHolder) holder).progressBar1.setVisibility(View.VISIBLE);
            ((EveryRushViewHolder) holder).progressBar2.setVisibility(View.GONE);
            ((EveryRushViewHolder) holder).progressBar3.setVisibility(View.VISIBLE);

            ((EveryRushViewHolder) holder).countdownBase.setVisibility(View.VISIBLE);

            ((EveryRushViewHolder) holder).roundBase.setVisibility(View.GONE);

            // A row collapsed when its countdown ended gets its height back for the item bound now.
            ViewGroup.LayoutParams baseParams = ((EveryRushViewHolder) holder).baseLayout.getLayoutParams();
            baseParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((EveryRushViewHolder) holder).baseLayout.setLayoutParams(baseParams);

            // progressBar3 goes back to the full available width, screen width minus 20dp, because
            // updateCountdown narrows it in the last minute; e.g. a 1080px screen at 3x density
            // gives 1080 − 60 = 1020px.
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) ((EveryRushViewHolder) holder).progressBar3.getLayoutParams();
            relativeParams.height = DimenUtil.dp2px(context, 30.0);
            relativeParams.width = NumberFormatter.toInt(1 * (DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context, 20.0)));
            ((EveryRushViewHolder) holder).progressBar3.setLayoutParams(relativeParams);

            ((EveryRushViewHolder) holder).countRemind.setText("距福利结束还剩");

            //设置轮场
            ((EveryRushViewHolder) holder).roundTag.setText(bean.getRushRoundTag());

            ((EveryRushViewHolder) holder).statusLayout.setBackgroundResource(R.drawable.shape_radius_every_ing);

            ((EveryRushViewHolder) holder).statusText.setText("现在抢");

            ((EveryRushViewHolder) holder).statusText.setTextColor(context.getResources().getColor(R.color.color_white));

            ((EveryRushViewHolder) holder).statusIcon.setVisibility(View.VISIBLE);

            //设置商品图片
            ImageLoader.loadImage(context, bean.getPic_url(), ((EveryRushViewHolder) holder).goodsPic);

            //设置类型标签图片
            if (bean.getActivity_type().equals("3")) {
                ((EveryRushViewHolder) holder).goodsTag1.setVisibility(View.VISIBLE);
                // Activity type "3" and "2" each pick their own tag icon; any other type hides it.
                Glide.with(context).load(R.drawable.icon_ju).into(((EveryRushViewHolder) holder).goodsTag1);
            } else if (bean.getActivity_type().equals("2")) {
                ((EveryRushViewHolder) holder).goodsTag1.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.icon_qiang).into(((EveryRushViewHolder) holder).goodsTag1);
            } else {
                ((EveryRushViewHolder) holder).goodsTag1.setVisibility(View.GONE);
            }

            //设置商品名称
            ((EveryRushViewHolder) holder).goodsName.setText(bean.getName());

            //设置一句话
            if (bean.getYijuhua() != null && !bean.getYijuhua().equals("") && !bean.getYijuhua().equals("null")) {
                // Inside a non-empty one-liner, the hd_leixing value picks the icon: "1", "2" and
                // "3" each load their own drawable, and anything else hides the whole tag row;
                // equals is called on getHd_leixing, so it has to be non-null here.
                if (bean.getHd_leixing().equals("1")) {
                    ((EveryRushViewHolder) holder).goodsTag2Layout.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.icon_every_item_time).into(((EveryRushViewHolder) holder).goodsTag2Icon);
                    ((EveryRushViewHolder) holder).goodsTag2Text.setText(bean.getYijuhua());
                } else if (bean.getHd_leixing().equals("2")) {
                    ((EveryRushViewHolder) holder).goodsTag2Layout.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.icon_every_item_cart).into(((EveryRushViewHolder) holder).goodsTag2Icon);
                    ((EveryRushViewHolder) holder).goodsTag2Text.setText(bean.getYijuhua());
                } else if (bean.getHd_leixing().equals("3")) {
                    ((EveryRushViewHolder) holder).goodsTag2Layout.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.icon_every_item_gift).into(((EveryRushViewHolder) holder).goodsTag2Icon);
                    ((EveryRushViewHolder) holder).goodsTag2Text.setText(bean.getYijuhua());
                } else {
                    ((EveryRushViewHolder) holder).goodsTag2Layout.setVisibility(View.GONE);
                }
            } else {
                ((EveryRushViewHolder) holder).goodsTag2Layout.setVisibility(View.GONE);
            }
            //满减
            if (bean.getSubstract() != null && !bean.getSubstract().equals("") && !bean.getSubstract().equals("null")) {
                ((EveryRushViewHolder) holder).goodsTag3Layout.setVisibility(View.VISIBLE);
                ((EveryRushViewHolder) holder).goodsTag3Text.setText(bean.getSubstract());
            } else {
                ((EveryRushViewHolder) holder).goodsTag3Layout.setVisibility(View.GONE);
            }


            //设置现价
            ((EveryRushViewHolder) holder).priceText.setText(NumberFormatter.formatNumber(bean.getSale_price()));

            //设置已售数量
            ((EveryRushViewHolder) holder).soldVolumeText.setText(NumberFormatter.formatNumber(bean.getItem_sold_num()));

            //设置商品点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // correct after inserts or removals shift the row; the listener must be set
                    // through setOnItemClickListener before any tap, or this call throws a
                    // NullPointerException.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(v, position);
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).updateStatus(10, "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getAdapterPosition();
                }
            });
        }
    }


    /**
     * Renders one countdown tick on the given row views, treating countTime as seconds: zero
     * collapses the row, values under a minute shrink the progress bar in proportion, zero or
     * below hides the bar, and the remaining time is split into the three texts.
     */
    private void updateCountdown(long countTime, float progress, RelativeLayout baseLayout, View progressBar3, LinearLayout countdownHour, TextView hourText, TextView minuteText, TextView secondText) {

        // The row is shrunk to a 1px height instead of being removed, so its holder stays in place
        // and onBindViewHolder restores WRAP_CONTENT when it is next bound.
        if (countTime == 0) {
            ViewGroup.LayoutParams params = baseLayout.getLayoutParams();
            params.height = 1;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            baseLayout.setLayoutParams(params);
        }

        // Example: 30 seconds left on a 1080px-wide 3x screen gives 30 / 60 × (1080 − 60) = 510px,
        // half the full bar.
        if (countTime > 0 && countTime < 60) {
            RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) progressBar3.getLayoutParams();
            lineParams.height = DimenUtil.dp2px(context, 30.0);
            lineParams.width = NumberFormatter.toInt(countTime / 60f * (DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context, 20.0)));
            progressBar3.setLayoutParams(lineParams);
        } else if (countTime <= 0) {
            progressBar3.setVisibility(View.GONE);
        }

        int hour, minute, second;

        // Example: 3725 s becomes 3725000 ms, giving 1 hour, 125000 / 60000 = 2 minutes and 5000 /
        // 1000 = 5 seconds.
        long time = countTime * 1000;
        hour = (int) (time / 3600000);
        minute = (int) (time % 3600000 / 60000);
        second = (int) (time % 60000 / 1000);

        // The hour block is hidden at zero, so short countdowns show only minutes and seconds; the
        // hour text is still updated either way.
        if (hour == 0) {
            countdownHour.setVisibility(View.GONE);
        } else {
            countdownHour.setVisibility(View.VISIBLE);
        }
        hourText.setText(NumberFormatter.formatTimeUnit(hour));
        minuteText.setText(NumberFormatter.formatTimeUnit(minute));
        secondText.setText(NumberFormatter.formatTimeUnit(second));
    }

    @Override
    public int getItemViewType(int position) {

        // With headerOffset at 1, the test below is true only for position == goodsList.size(),
        // the last row.
        headerOffset = 1;
        // the last position is the footer
        if ((headerOffset + position) == goodsList.size() + 1) {
            // -2 makes onCreateViewHolder build a FooterViewHolder.
            return -2;
        } else {
            dataOffset = 0;
        }
        // Each goods row uses its own position as view type, so position 4 gets type 4, falls into
        // the item branch of onCreateViewHolder, and RecyclerView reuses a holder only for that
        // same position.
        return position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == -1) {
            View view = View.inflate(parent.getContext(), R.layout.item_head_every_list, null);
            holder = new EveryRushListHeaderVH(view, activity);
        } else if (viewType == -2) {
            View view = View.inflate(parent.getContext(), R.layout.layout_refresh_load_footer, null);
            holder = new FooterViewHolder(view, activity);
        } else {
            // Inflating against the parent with attachToRoot false keeps the item XML's layout
            // params, while the header and footer inflate with a null root.
            View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_half_fare_ing, parent, false);
            holder = new EveryRushViewHolder(view);
        }

        return holder;
    }

    /**
     * The given list is kept by reference; the empty holder list means refreshCountdowns skips old
     * holders until notifyDataSetChanged rebinds the rows and they register again.
     */
    public void setGoodsList(List<EveryRushGoodsBean> beans) {
        this.goodsList = beans;
        this.holders = new ArrayList<>();
        LogUtil.log("every_rushing-adapter-goodsList-->"+goodsList.size());
        notifyDataSetChanged();
    }

    /**
     * Every holder recorded since the last setGoodsList is updated, whether or not it is currently
     * attached, but only when its bean's round tag is non-null, non-empty and not the text "null".
     */
    public void refreshCountdowns(){
        for (int i = 0; i < holders.size(); i++) {
            String rushRoundTag = goodsList.get(holders.get(i).position).getRushRoundTag();
            if (rushRoundTag != null && !rushRoundTag.equals("") && !rushRoundTag.equals("null")) {
                updateCountdown(goodsList.get(holders.get(i).position).getCountTime(), 0, holders.get(i).baseLayout, holders.get(i).progressBar3, holders.get(i).countdownHour, holders.get(i).hourText, holders.get(i).minuteText, holders.get(i).secondText);
            }
        }
    }

    /**
     * Expects an adapter position, such as the one passed to onItemClick, and subtracts dataOffset
     * to get the list index.
     */
    public EveryRushGoodsBean getItem(int position) {
        return goodsList.get(position - dataOffset);
    }

    /**
     * Holds the views of one goods row; the field initializers run after super(itemView), so
     * itemView is already set when findViewById is called.
     */
    class EveryRushViewHolder extends RecyclerView.ViewHolder {

        /**
         * Index into goodsList of the bean last bound to this holder, read by refreshCountdowns.
         */
        private int position;

        RelativeLayout baseLayout = (RelativeLayout) itemView.findViewById(R.id.item_relative_every_rush_base);

        RelativeLayout progressBase = (RelativeLayout) itemView.findViewById(R.id.item_relative_every_rush_progress_base);
        RelativeLayout ovalLayout = (RelativeLayout) itemView.findViewById(R.id.item_relative_every_rush_oval);
        View progressBar1 = itemView.findViewById(R.id.item_every_rush_progress_bac1);
        View progressBar2 = itemView.findViewById(R.id.item_every_rush_progress_bac2);
        View progressBar3 = itemView.findViewById(R.id.item_every_rush_progress_bac3);
        View viewLeft = itemView.findViewById(R.id.item_view_left);
        View viewMiddle = itemView.findViewById(R.id.item_view_middle);
        View viewRight = itemView.findViewById(R.id.item_view_right);

        LinearLayout roundBase = (LinearLayout) itemView.findViewById(R.id.item_linear_round_base);
        ImageView rushingIcon = (ImageView) itemView.findViewById(R.id.item_iv_rushing_icon);
        TextView roundTag = (TextView) itemView.findViewById(R.id.item_tv_round_tag);
        TextView roundIng = (TextView) itemView.findViewById(R.id.item_tv_round_ing);

        LinearLayout countdownBase = (LinearLayout) itemView.findViewById(R.id.item_linear_countdown_base);
        TextView countRemind = (TextView) itemView.findViewById(R.id.item_tv_count_remind);
        LinearLayout countdownHour = (LinearLayout) itemView.findViewById(R.id.item_linear_countdown_hour);
        TextView hourText = (TextView) itemView.findViewById(R.id.item_countdown_view_tv_hour);
        LinearLayout countdownMinute = (LinearLayout) itemView.findViewById(R.id.item_linear_countdown_minute);
        TextView minuteText = (TextView) itemView.findViewById(R.id.item_countdown_view_tv_minute);
        LinearLayout countdownSecond = (LinearLayout) itemView.findViewById(R.id.item_linear_countdown_second);
        TextView secondText = (TextView) itemView.findViewById(R.id.item_countdown_view_tv_second);


        ImageView goodsPic = (ImageView) itemView.findViewById(R.id.item_img_every_rush_goods_pic);
        ImageView goodsTag1 = (ImageView) itemView.findViewById(R.id.item_img_every_rush_goods_tag1);
        TextView goodsName = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_name);
        LinearLayout goodsTag2Layout = (LinearLayout) itemView.findViewById(R.id.item_linear_every_rush_goods_tag2);
        ImageView goodsTag2Icon = (ImageView) itemView.findViewById(R.id.item_img_every_rush_goods_tag2);
        TextView goodsTag2Text = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_tag2);

        LinearLayout goodsTag3Layout = (LinearLayout) itemView.findViewById(R.id.item_linear_every_rush_goods_tag3);
        TextView goodsTag3Text = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_tag3);

        TextView priceText = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_price);
        LinearLayout soldVolumeLayout = (LinearLayout) itemView.findViewById(R.id.item_linear_every_rush_goods_sold_volume);
        TextView soldVolumeText = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_sold_volume);
        LinearLayout statusLayout = (LinearLayout) itemView.findViewById(R.id.item_linear_every_rush_goods_status);
        TextView statusText = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_status);
        ImageView statusIcon = (ImageView) itemView.findViewById(R.id.item_img_every_rush_goods_status_ing);

        public EveryRushViewHolder(View itemView) {
            super(itemView);
        }

        private void setPosition(int pos) {
            position = pos;
        }
    }


    /**
     * Receives the clicked row view and its adapter position at the moment of the click.
     */
    public interface EveryRushItemClickListener {
        public void onItemClick(View v, int pos);
    }
}
