package com.norvarix.shortcutmanager;

public final class R {

    public static final class drawable {
        public static final int ic_shortcut_manager_item_add = 2131165373;
    }

    public static final class id {
        public static final int iv_add;
        public static final int iv_icon;
        public static final int tv_name;

        static {
            iv_add = 2131230927;
            iv_icon = 2131230945;
            tv_name = 2131231216;
        }
    }

    public static final class layout {
        public static final int layout_shortcut_manager_item;

        static {
            layout_shortcut_manager_item = 2131361897;
        }
    }

    public static final class string {
        public static final int app_name = 2131623981;
    }
}
