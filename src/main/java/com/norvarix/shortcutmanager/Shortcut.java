/*
 * Holds one launcher shortcut: a label given as a string resource id or as plain text, an icon
 * resource, the activity class, an action and an exclude-from-recents flag, all read through
 * getters only. The shorter constructors default the action to "" and the flag to true.
 */
package com.norvarix.shortcutmanager;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public class Shortcut {
    @StringRes
    private int nameId;
    @DrawableRes
    private int iconId;
    private String action;
    private Class<?> clazz;
    private boolean excludeFromRecent;
    /**
     * Null when built from a resource id.
     */
    private String name;

    public Shortcut(@NonNull @StringRes int nameId, @NonNull int iconId, @NonNull Class<?> clazz) {
        this(nameId, iconId, clazz, "");
    }

    public Shortcut(@NonNull @StringRes int nameId, @NonNull int iconId, @NonNull Class<?> clazz, @NonNull String action) {
        this(nameId, iconId, clazz, action, true);
    }

    public Shortcut(@NonNull @StringRes int nameId, @NonNull int iconId, @NonNull Class<?> clazz, @NonNull String action, @NonNull boolean excludeFromRecent) {
        this.nameId = nameId;
        this.iconId = iconId;
        this.clazz = clazz;
        this.action = action;
        this.excludeFromRecent = excludeFromRecent;
    }

    public Shortcut(@NonNull String name, @NonNull int iconId, @NonNull Class<?> clazz) {
        this(name, iconId, clazz, "");
    }

    public Shortcut(@NonNull String name, @NonNull int iconId, @NonNull Class<?> clazz, @NonNull String action) {
        this(name, iconId, clazz, action, true);
    }

    /**
     * Leaves nameId at 0, which marks the label as plain text.
     */
    public Shortcut(@NonNull String name, @NonNull int iconId, @NonNull Class<?> clazz, @NonNull String action, @NonNull boolean excludeFromRecent) {
        this.name = name;
        this.iconId = iconId;
        this.clazz = clazz;
        this.action = action;
        this.excludeFromRecent = excludeFromRecent;
    }

    public String getAction() {
        return this.action;
    }

    public Class<?> getClazz() {
        return this.clazz;
    }

    public int getIconId() {
        return this.iconId;
    }

    /**
     * Never returns null; gives "" when the shortcut was built from a resource id.
     */
    public String getName() {
        return this.name != null ? this.name : "";
    }

    @StringRes
    public int getNameId() {
        return this.nameId;
    }

    public boolean isExcludeFromRecent() {
        return this.excludeFromRecent;
    }
}
