/*
 * Shows one RecyclerView row per Shortcut with its icon, label and an add button; tapping add asks
 * ShortcutUtil to create that shortcut and shows a toast. setShortcuts keeps the caller's list
 * itself, and addShortcuts and clearShortcuts change it without any notify call, so the view
 * refreshes only when the caller notifies the adapter.
 */
package com.norvarix.shortcutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class ShortcutManagerAdapter extends RecyclerView.Adapter<ShortcutManagerAdapter.ShortcutViewHolder> {
    private Context context;
    /**
     * Replaced by the constructor through setShortcuts.
     */
    private List<Shortcut> shortcuts = new ArrayList(1);

    public static class ShortcutViewHolder extends RecyclerView.ViewHolder {
        private ImageView addButton;
        private ImageView icon;
        private TextView name;

        public ShortcutViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_icon);
            this.name = view.findViewById(R.id.tv_name);
            this.addButton = view.findViewById(R.id.iv_add);
        }
    }

    public ShortcutManagerAdapter(Context context) {
        this(context, new ArrayList());
    }

    public ShortcutManagerAdapter(Context context, List<Shortcut> shortcuts) {
        this.context = context;
        setShortcuts(shortcuts);
    }

    /**
     * Empty hook; subclasses can change each inflated row before the holder looks up its views.
     */
    protected void customViews(View convertView) {
    }

    public void addShortcuts(List<Shortcut> addShortcuts) {
        this.shortcuts.addAll(addShortcuts);
    }

    public void clearShortcuts() {
        this.shortcuts.clear();
    }

    @Override
    public int getItemCount() {
        return this.shortcuts.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Shortcut> getShortcuts() {
        return this.shortcuts;
    }

    @Override
    public void onBindViewHolder(ShortcutViewHolder shortcutViewHolder, final int position) {
        try {
            final Shortcut shortcut = this.shortcuts.get(position);
            // A non-zero nameId wins; otherwise the plain name is used, which is "" if none was
            // given.
            final String name = shortcut.getNameId() != 0 ? this.context.getString(shortcut.getNameId()) : shortcut.getName();
            shortcutViewHolder.icon.setImageResource(shortcut.getIconId());
            shortcutViewHolder.name.setText(name);
            shortcutViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The id is the label plus the bound position, so "Camera" at position 2
                        // gives "Camera2", and equal labels at different positions get different
                        // ids.
                        ShortcutUtil.createShortcut(ShortcutManagerAdapter.this.context, name, shortcut.getClazz(), shortcut.getAction(), shortcut.getIconId(), name + position);
                        // createShortcut catches and logs its own failures, so the toast appears
                        // even when creation failed.
                        Toast.makeText(ShortcutManagerAdapter.this.context, "Shortcut " + name + " added", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            // A failed bind is logged and leaves the row's views as they were.
            Logger.logException(e);
        }
    }

    @Override
    public ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shortcut_manager_item, parent, false);
        customViews(convertView);
        return new ShortcutViewHolder(convertView);
    }

    public void setShortcuts(List<Shortcut> shortcuts) {
        this.shortcuts = shortcuts;
    }
}
