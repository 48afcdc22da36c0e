/*
 * Feeds a RecyclerView with a list of TemplateItem themes, one image-and-label row each, and
 * tracks selection through a flag stored on the items themselves. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which hand off to newHolder and fillHolder. fillHolder
 * copies each item's selected flag into the row's selected state. selectTheme clears every flag,
 * sets one and asks for a full redraw, while row clicks go to an ItemClickListener supplied by the
 * caller.
 */
package com.cymevik.withmusic.videoshow.features.photomaker.adapter;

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

import java.util.List;

import unnamed.TemplateItem;

public class ThemeListAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TemplateItem> themes;
    private int selectedPosition = -1;

    private ItemClickListener listener;

    public ThemeListAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * This does not notify the RecyclerView, so the caller must trigger a refresh after swapping
     * the list.
     */
    public void setThemes(List<TemplateItem> themes){
        this.themes = themes;
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public ThemeListHolder newHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_mode_video, parent, false);
        return new ThemeListHolder(view);
    }

    public void fillHolder(final ThemeListHolder holder, final int position){

        TemplateItem theme = getTheme(position);

        // The listener gets the position captured when the row was bound, and the redraw is
        // requested before the listener runs.
        holder.itemView.setOnClickListener(view -> {
            notifyDataSetChanged();
            if (listener!=null){
                listener.onItemClick(view, position);
            }
        });

        // The value of theme.getId() is used directly as a drawable resource ID.
        holder.mIvTheme.setImageResource(theme.getId());
        holder.mTvTheme.setText(theme.getName());

        // Rows are recycled, so the selected state is set both ways rather than only when true.
        if (theme.isSelected()){
            holder.itemView.setSelected(true);
        } else{
            holder.itemView.setSelected(false);
        }
    }

    /**
     * Returns null when no list is set or the position is past the end, e.g. size 3 with position
     * 3.
     */
    public TemplateItem getTheme(int position){
        if (themes!=null && (themes.size() > position)){
            return themes.get(position);
        }
        return null;
    }

    /**
     * clearSelection runs first so that afterwards at most one item carries the flag, e.g.
     * selecting 2 after 0 leaves only item 2 flagged.
     */
    public void selectTheme(int position){
        clearSelection();
        selectedPosition = position;
        getTheme(position).setSelected(true);
        notifyDataSetChanged();
    }

    public void clearSelection(){
        // getItemCount() returns 0 for a null list, so this guard keeps the loop away from a null
        // themes.
        if (getItemCount() > 0){
            for (TemplateItem t : themes){
                t.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillHolder((ThemeListHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return (themes != null) ? themes.size() : 0;
    }

    /**
     * The fields are filled by ThemeListAdapter$ThemeListHolder_ViewBinding through
     * ButterKnife.bind.
     */
    class ThemeListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_type)
        ImageView mIvTheme;

        @BindView(R.id.tv_type)
        TextView mTvTheme;

        public ThemeListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener{
        void onItemClick(View view, int position);
    }
}
