package com.rennezo.shoppingguide.adapter.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dataoke.shoppingguide.app533635.R;

/**
 * The last row of a list: loading the next page, no more goods, or hidden.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NO_MORE = 2;
    /**
     * Any other status hides the footer's content.
     */
    public static final int STATUS_HIDDEN = 5;

    private final Activity activity;
    private final ProgressBar progressBar;
    private final TextView statusText;

    public FooterViewHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_load_footer);
        statusText = (TextView) itemView.findViewById(R.id.tv_load_footer);
    }

    /**
     * Shows the state; a non-empty text replaces the state's own text.
     */
    public void updateStatus(int status, String text) {
        // Only the two known states go on below with a string resource.
        int textId;
        if (status == STATUS_LOADING) {
            textId = R.string.footer_loading;
        } else if (status == STATUS_NO_MORE) {
            textId = R.string.footer_no_more;
        } else {
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            return;
        }
        // The progress bar shows only while loading. The "no more" state shows just the text.
        progressBar.setVisibility(status == STATUS_LOADING ? View.VISIBLE : View.GONE);
        statusText.setVisibility(View.VISIBLE);
        // A null or empty text falls back to the state's own string resource.
        statusText.setText(text == null || text.isEmpty() ? activity.getString(textId) : text);
    }
}
