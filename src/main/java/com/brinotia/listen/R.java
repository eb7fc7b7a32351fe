package com.brinotia.listen;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int bottom_bar=0x7f020000;
        public static final int btn_app_back=0x7f020001;
        public static final int btn_app_back_normal=0x7f020002;
        public static final int btn_app_back_pressed=0x7f020003;
        public static final int btn_collect_select=0x7f020004;
        public static final int btn_collect_unselect=0x7f020005;
        public static final int btn_local_download_start=0x7f020006;
        public static final int btn_local_download_stop=0x7f020007;
        public static final int btn_more_nomal=0x7f020008;
        public static final int btn_more_select=0x7f020009;
        public static final int btn_play_list=0x7f02000a;
        public static final int btn_start=0x7f02000b;
        public static final int btn_stop=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int icon_option=0x7f02000e;
        public static final int icon_option_normal=0x7f02000f;
        public static final int icon_option_pressed=0x7f020010;
        public static final int media_player_start_normal=0x7f020011;
        public static final int media_player_start_pressed=0x7f020012;
        public static final int pointer=0x7f020013;
        public static final int rb_background=0x7f020014;
        public static final int rb_normal=0x7f020015;
        public static final int rb_selected=0x7f020016;
        public static final int title_bar=0x7f020017;
    }
    public static final class id {
        public static final int btn_current_play=0x7f07000a;
        public static final int btn_favorite=0x7f07000f;
        public static final int btn_play=0x7f070009;
        public static final int category_image=0x7f07000b;
        public static final int category_name=0x7f07000c;
        public static final int lesson_image=0x7f07000d;
        public static final int lesson_name=0x7f07000e;
        public static final int iv_current_play=0x7f070008;
        public static final int titleTextView=0x7f070000;
        public static final int ll_ad=0x7f070001;
        public static final int lv_category=0x7f070002;
        public static final int lv_lesson=0x7f070003;
        public static final int ll_option=0x7f070004;
        public static final int rb_type_category=0x7f070005;
        public static final int rb_type_favorite=0x7f070006;
        public static final int rb_type_local=0x7f070007;
    }
    public static final class layout {
        public static final int activity_category_list=0x7f030000;
        public static final int activity_lesson_list=0x7f030001;
        public static final int activity_play_list=0x7f030002;
        public static final int activity_player=0x7f030003;
        public static final int activity_splash=0x7f030004;
        public static final int foot_player=0x7f030005;
        public static final int header=0x7f030006;
        public static final int item_category_layout=0x7f030007;
        public static final int item_lesson_layout=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int favorite=0x7f060003;
        public static final int history=0x7f060002;
        public static final int playlist=0x7f060004;
        public static final int setting=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
