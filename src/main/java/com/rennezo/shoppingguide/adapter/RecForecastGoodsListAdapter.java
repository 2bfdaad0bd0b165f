/*
 * Shows forecast goods in a RecyclerView, two per grid row, followed by a footer and, when the
 * item count is odd, one filler cell. getItemCount and getItemViewType share the layout rule:
 * positions below goodsList.size() are grid items of type 0, position size is the footer of type
 * -1, and for odd counts position size + 1 is the filler, built as a FixFooterViewHolder.
 * onAttachedToRecyclerView makes the footer span both grid columns, appendGoods keeps the filler
 * in step item by item, and setFooterStatus rebinds the footer at index size. The no-argument
 * constructor leaves goodsList null, so setGoodsList must be called before the adapter is used.
 */
package com.rennezo.shoppingguide.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.adapter.holder.FixFooterViewHolder;
import com.rennezo.shoppingguide.adapter.holder.FooterViewHolder;
import com.rennezo.shoppingguide.adapter.holder.ForecastGoodsListGridVH;
import com.rennezo.shoppingguide.adapter.holder.ForecastGoodsListLinearVH;
import com.rennezo.shoppingguide.model.GoodsNormalBean;

import java.util.List;

/**
 * 预告商品列表
 */
public class RecForecastGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static int footerViewType = 50001;

    private Context context;
    private Activity activity;
    private List<GoodsNormalBean> goodsList;

    /**
     * Only set to 0 here, so for goods rows the adapter position equals the list index.
     */
    private int dataOffset = 0;

    /**
     * Passed unchanged to the footer holder's updateStatus on bind; setFooterStatus replaces it.
     */
    private int footerStatus = 5;
    /**
     * Written by getItemViewType as the number of trailing non-item rows: 1 for an even count, 2
     * for an odd one.
     */
    private int footerSlots = 0;

    private ForecastItemClickListener listener;

    public RecForecastGoodsListAdapter() {
    }

    public RecForecastGoodsListAdapter(Activity activity, List<GoodsNormalBean> goodsBeanList) {
        this.activity = activity;
        context = activity.getApplicationContext();
        goodsList = goodsBeanList;
    }


    @Override
    public int getItemCount() {
        // Example: 4 goods give 5 rows (4 items, footer); 3 goods also give 5 rows (3 items,
        // footer, filler); an empty list gives a single footer row.
        return goodsList.size() % 2 == 0 ? goodsList.size() + 1 : goodsList.size() + 2;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof ForecastGoodsListGridVH) {

            final GoodsNormalBean bean = goodsList.get(position - dataOffset);

            ((ForecastGoodsListGridVH) holder).setEditMode(false);
            ((ForecastGoodsListGridVH) holder).bind(bean);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so it follows the row's current position; a listener must
                    // be set before any tap.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(v, position);
                }
            });

        } else if (holder instanceof ForecastGoodsListLinearVH) {

            GoodsNormalBean bean = goodsList.get(position - dataOffset);

            ((ForecastGoodsListLinearVH) holder).setEditMode(false);
            ((ForecastGoodsListLinearVH) holder).bind(bean);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(v, position);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).updateStatus(footerStatus, "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the footer spans the whole row
                    if ((goodsList.size() % 2 == 0 ? 1 : 2) + position == getItemCount()) {
                        // Example: with 3 goods the count is 5, so only position 3 satisfies 2 + 3
                        // == 5 and takes both columns, while the filler at 4 takes one.
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }


    public void setOnItemClickListener(ForecastItemClickListener l) {
        listener = l;
    }

    public void appendGoods(List<GoodsNormalBean> beans) {
        for (GoodsNormalBean bean : beans) {
            int posStart = goodsList.size();
            goodsList.add(bean);
            // The item lands at its list index; the filler cell after the footer comes with an
            // odd count and goes with an even one.
            notifyItemInserted(posStart);
            // Example: 4 goods (5 rows) plus one gives item 4, footer 5 and a new filler at 6, so
            // 7 rows; 5 goods (item rows 0–4, footer 5, filler 6) plus one shifts the footer to 6
            // and the filler to 7, which is removed, leaving 7 rows.
            if (goodsList.size() % 2 == 1) {
                notifyItemInserted(posStart + 2);
            } else {
                notifyItemRemoved(posStart + 2);
            }
        }
    }

    public int getFooterStatus() {
        return footerStatus;
    }

    public void setFooterStatus(int footerStatus) {
        this.footerStatus = footerStatus;
        // The footer sits at index goodsList.size() for both even and odd counts, so only that row
        // is rebound.
        notifyItemChanged(goodsList.size());
    }

    @Override
    public int getItemViewType(int position) {

        // an odd item count gets one extra filler slot before the end
        if (goodsList.size() % 2 == 0) {
            footerSlots = 1;
            // For an even count this holds exactly when position == size; the odd-count test below
            // picks the same position.
            if ((footerSlots + position) == getItemCount()) {
                position = -1;
            } else if (position <= goodsList.size()) {
                dataOffset = 0;
                position = 0;
            }
        } else {
            footerSlots = 2;
            if ((footerSlots + position) == getItemCount()) {
                position = -1;
            } else if (position <= goodsList.size()) {
                dataOffset = 0;
                position = 0;
            }
        }
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == -1) {
            View view = View.inflate(parent.getContext(), R.layout.layout_refresh_load_footer, null);
            holder = new FooterViewHolder(view, activity);
        } else if (viewType == 0) {
            View view = View.inflate(parent.getContext(), R.layout.item_recycler_forecast_goods_list_grid, null);
            holder = new ForecastGoodsListGridVH(view, context);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.layout_refresh_load_footer, null);
            holder = new FixFooterViewHolder(view, activity);
        }

        return holder;
    }


    public void setGoodsList(List<GoodsNormalBean> beans) {
        goodsList = beans;
        notifyDataSetChanged();
    }

    public GoodsNormalBean getItem(int position) {
        return goodsList.get(position - dataOffset);
    }


    public interface ForecastItemClickListener {
        public void onItemClick(View v, int pos);
    }


}
