/*
 * Feeds a RecyclerView with Transition entries, each shown as an icon-and-title row, and marks one
 * as selected through each Transition's reversed flag. RecyclerView's create and bind calls go to
 * newHolder and fillHolder, and fillHolder copies the reversed flag into the row's selected state.
 * selectTransition clears the flag on every entry, sets it on one and triggers a full redraw. Row
 * taps are passed to a caller-supplied ItemClickListener.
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

import unnamed.Transition;

public class TransitionListAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Transition> transitions;
    private ItemClickListener listener;
    private int selectedPosition;

    public TransitionListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public TransitionListHolder newHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_mode_video, parent, false);
        return new TransitionListHolder(view);
    }

    /**
     * Unlike ThemeListAdapter.setThemes, this notifies at once, so callers need no separate
     * refresh.
     */
    public void setTransitions(List<Transition> transitions){
        this.transitions = transitions;

        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public void fillHolder(final TransitionListHolder holder, final int position){
        Transition transition = getTransition(position);

        // Each bind replaces the click listener, so a recycled row reports the position from its
        // latest bind.
        holder.itemView.setOnClickListener(view -> {
            notifyDataSetChanged();
            if (listener != null){
                listener.onItemClick(view, position);
            }
        });

        // Both getters are used as resource IDs: a drawable for the icon and a string for the
        // title.
        holder.mIvTransition.setImageResource(transition.getIconRes());
        holder.mTvTransition.setText(transition.getTitleRes());

        // In this adapter the reversed flag marks selection: selectTransition sets it and
        // clearSelection clears it.
        if (transition.isReversed()){
            holder.itemView.setSelected(true);
        } else{
            holder.itemView.setSelected(false);
        }
    }

    /**
     * Returns null for a missing list or an out-of-range position, e.g. position 5 in a list of 5.
     */
    public Transition getTransition(int position){
        if (transitions != null && transitions.size() > position){
            return transitions.get(position);
        }
        return null;
    }

    /**
     * Clearing first leaves at most one reversed entry, e.g. selecting 1 after 3 leaves only entry
     * 1 set.
     */
    public void selectTransition(int position){
        clearSelection();
        selectedPosition = position;
        getTransition(position).setReversed(true);
        notifyDataSetChanged();
    }

    public void clearSelection(){
        // getItemCount() is 0 when transitions is null, which keeps the loop from touching a null
        // list.
        if (getItemCount() > 0){
            for (Transition t : transitions){
                t.setReversed(false);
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
        fillHolder((TransitionListHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return (transitions == null) ? 0 : transitions.size();
    }

    class TransitionListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_type)
        ImageView mIvTransition;

        @BindView(R.id.tv_type)
        TextView mTvTransition;

        public TransitionListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener{
        void onItemClick(View view, int position);
    }
}
