package cn.galdatix;

public final class R {
    public static final class anim {
        public static final int progressanim=0x7f040009;
    }
    public static final class attr {
        public static final int animatorDuration=0x7f010004;
        public static final int color_background=0x7f010008;
        public static final int color_border=0x7f010007;
        public static final int fruitDrawable=0x7f010005;
        public static final int fruitHeight=0x7f010002;
        public static final int fruitWidth=0x7f010003;
        public static final int maxHeight=0x7f010001;
        public static final int ratio=0x7f010009;
        public static final int sapcing=0x7f01000a;
        public static final int shadowColor=0x7f010000;
        public static final int showLines=0x7f01000b;
        public static final int size=0x7f010006;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int banner_default=0x7f020010;
        public static final int bctp=0x7f02001e;
        public static final int fanhuijian=0x7f020083;
        public static final int fd_more=0x7f020086;
        public static final int fuzhi=0x7f020097;
        public static final int ivprogrebar=0x7f0200d5;
        public static final int load_failed=0x7f020113;
        public static final int load_succeed=0x7f020114;
        public static final int loading=0x7f020115;
        public static final int pull_icon_big=0x7f0201d5;
        public static final int pullup_icon_big=0x7f0201d6;
        public static final int refresh_failed=0x7f0201e6;
        public static final int refresh_succeed=0x7f0201e7;
        public static final int refreshing=0x7f0201e8;
        public static final int reverse_anim=0x7f0201f0;
        public static final int rotating=0x7f0201f2;
        public static final int shouqi=0x7f02021a;
        public static final int title_back=0x7f02022e;
    }
    public static final class id {
        public static final int action_settings=0x7f0b03bc;
        public static final int btn_back=0x7f0b0010;
        public static final int btn_content=0x7f0b0237;
        public static final int btn_image=0x7f0b0236;
        public static final int contentText=0x7f0b024d;
        public static final int dialogView=0x7f0b0372;
        public static final int exp=0x7f0b0233;
        public static final int head_view=0x7f0b0376;
        public static final int hint=0x7f0b0089;
        public static final int image=0x7f0b03b2;
        public static final int iv_progress=0x7f0b0373;
        public static final int layout_nine_grid=0x7f0b0235;
        public static final int loading_icon=0x7f0b037d;
        public static final int loadmore_view=0x7f0b037b;
        public static final int loadstate_iv=0x7f0b037f;
        public static final int loadstate_tv=0x7f0b037e;
        public static final int lv_bbs=0x7f0b0168;
        public static final int pull_icon=0x7f0b0377;
        public static final int pullup_icon=0x7f0b037c;
        public static final int refresh_view=0x7f0b00d4;
        public static final int refreshing_icon=0x7f0b0378;
        public static final int save=0x7f0b008a;
        public static final int state_iv=0x7f0b037a;
        public static final int state_tv=0x7f0b0379;
        public static final int textPlus=0x7f0b024e;
        public static final int top=0x7f0b0019;
        public static final int tv_artiCount=0x7f0b0232;
        public static final int tv_content=0x7f0b0234;
        public static final int tv_month=0x7f0b022f;
        public static final int tv_progress=0x7f0b0374;
        public static final int tv_time=0x7f0b0230;
        public static final int tv_times=0x7f0b0231;
        public static final int tv_title=0x7f0b014a;
        public static final int view=0x7f0b0169;
        public static final int viewPager=0x7f0b0088;
    }
    public static final class layout {
        public static final int activity_image_browse=0x7f03000e;
        public static final int activity_recycler_view_example=0x7f030023;
        public static final int activity_recycler_view_example1=0x7f030024;
        public static final int item_bbs_nine_grid=0x7f03004b;
        public static final int layout_magic_text=0x7f030051;
        public static final int progressdialog=0x7f03009a;
        public static final int refresh_head=0x7f03009c;
        public static final int refresh_more=0x7f03009d;
        public static final int vp_item_image=0x7f0300aa;
    }
    public static final class menu {
        public static final int main=0x7f0c0001;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
        public static final int load_fail=0x7f07000c;
        public static final int load_succeed=0x7f07000b;
        public static final int loading=0x7f070003;
        public static final int pull_to_refresh=0x7f070004;
        public static final int pullup_to_load=0x7f070009;
        public static final int refresh_fail=0x7f070008;
        public static final int refresh_succeed=0x7f070007;
        public static final int refreshing=0x7f070006;
        public static final int release_to_load=0x7f07000a;
        public static final int release_to_refresh=0x7f070005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int progressStyle=0x7f080002;
    }
    public static final class styleable {
        public static final int[] CheckBox_Sample={
            0x7f010006, 0x7f010007, 0x7f010008
        };
        public static final int CheckBox_Sample_size=0;
        public static final int CheckBox_Sample_color_border=1;
        public static final int CheckBox_Sample_color_background=2;
        public static final int[] ExpandTextView={
            0x7f01000b
        };
        public static final int ExpandTextView_showLines=0;
        public static final int[] FruitLoadView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int FruitLoadView_shadowColor=0;
        public static final int FruitLoadView_maxHeight=1;
        public static final int FruitLoadView_fruitHeight=2;
        public static final int FruitLoadView_fruitWidth=3;
        public static final int FruitLoadView_animatorDuration=4;
        public static final int FruitLoadView_fruitDrawable=5;
        public static final int[] NineGridLayout={
            0x7f01000a
        };
        public static final int NineGridLayout_sapcing=0;
        public static final int[] RatioImageView={
            0x7f010009
        };
        public static final int RatioImageView_ratio=0;
    }
}
