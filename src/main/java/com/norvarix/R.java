package com.norvarix;

public final class R {
    public static final class string {
        public static final int appupdater_lib_version=2131623983;
        public static final int dialog_material_theme_body_has_updates=2131624018;
        public static final int dialog_material_theme_button_no_updates=2131624019;
        public static final int dialog_material_theme_negative_btn_text=2131624020;
        public static final int dialog_material_theme_positive_btn_text=2131624021;
        public static final int dialog_material_theme_title=2131624022;
        public static final int dialog_material_theme_title_no_updates=2131624023;
        public static final int dialog_no_updates=2131624024;
        public static final int dialog_simple_theme_about_current_version=2131624029;
        public static final int dialog_simple_theme_about_newest_version=2131624030;
        public static final int dialog_simple_theme_button_update=2131624031;
        public static final int notification_description=2131624109;
        public static final int notification_ticker=2131624110;
        public static final int notification_title=2131624111;
    }
    public static final class id {
        public static final int btn_negative=2131230784;
        public static final int btn_positive=2131230786;
        public static final int button_close=2131230789;
        public static final int button_update=2131230792;
        public static final int buttons_container=2131230793;
        public static final int buttons_panel=2131230794;
        public static final int c_header=2131230795;
        public static final int dialog_body=2131230848;
        public static final int dialog_title=2131230849;
        public static final int header_container=2131230898;
        public static final int iv_appicon=2131230929;
        public static final int sep=2131231124;
        public static final int tv_aboutupdate=2131231188;
        public static final int tv_appname=2131231191;
        public static final int tv_updatedesc=2131231252;
        public static final int tv_updateversion=2131231253;
        public static final int update_container=2131231260;
    }
    public static final class drawable {
        public static final int ic_close_btn=2131165366;
        public static final int ic_def_update_large_icon=2131165367;
        public static final int ic_def_update_small_icon=2131165368;
    }
    public static final class layout {
        public static final int dialog_material_theme=2131361854;
        public static final int dialog_simple_theme=2131361855;
    }
}
