/*
 * Feeds a RecyclerView with one row per video filter, showing an icon and a localized name, and
 * highlights the chosen row. The static filters array and the private filterIcons array are read
 * by the same position. The adapter starts with the filter it was given as the selection. Clicking
 * a row moves the highlight, rebinds every row and, when the filter really changes, passes the new
 * filter to the registered listener.
 */
package com.cymevik.withmusic.videoshow.features.recordvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevik.withmusic.videoshow.R;

import java.util.Arrays;

import unnamed.NormalFilter;
import unnamed.ResourceFilter;
import unnamed.VideoFilter;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterAdapterHolder> {
    /**
     * The order defines row positions. Index 0 is the unfiltered choice, and every entry must line
     * up with filterIcons.
     */
    public static final VideoFilter[] filters = new VideoFilter[]{
        NormalFilter.INSTANCE,
        new ResourceFilter(R.raw.copper_gleam, R.string.record_filter_copper),
        new ResourceFilter(R.raw.cinnamon, R.string.record_filter_cinnamon),
        new ResourceFilter(R.raw.canela, R.string.record_filter_canela),
        new ResourceFilter(R.raw.christmas, R.string.record_filter_christmas),
        new ResourceFilter(R.raw.cold_day, R.string.record_filter_coldday),
        new ResourceFilter(R.raw.old_red, R.string.record_filter_oldday),
        new ResourceFilter(R.raw.verde_azulado, R.string.record_filter_verde),
        new ResourceFilter(R.raw.winter, R.string.record_filter_winter),
        new ResourceFilter(R.raw.sweet_day, R.string.record_filter_sweet),
        new ResourceFilter(R.raw.wine, R.string.record_filter_wine)
    };

    /**
     * Parallel to filters by index. It must be at least as long, because getItemCount uses
     * filters.length and bindHolder indexes this array with the same position.
     */
    private final int[] filterIcons = {
            R.drawable.record_ic_btnfilter_normal,
            R.drawable.record_ic_filter_copper,
            R.drawable.record_ic_filter_cinnamon,
            R.drawable.record_ic_filter_canela,
            R.drawable.record_ic_filter_christmas,
            R.drawable.record_ic_filter_coldday,
            R.drawable.record_ic_filter_oldday,
            R.drawable.record_ic_filter_verde,
            R.drawable.record_ic_filter_winter,
            R.drawable.record_ic_filter_sweet,
            R.drawable.record_ic_filter_wine
    };

    private OnFilterSelectedListener listener;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts at the row of the filter given at creation, so that row is highlighted until another
     * row is clicked.
     */
    private int selectedPosition;
    private VideoFilter currentFilter;

    public FilterAdapter(Context context,VideoFilter selectedFilter) {
        this.context = context;
        currentFilter = selectedFilter;
        // indexOf compares with equals. A filter not in the array gives -1, so no row is
        // highlighted until the user clicks one.
        selectedPosition = Arrays.asList(filters).indexOf(selectedFilter);
        this.inflater = LayoutInflater.from(context);
    }

    public void setFilterListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public FilterAdapterHolder createHolder(ViewGroup parent, int viewType) {
        return new FilterAdapterHolder(inflater.inflate(R.layout.item_filter, parent, false));
    }

    public void bindHolder(FilterAdapterHolder holder, final int position) {
        final VideoFilter effect = filters[position];

        holder.ivFilterThumb.setImageResource(filterIcons[position]);
        holder.tvFilterName.setText(effect.getName(context));
        // The selected state on the label is what marks the chosen row; the row's own drawables
        // are expected to react to it.
        holder.tvFilterName.setSelected(position == selectedPosition);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight always moves, even on a repeat click. The listener fires only when
                // the filter object differs from the current one and a listener is set, so
                // clicking the active row again does not re-apply it.
                selectedPosition = position;
                VideoFilter newFilter = filters[position];
                if (currentFilter != newFilter && listener != null) {
                    currentFilter = newFilter;
                    listener.onFilterSelected(newFilter);
                }
                // Rebinds all rows so the previously highlighted row loses its selected state, not
                // just the clicked one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    @Override
    public FilterAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FilterAdapterHolder holder, int position) {
        bindHolder(holder, position);
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(VideoFilter filter);
    }

    public class FilterAdapterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_filter_name)
        TextView tvFilterName;
        @BindView(R.id.iv_filter_thumb)
        ImageView ivFilterThumb;

        public FilterAdapterHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; bindHolder relies on both being non-null.
            ButterKnife.bind(this, itemView);
        }
    }
}
