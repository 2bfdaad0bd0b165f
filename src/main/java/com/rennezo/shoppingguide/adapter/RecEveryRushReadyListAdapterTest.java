/*
 * Shows a list of rush-sale goods rows followed by one footer row in a RecyclerView, and keeps the
 * bound goods holders so their countdown digits can be rewritten without a full rebind.
 * getItemViewType marks the last position as the footer and passes every other position through as
 * its own view type, and onCreateViewHolder inflates a row to match. onBindViewHolder fills a
 * goods row from its bean, picks a not-started or running layout from the bean's countTime, and
 * registers the holder in holders. refreshCountdowns walks that list to update the digits, while
 * setData and onCountdownFinished redraw every row. The goods list is shared with the caller by
 * reference, and the row index is the adapter position minus positionOffset.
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
import com.rennezo.shoppingguide.util.format.NumberFormatter;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢购列表 Adapter
 */
public class RecEveryRushReadyListAdapterTest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called from row clicks without a null check, so setOnItemClickListener must run before any
     * goods row can be clicked.
     */
    private OnItemClickListener listener;
    /**
     * Held by reference, not copied, so the caller's changes appear after the next notify. The
     * footer sits at index goods.size(), one past the last bean.
     */
    private List<EveryRushGoodsBean> goods;
    /**
     * Used for resources, image loads and inflating goods rows; Glide requests started with it
     * follow the application lifecycle rather than the activity's.
     */
    private Context appContext;
    private Activity activity;
    /**
     * Set to 1 in getItemViewType just before the footer test, where it matches the extra row
     * counted by getItemCount.
     */
    private int loadingFlag;
    /**
     * Every assignment shown sets it to 0, so the goods index always equals the adapter position.
     */
    private int positionOffset;
    public List<RushGoodsViewHolder> holders = new ArrayList<>();//存holder，便于刷新计时

    public RecEveryRushReadyListAdapterTest(Activity activity, List<EveryRushGoodsBean> goods) {
        loadingFlag = 0;
        positionOffset = 0;
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
        this.goods = goods;
    }

    /**
     * The view lookups are field initializers, which Java runs after super(itemView) returns, so
     * itemView is already set when each findViewById runs.
     */
    class RushGoodsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Goods index this holder last showed, rewritten on every bind so that refreshCountdowns
         * reads the bean the holder displays now.
         */
        private int boundPosition;

        RelativeLayout progressBase = (RelativeLayout) itemView.findViewById(R.id.item_relative_every_rush_progress_base);
        RelativeLayout rushOval = (RelativeLayout) itemView.findViewById(R.id.item_relative_every_rush_oval);
        View progressBac1 = itemView.findViewById(R.id.item_every_rush_progress_bac1);
        View progressBac2 = itemView.findViewById(R.id.item_every_rush_progress_bac2);
        View progressBac3 = itemView.findViewById(R.id.item_every_rush_progress_bac3);
        View itemLeftView = itemView.findViewById(R.id.item_view_left);
        View itemMiddleView = itemView.findViewById(R.id.item_view_middle);
        View itemRightView = itemView.findViewById(R.id.item_view_right);
        LinearLayout roundBase = (LinearLayout) itemView.findViewById(R.id.item_linear_round_base);
        ImageView rushingIcon = (ImageView) itemView.findViewById(R.id.item_iv_rushing_icon);
        TextView roundTag = (TextView) itemView.findViewById(R.id.item_tv_round_tag);
        TextView roundIngText = (TextView) itemView.findViewById(R.id.item_tv_round_ing);
        LinearLayout countdownBase = (LinearLayout) itemView.findViewById(R.id.item_linear_countdown_base);
        TextView countRemindText = (TextView) itemView.findViewById(R.id.item_tv_count_remind);
        LinearLayout hourBase = (LinearLayout) itemView.findViewById(R.id.item_linear_countdown_hour);
        TextView hourText = (TextView) itemView.findViewById(R.id.item_countdown_view_tv_hour);
        LinearLayout minuteBase = (LinearLayout) itemView.findViewById(R.id.item_linear_countdown_minute);
        TextView minuteText = (TextView) itemView.findViewById(R.id.item_countdown_view_tv_minute);
        LinearLayout secondBase = (LinearLayout) itemView.findViewById(R.id.item_linear_countdown_second);
        TextView secondText = (TextView) itemView.findViewById(R.id.item_countdown_view_tv_second);
        ImageView goodsPic = (ImageView) itemView.findViewById(R.id.item_img_every_rush_goods_pic);
        ImageView goodsTag1Icon = (ImageView) itemView.findViewById(R.id.item_img_every_rush_goods_tag1);
        TextView goodsName = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_name);
        LinearLayout goodsTag2Base = (LinearLayout) itemView.findViewById(R.id.item_linear_every_rush_goods_tag2);
        ImageView goodsTag2Icon = (ImageView) itemView.findViewById(R.id.item_img_every_rush_goods_tag2);
        TextView goodsTag2Text = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_tag2);
        LinearLayout goodsTag3Base = (LinearLayout) itemView.findViewById(R.id.item_linear_every_rush_goods_tag3);
        TextView goodsTag3Text = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_tag3);
        TextView goodsPrice = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_price);
        LinearLayout soldVolumeBase = (LinearLayout) itemView.findViewById(R.id.item_linear_every_rush_goods_sold_volume);
        TextView soldVolumeText = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_sold_volume);
        LinearLayout statusBase = (LinearLayout) itemView.findViewById(R.id.item_linear_every_rush_goods_status);
        TextView statusText = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_status);
        ImageView statusIngIcon = (ImageView) itemView.findViewById(R.id.item_img_every_rush_goods_status_ing);

        public RushGoodsViewHolder(View itemView) {
            super(itemView);
        }

        private void setBoundPosition(int boundPosition) {
            this.boundPosition = boundPosition;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer; an empty goods list still gives a count of 1, the footer
        // alone.
        return goods.size() + 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RushGoodsViewHolder) {
            RushGoodsViewHolder goodsHolder = (RushGoodsViewHolder) holder;
            // Recorded before registration so that a refresh pass reads the right bean for this
            // holder.
            goodsHolder.setBoundPosition(position - positionOffset);
            // The contains check keeps each holder once however often it is rebound, so the list
            // grows with the number of distinct holders, not with binds.
            if (!holders.contains(holder)) {
                holders.add(goodsHolder);
            }
            final EveryRushGoodsBean bean = goods.get(position - positionOffset);
            // A round tag counts as absent when it is null, empty or the literal text "null"; the
            // same three-way test is used for yijuhua, substract and in refreshCountdowns.
            if (bean.getRushRoundTag() == null || bean.getRushRoundTag().equals("") || bean.getRushRoundTag().equals("null")) {
                goodsHolder.progressBase.setVisibility(View.GONE);
                goodsHolder.rushOval.setVisibility(View.GONE);
            } else {
                goodsHolder.progressBase.setVisibility(View.VISIBLE);
                goodsHolder.rushOval.setVisibility(View.VISIBLE);
            }
            // countTag is overwritten from countTime on every bind. For example, countTime 2 gives
            // 10000003 and the countdown layout, while 1 or 0 gives 10000002 and the running
            // layout, which is why a plain rebind moves a finished countdown to running.
            if (bean.getCountTime() > 1) {
                bean.setCountTag(10000003);
            } else {
                bean.setCountTag(10000002);
            }
            if (bean.getCountTag() == 10000001) {
                goodsHolder.progressBac3.setVisibility(View.GONE);
                goodsHolder.itemRightView.setVisibility(View.VISIBLE);
                goodsHolder.itemMiddleView.setVisibility(View.GONE);
                goodsHolder.countdownBase.setVisibility(View.GONE);
                goodsHolder.rushingIcon.setVisibility(View.GONE);
                goodsHolder.roundTag.setText(bean.getRushRoundTag() + " 场");
                goodsHolder.roundIngText.setVisibility(View.GONE);
                goodsHolder.roundBase.setVisibility(View.VISIBLE);
                goodsHolder.soldVolumeBase.setVisibility(View.VISIBLE);
                goodsHolder.statusBase.setBackgroundResource(R.drawable.shape_radius_every_started);
                goodsHolder.statusText.setText("去购买");
                goodsHolder.statusText.setTextColor(appContext.getResources().getColor(R.color.color_big_title));
                goodsHolder.statusIngIcon.setVisibility(View.GONE);
            } else if (bean.getCountTag() == 10000002) {
                goodsHolder.progressBac3.setVisibility(View.VISIBLE);
                goodsHolder.itemRightView.setVisibility(View.GONE);
                goodsHolder.itemMiddleView.setVisibility(View.GONE);
                goodsHolder.rushingIcon.setVisibility(View.VISIBLE);
                goodsHolder.roundIngText.setVisibility(View.VISIBLE);
                goodsHolder.countdownBase.setVisibility(View.GONE);
                goodsHolder.roundBase.setVisibility(View.VISIBLE);
                goodsHolder.soldVolumeBase.setVisibility(View.VISIBLE);
                goodsHolder.roundTag.setText(bean.getRushRoundTag());
                goodsHolder.statusBase.setBackgroundResource(R.drawable.shape_radius_every_ing);
                goodsHolder.statusText.setText("现在抢");
                goodsHolder.statusText.setTextColor(appContext.getResources().getColor(R.color.color_white));
                goodsHolder.statusIngIcon.setVisibility(View.VISIBLE);
            } else if (bean.getCountTag() == 10000003) {
                goodsHolder.progressBac3.setVisibility(View.GONE);
                goodsHolder.itemRightView.setVisibility(View.GONE);
                goodsHolder.itemMiddleView.setVisibility(View.VISIBLE);
                goodsHolder.roundTag.setText(bean.getRushRoundTag());
                goodsHolder.rushingIcon.setVisibility(View.GONE);
                goodsHolder.roundIngText.setVisibility(View.GONE);
                goodsHolder.soldVolumeBase.setVisibility(View.GONE);
                goodsHolder.countdownBase.setVisibility(View.VISIBLE);
                goodsHolder.countRemindText.setText("距开始还有");
                goodsHolder.statusBase.setBackgroundResource(R.drawable.shape_radius_every_not_start);
                goodsHolder.statusText.setText("即将开始");
                goodsHolder.roundBase.setVisibility(View.VISIBLE);
                goodsHolder.roundTag.setText(bean.getRushRoundTag());
                goodsHolder.statusText.setTextColor(appContext.getResources().getColor(R.color.color_rush_hour_price));
                goodsHolder.statusIngIcon.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(appContext, bean.getPic_url(), goodsHolder.goodsPic);
            // Each branch sets visibility explicitly, so a reused holder does not keep another
            // row's tag icon.
            if (bean.getActivity_type().equals("3")) {
                goodsHolder.goodsTag1Icon.setVisibility(View.VISIBLE);
                Glide.with(appContext).load(R.drawable.icon_ju).into(goodsHolder.goodsTag1Icon);
            } else if (bean.getActivity_type().equals("2")) {
                goodsHolder.goodsTag1Icon.setVisibility(View.VISIBLE);
                Glide.with(appContext).load(R.drawable.icon_qiang).into(goodsHolder.goodsTag1Icon);
            } else {
                goodsHolder.goodsTag1Icon.setVisibility(View.GONE);
            }
            goodsHolder.goodsName.setText(bean.getName());
            if (bean.getYijuhua() == null || bean.getYijuhua().equals("") || bean.getYijuhua().equals("null")) {
                goodsHolder.goodsTag2Base.setVisibility(View.GONE);
            } else {
                // Only types "1", "2" and "3" show the second tag, each with its own icon; any
                // other value hides it even when text is present.
                if (bean.getHd_leixing().equals("1")) {
                    goodsHolder.goodsTag2Base.setVisibility(View.VISIBLE);
                    Glide.with(appContext).load(R.drawable.icon_every_item_time).into(goodsHolder.goodsTag2Icon);
                    goodsHolder.goodsTag2Text.setText(bean.getYijuhua());
                } else if (bean.getHd_leixing().equals("2")) {
                    goodsHolder.goodsTag2Base.setVisibility(View.VISIBLE);
                    Glide.with(appContext).load(R.drawable.icon_every_item_cart).into(goodsHolder.goodsTag2Icon);
                    goodsHolder.goodsTag2Text.setText(bean.getYijuhua());
                } else if (bean.getHd_leixing().equals("3")) {
                    goodsHolder.goodsTag2Base.setVisibility(View.VISIBLE);
                    Glide.with(appContext).load(R.drawable.icon_every_item_gift).into(goodsHolder.goodsTag2Icon);
                    goodsHolder.goodsTag2Text.setText(bean.getYijuhua());
                } else {
                    goodsHolder.goodsTag2Base.setVisibility(View.GONE);
                }
            }
            if (bean.getSubstract() == null || bean.getSubstract().equals("") || bean.getSubstract().equals("null")) {
                goodsHolder.goodsTag3Base.setVisibility(View.GONE);
            } else {
                goodsHolder.goodsTag3Base.setVisibility(View.VISIBLE);
                goodsHolder.goodsTag3Text.setText(bean.getSubstract());
            }
            // The sold-volume text is always written, but whether it shows depends on the state
            // branch above.
            goodsHolder.goodsPrice.setText(NumberFormatter.formatNumber(bean.getSale_price()));
            goodsHolder.soldVolumeText.setText(NumberFormatter.formatNumber(bean.getItem_sold_num()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time instead of captured at bind, so a moved row reports its
                    // current position; it is RecyclerView.NO_POSITION (-1) while an adapter
                    // update is still pending.
                    int clickedPosition = holder.getAdapterPosition();
                    listener.onItemClick(v, clickedPosition);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.updateStatus(10, "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.getAdapterPosition();
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference without copying and redraws every row. The holders list starts
     * again, and rows re-register as they are rebound.
     */
    public void setData(List<EveryRushGoodsBean> data) {
        goods = data;
        holders = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 5 goods: the item count is 6, position 5 gives 1 + 5 == 6 and becomes -2
        // (footer), and position 2 stays type 2.
        loadingFlag = 1;
        if (loadingFlag + position == goods.size() + 1) {
            position = -2;
        } else {
            positionOffset = 0;
        }
        // Goods rows use their position as view type, so each row has its own type and
        // RecyclerView reuses a pooled holder only at that same position.
        return position;
    }

    /**
     * The position passed in is the adapter position, which getItem turns into the bean.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Header and footer inflate with a null root, so the layout_* attributes on their root are
        // dropped and RecyclerView supplies default params. The goods row inflates against parent
        // with attachToRoot false, keeping its params and leaving attachment to RecyclerView.
        if (viewType == -1) {
            View view = View.inflate(parent.getContext(), R.layout.item_head_every_list, null);
            holder = new EveryRushListHeaderVH(view, activity);
        } else if (viewType == -2) {
            View view = View.inflate(parent.getContext(), R.layout.layout_refresh_load_footer, null);
            holder = new FooterViewHolder(view, activity);
        } else {
            // Any view type other than -1 and -2, meaning any goods position, creates a goods row.
            View view = LayoutInflater.from(appContext).inflate(R.layout.item_recycler_half_fare, parent, false);
            holder = new RushGoodsViewHolder(view);
        }
        return holder;
    }

    /**
     * countdown is in seconds. Example: 3725 s becomes 3725000 ms, which gives 1 hour, 2 minutes
     * and 5 seconds. The hour block is hidden when the hour count is 0, but minutes and seconds
     * are always shown.
     */
    private void updateCountdown(long countdown, LinearLayout hour, TextView hourText,
                                 TextView minuteText, TextView secondText){
        countdown = countdown * 1000; //秒转毫秒
        // Hours are not wrapped at 24: 90000 s gives 25 hours. Minutes come from the remainder
        // after whole hours, and seconds from the remainder after whole minutes.
        int hours = (int) (countdown / (60 * 60 * 1000));
        int minutes = (int) (countdown % (60 * 60 * 1000) / (60 * 1000));
        int seconds = (int) (countdown % (60 * 1000) / 1000);
        if (hours == 0) {
            hour.setVisibility(View.GONE);
        } else {
            hour.setVisibility(View.VISIBLE);
        }
        hourText.setText(NumberFormatter.formatTimeUnit(hours));
        minuteText.setText(NumberFormatter.formatTimeUnit(minutes));
        secondText.setText(NumberFormatter.formatTimeUnit(seconds));
    }

    /**
     * Rewrites the countdown digits of every registered holder from its bean's countTime without
     * rebinding. It reads countTime and never changes it, so the digits move only when the beans'
     * countTime changes.
     */
    public void refreshCountdowns() {
        // Any exception ends the whole pass silently.
        try {
            for (int i = 0; i < holders.size(); i++) {
                // If goods has shrunk below a stale boundPosition, get throws and the catch ends
                // the rest of the pass.
                String tag = goods.get(holders.get(i).boundPosition).getRushRoundTag();
                if (tag == null || tag.equals("") || tag.equals("null")) {//快抢轮次为空，不做刷新
                    continue;
                }
                // Also runs for holders in the running layout, where the countdown block is
                // hidden, so those writes do not show.
                updateCountdown(goods.get(holders.get(i).boundPosition).getCountTime(), holders.get(i).hourBase,
                        holders.get(i).hourText, holders.get(i).minuteText, holders.get(i).secondText);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * A countdown reached its start: rebinding redraws every row from its bean's countdown, so a
     * goods whose time is up turns into a running one.
     */
    public void onCountdownFinished() {
        notifyDataSetChanged();
    }

    /**
     * Takes an adapter position; passing the footer position goods.size() throws
     * IndexOutOfBoundsException.
     */
    public EveryRushGoodsBean getItem(int position) {
        return goods.get(position - positionOffset);
    }
}
