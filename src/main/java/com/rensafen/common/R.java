package com.rensafen.common;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040004;
        public static final int fade_out=0x7f040005;
    }
    public static final class attr {
        public static final int absListViewStyle=0x7f010028;
        public static final int border_color=0x7f01002f;
        public static final int border_width=0x7f01002e;
        public static final int column_count=0x7f01000b;
        public static final int column_count_landscape=0x7f01000d;
        public static final int column_count_portrait=0x7f01000c;
        public static final int drawSelectorOnTop1=0x7f010013;
        public static final int grid_paddingBottom=0x7f010012;
        public static final int grid_paddingLeft=0x7f01000f;
        public static final int grid_paddingRight=0x7f010010;
        public static final int grid_paddingTop=0x7f010011;
        public static final int item_margin=0x7f01000e;
        public static final int listViewStyle=0x7f010029;
        public static final int numColumns=0x7f010014;
        public static final int plaColumnNumber=0x7f01002a;
        public static final int plaColumnPaddingLeft=0x7f01002c;
        public static final int plaColumnPaddingRight=0x7f01002d;
        public static final int plaLandscapeColumnNumber=0x7f01002b;
        public static final int pstsDividerColor=0x7f010002;
        public static final int pstsDividerPadding=0x7f010005;
        public static final int pstsIndicatorColor=0x7f010000;
        public static final int pstsIndicatorHeight=0x7f010003;
        public static final int pstsScrollOffset=0x7f010007;
        public static final int pstsShouldExpand=0x7f010009;
        public static final int pstsTabBackground=0x7f010008;
        public static final int pstsTabPaddingLeftRight=0x7f010006;
        public static final int pstsTextAllCaps=0x7f01000a;
        public static final int pstsUnderlineColor=0x7f010001;
        public static final int pstsUnderlineHeight=0x7f010004;
        public static final int ptrAdapterViewBackground=0x7f010025;
        public static final int ptrAnimationStyle=0x7f010024;
        public static final int ptrDrawable=0x7f01001e;
        public static final int ptrDrawableBottom=0x7f010027;
        public static final int ptrDrawableEnd=0x7f010020;
        public static final int ptrDrawableStart=0x7f01001f;
        public static final int ptrDrawableTop=0x7f010026;
        public static final int ptrHeaderBackground=0x7f010019;
        public static final int ptrHeaderSubTextColor=0x7f01001b;
        public static final int ptrHeaderTextAppearance=0x7f010022;
        public static final int ptrHeaderTextColor=0x7f01001a;
        public static final int ptrListViewExtrasEnabled=0x7f010016;
        public static final int ptrMode=0x7f01001c;
        public static final int ptrOverScroll=0x7f010021;
        public static final int ptrRefreshableViewBackground=0x7f010018;
        public static final int ptrRotateDrawableWhilePulling=0x7f010017;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010015;
        public static final int ptrShowIndicator=0x7f01001d;
        public static final int ptrSubHeaderTextAppearance=0x7f010023;
    }
    public static final class color {
        public static final int black=0x7f070013;
        public static final int blue=0x7f070014;
        public static final int fragment_bg=0x7f070018;
        public static final int gray=0x7f070015;
        public static final int my_lightgray=0x7f07001b;
        public static final int my_lightgray1=0x7f07001c;
        public static final int my_lightgray2=0x7f07001d;
        public static final int my_lightgray3=0x7f07001e;
        public static final int my_lightgray4=0x7f07001f;
        public static final int my_lightgray6=0x7f070020;
        public static final int red=0x7f070017;
        public static final int tab_red1=0x7f070019;
        public static final int tab_red2=0x7f07001a;
        public static final int transparent0=0x7f070009;
        public static final int transparent1=0x7f07000a;
        public static final int transparent2=0x7f07000b;
        public static final int transparent4=0x7f07000c;
        public static final int transparent5=0x7f07000d;
        public static final int transparent6=0x7f07000e;
        public static final int transparent8=0x7f07000f;
        public static final int transparent9=0x7f070010;
        public static final int white=0x7f070011;
        public static final int white2=0x7f070012;
        public static final int yellow=0x7f070016;
    }
    public static final class dimen {
        public static final int dp_size10=0x7f080009;
        public static final int dp_size15=0x7f08000a;
        public static final int dp_size20=0x7f08000b;
        public static final int dp_size45=0x7f08000c;
        public static final int font_size10=0x7f08000e;
        public static final int font_size11=0x7f08000f;
        public static final int font_size12=0x7f080010;
        public static final int font_size13=0x7f080011;
        public static final int font_size14=0x7f080012;
        public static final int font_size15=0x7f080013;
        public static final int font_size16=0x7f080014;
        public static final int font_size18=0x7f080015;
        public static final int font_size20=0x7f080016;
        public static final int font_size22=0x7f080017;
        public static final int font_size32=0x7f080018;
        public static final int font_size8=0x7f08000d;
    }
    public static final class drawable {
        public static final int goods_refresh=0x7f020028;
        public static final int ic_launcher=0x7f02003a;
        public static final int img_bg=0x7f02003d;
        public static final int load_progress1=0x7f020043;
        public static final int load_progress2=0x7f020044;
        public static final int load_progressbar_circle=0x7f020045;
        public static final int loading_progress_bar=0x7f020046;
        public static final int progress_loading=0x7f02007d;
        public static final int progressbar=0x7f02007e;
        public static final int progressbar_sec=0x7f020080;
        public static final int progressbar_web=0x7f020081;
        public static final int selector_addsub_lightgray3=0x7f020093;
        public static final int selector_color_lightgray3=0x7f020095;
        public static final int selector_color_lightred=0x7f020096;
        public static final int selector_color_tabred=0x7f02009a;
        public static final int selector_color_white=0x7f0200a4;
        public static final int selector_shape_edittext_lightgray3=0x7f0200ba;
        public static final int selector_tab_bg=0x7f0200bb;
        public static final int shape_dialog_round=0x7f0200c0;
        public static final int shape_dotted_line=0x7f0200c1;
        public static final int shape_edittext_lightgray3_normal=0x7f0200c2;
        public static final int shape_lightgray2_entity_round=0x7f0200c8;
        public static final int shape_lightgray3_round=0x7f0200c9;
        public static final int shape_lightgray3_round2=0x7f0200ca;
        public static final int shape_lightgray_round_entity=0x7f0200cb;
        public static final int shape_lightred_round=0x7f0200cc;
        public static final int shape_lightred_round2=0x7f0200cd;
        public static final int shape_tabred1_entity=0x7f0200d4;
        public static final int shape_tabred2_entity=0x7f0200d8;
        public static final int shape_toast_round=0x7f0200e2;
        public static final int shape_white_circle=0x7f0200e6;
        public static final int tao=0x7f0200fd;
        public static final int tian=0x7f0200fe;
    }
    public static final class id {
        public static final int arrow=0x7f0a0307;
        public static final int both=0x7f0a0003;
        public static final int bt_addsub_add=0x7f0a02fc;
        public static final int bt_addsub_sub=0x7f0a02fa;
        public static final int disabled=0x7f0a0000;
        public static final int et_addsub_num=0x7f0a02fb;
        public static final int flip=0x7f0a0008;
        public static final int head_content=0x7f0a0306;
        public static final int hint_text=0x7f0a0308;
        public static final int loadingImageView=0x7f0a01a4;
        public static final int manualOnly=0x7f0a0004;
        public static final int progerssbar=0x7f0a0309;
        public static final int pullDownFromTop=0x7f0a0005;
        public static final int pullFromEnd=0x7f0a0002;
        public static final int pullFromStart=0x7f0a0001;
        public static final int pullUpFromBottom=0x7f0a0006;
        public static final int rotate=0x7f0a0007;
        public static final int tv_announced_hour_decade=0x7f0a02fe;
        public static final int tv_announced_hour_unit=0x7f0a02ff;
        public static final int tv_announced_min_decade=0x7f0a0301;
        public static final int tv_announced_min_unit=0x7f0a0302;
        public static final int tv_announced_sec_decade=0x7f0a0304;
        public static final int tv_announced_sec_unit=0x7f0a0305;
        public static final int tv_header_text=0x7f0a030c;
        public static final int tv_my_announced_one=0x7f0a0300;
        public static final int tv_my_announced_promt=0x7f0a02fd;
        public static final int tv_my_announced_two=0x7f0a0303;
        public static final int tv_my_cdt_one=0x7f0a0311;
        public static final int tv_my_cdt_promt=0x7f0a030e;
        public static final int tv_my_cdt_two=0x7f0a0314;
        public static final int tv_my_hour_decade=0x7f0a030f;
        public static final int tv_my_hour_unit=0x7f0a0310;
        public static final int tv_my_min_decade=0x7f0a0312;
        public static final int tv_my_min_unit=0x7f0a0313;
        public static final int tv_my_sec_decade=0x7f0a0315;
        public static final int tv_my_sec_unit=0x7f0a0316;
        public static final int tv_my_toast=0x7f0a031a;
        public static final int xlistview_header_arrow=0x7f0a030b;
        public static final int xlistview_header_content=0x7f0a030a;
        public static final int xlistview_header_progressbar=0x7f0a030d;
    }
    public static final class layout {
        public static final int dialog_load_progress=0x7f03002e;
        public static final int my_add_and_sub=0x7f030059;
        public static final int my_announced_timer=0x7f03005a;
        public static final int my_listview_footer=0x7f03005b;
        public static final int my_listview_header=0x7f03005c;
        public static final int my_prize_timer=0x7f03005d;
        public static final int my_toast=0x7f03005f;
    }
    public static final class string {
        public static final int add=0x7f090018;
        public static final int app_name=0x7f090014;
        public static final int colon=0x7f090017;
        public static final int drop_down=0x7f09001c;
        public static final int loading=0x7f090015;
        public static final int my_announced_promt=0x7f09001d;
        public static final int my_cbt_promt=0x7f09001e;
        public static final int release_refresh=0x7f09001b;
        public static final int see_more=0x7f09001a;
        public static final int sub=0x7f090019;
        public static final int zero=0x7f090016;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060007;
        public static final int AppTheme=0x7f060000;
        public static final int CustomProgressDialog=0x7f060030;
        public static final int MyDialog=0x7f06000a;
        public static final int My_ProgressBar_Loading=0x7f06002b;
        public static final int ProgressBarHorizontal_color=0x7f06002d;
        public static final int Theme_Dialog_NoTitle=0x7f060009;
        public static final int Theme_Window_NoTitle_My=0x7f060008;
        public static final int WebProgressBarHorizontal=0x7f06002e;
        public static final int my_black_font12=0x7f060014;
        public static final int my_black_font13=0x7f060015;
        public static final int my_black_font14=0x7f060016;
        public static final int my_black_font16=0x7f060017;
        public static final int my_lightgray2_font12=0x7f060018;
        public static final int my_lightgray3_font10=0x7f060019;
        public static final int my_lightgray3_font12=0x7f06001a;
        public static final int my_lightgray3_font14=0x7f06001b;
        public static final int my_lightgray3_font16=0x7f06001c;
        public static final int my_lightgray4_font12=0x7f06001d;
        public static final int my_lightgray4_font14=0x7f06001e;
        public static final int my_lightgray4_font16=0x7f06001f;
        public static final int my_lightgray4_font18=0x7f060020;
        public static final int my_lightgray6_font14=0x7f060021;
        public static final int my_lightgray6_font16=0x7f060022;
        public static final int my_lightred_progress=0x7f06002c;
        public static final int my_red_font12=0x7f060024;
        public static final int my_red_font14=0x7f060025;
        public static final int my_tabred1_font12=0x7f060026;
        public static final int my_tabred1_font13=0x7f060027;
        public static final int my_tabred1_font14=0x7f060028;
        public static final int my_tabred1_font16=0x7f060029;
        public static final int my_tabred1_font18=0x7f06002a;
        public static final int my_white_font10=0x7f06000c;
        public static final int my_white_font11=0x7f06000d;
        public static final int my_white_font12=0x7f06000e;
        public static final int my_white_font14=0x7f06000f;
        public static final int my_white_font16=0x7f060010;
        public static final int my_white_font18=0x7f060011;
        public static final int my_white_font20=0x7f060012;
        public static final int my_white_font32=0x7f060013;
        public static final int my_white_font8=0x7f06000b;
        public static final int my_yellow_font10=0x7f060023;
        public static final int mystyle=0x7f06002f;
    }
    public static final class styleable {
        public static final int[] CircleImageView = {
            0x7f01002e, 0x7f01002f
        };
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] MultiColumnListView = {
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d
        };
        public static final int MultiColumnListView_plaColumnNumber = 0;
        public static final int MultiColumnListView_plaColumnPaddingLeft = 2;
        public static final int MultiColumnListView_plaColumnPaddingRight = 3;
        public static final int MultiColumnListView_plaLandscapeColumnNumber = 1;
        public static final int[] PagerSlidingTabStrip = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a
        };
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int[] PullToRefresh = {
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 15;
        public static final int PullToRefresh_ptrDrawable = 9;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 11;
        public static final int PullToRefresh_ptrDrawableStart = 10;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 4;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 6;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 13;
        public static final int PullToRefresh_ptrHeaderTextColor = 5;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 1;
        public static final int PullToRefresh_ptrMode = 7;
        public static final int PullToRefresh_ptrOverScroll = 12;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 3;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 2;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 0;
        public static final int PullToRefresh_ptrShowIndicator = 8;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 14;
        public static final int[] StaggeredGridView = {
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014
        };
        public static final int StaggeredGridView_column_count = 0;
        public static final int StaggeredGridView_column_count_landscape = 2;
        public static final int StaggeredGridView_column_count_portrait = 1;
        public static final int StaggeredGridView_drawSelectorOnTop1 = 8;
        public static final int StaggeredGridView_grid_paddingBottom = 7;
        public static final int StaggeredGridView_grid_paddingLeft = 4;
        public static final int StaggeredGridView_grid_paddingRight = 5;
        public static final int StaggeredGridView_grid_paddingTop = 6;
        public static final int StaggeredGridView_item_margin = 3;
        public static final int StaggeredGridView_numColumns = 9;
    }
}
