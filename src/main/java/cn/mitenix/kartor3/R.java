package cn.mitenix.kartor3;

public final class R {

    public static final class xml {
        public static final int authenticator=2131099648;
        public static final int syncadapter=2131099649;
    }
    public static final class styleable {
        public static final int AbstractWheelView_isAllVisible=1;
        public static final int AbstractWheelView_isCyclic=8;
        public static final int AbstractWheelView_itemOffsetPercent=2;
        public static final int AbstractWheelView_itemsDimmedAlpha=7;
        public static final int AbstractWheelView_itemsPadding=3;
        public static final int AbstractWheelView_selectionDivider=6;
        public static final int AbstractWheelView_selectionDividerActiveAlpha=5;
        public static final int AbstractWheelView_selectionDividerDimmedAlpha=4;
        public static final int AbstractWheelView_visibleItems=0;
        public static final int AssortViewStyle_color_default=0;
        public static final int AssortViewStyle_color_selector=1;
        public static final int AssortViewStyle_custom_index_text=4;
        public static final int AssortViewStyle_size_default=2;
        public static final int AssortViewStyle_size_selector=3;
        public static final int CirclePageIndicator_android_background=1;
        public static final int CirclePageIndicator_android_orientation=0;
        public static final int CirclePageIndicator_centered=2;
        public static final int CirclePageIndicator_fillColor=4;
        public static final int CirclePageIndicator_itemGap=9;
        public static final int CirclePageIndicator_pageColor=5;
        public static final int CirclePageIndicator_radius=6;
        public static final int CirclePageIndicator_snap=7;
        public static final int CirclePageIndicator_strokeColor=8;
        public static final int CirclePageIndicator_strokeWidth=3;
        public static final int CircleWithBoundImageView_circle_border_color=1;
        public static final int CircleWithBoundImageView_circle_border_width=0;
        public static final int CountIcon_large_background=1;
        public static final int CountIcon_small_background=0;
        public static final int CustomDropView_customDrawable=1;
        public static final int CustomDropView_customDrop=11;
        public static final int CustomDropView_customHeight=3;
        public static final int CustomDropView_customMarginBottom=10;
        public static final int CustomDropView_customMarginLeft=7;
        public static final int CustomDropView_customMarginRight=9;
        public static final int CustomDropView_customMarginTop=8;
        public static final int CustomDropView_customPublic=0;
        public static final int CustomDropView_customText=4;
        public static final int CustomDropView_customTextColor=6;
        public static final int CustomDropView_customTextSize=5;
        public static final int CustomDropView_customWidth=2;
        public static final int DriveModeInstructionView_instruction=0;
        public static final int DriveModeInstructionView_orientation=1;
        public static final int FlowLayout_Layout_android_layout_gravity=0;
        public static final int FlowLayout_android_gravity=0;
        public static final int FlowLayout_max_lines=1;
        public static final int FullHorizontalButton_arrowHeight=23;
        public static final int FullHorizontalButton_arrowMarginLeft=25;
        public static final int FullHorizontalButton_arrowMarginRight=26;
        public static final int FullHorizontalButton_arrowSrc=24;
        public static final int FullHorizontalButton_arrowVisibility=21;
        public static final int FullHorizontalButton_arrowWidth=22;
        public static final int FullHorizontalButton_buttonIcon=3;
        public static final int FullHorizontalButton_buttonIconHeight=5;
        public static final int FullHorizontalButton_buttonIconVisibility=6;
        public static final int FullHorizontalButton_buttonIconWidth=4;
        public static final int FullHorizontalButton_contentHeight=0;
        public static final int FullHorizontalButton_contentPaddingLeft=1;
        public static final int FullHorizontalButton_contentPaddingRight=2;
        public static final int FullHorizontalButton_divideBackground=29;
        public static final int FullHorizontalButton_divideHeight=28;
        public static final int FullHorizontalButton_dividePaddingLeft=30;
        public static final int FullHorizontalButton_dividePaddingRight=31;
        public static final int FullHorizontalButton_divideToLeftOfTitle=32;
        public static final int FullHorizontalButton_divideVisibility=27;
        public static final int FullHorizontalButton_hintText=16;
        public static final int FullHorizontalButton_hintTextColor=17;
        public static final int FullHorizontalButton_hintTextPaddingLeft=19;
        public static final int FullHorizontalButton_hintTextPaddingRight=20;
        public static final int FullHorizontalButton_hintTextSize=18;
        public static final int FullHorizontalButton_tipsDotBackground=15;
        public static final int FullHorizontalButton_tipsDotHeight=14;
        public static final int FullHorizontalButton_tipsDotVisibility=12;
        public static final int FullHorizontalButton_tipsDotWidth=13;
        public static final int FullHorizontalButton_titleText=7;
        public static final int FullHorizontalButton_titleTextColor=8;
        public static final int FullHorizontalButton_titleTextPaddingLeft=10;
        public static final int FullHorizontalButton_titleTextPaddingRight=11;
        public static final int FullHorizontalButton_titleTextSize=9;
        public static final int GroupInfoItemView_infoTitle=0;
        public static final int LinePageIndicator_android_background=0;
        public static final int LinePageIndicator_centered=1;
        public static final int LinePageIndicator_gapWidth=6;
        public static final int LinePageIndicator_lineWidth=5;
        public static final int LinePageIndicator_selectedColor=2;
        public static final int LinePageIndicator_strokeWidth=3;
        public static final int LinePageIndicator_unselectedColor=4;
        public static final int ParallaxScrollView_zoomRatio=0;
        public static final int PercentLayout_Layout_layout_aspectRatio=9;
        public static final int PercentLayout_Layout_layout_heightPercent=1;
        public static final int PercentLayout_Layout_layout_marginBottomPercent=6;
        public static final int PercentLayout_Layout_layout_marginEndPercent=8;
        public static final int PercentLayout_Layout_layout_marginLeftPercent=3;
        public static final int PercentLayout_Layout_layout_marginPercent=2;
        public static final int PercentLayout_Layout_layout_marginRightPercent=5;
        public static final int PercentLayout_Layout_layout_marginStartPercent=7;
        public static final int PercentLayout_Layout_layout_marginTopPercent=4;
        public static final int PercentLayout_Layout_layout_widthPercent=0;
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        public static final int QuickAlphabeticBar_alphabetic_textColor=0;
        public static final int QuickAlphabeticBar_alphabetic_textColorPressed=1;
        public static final int QuickAlphabeticBar_alphabetic_textSize=2;
        public static final int QuickAlphabeticBar_alphabetic_textSizeHighlighted=3;
        public static final int RangeBar_barColor=3;
        public static final int RangeBar_barWeight=2;
        public static final int RangeBar_connectingLineColor=5;
        public static final int RangeBar_connectingLineWeight=4;
        public static final int RangeBar_leftThumbImageNormal=7;
        public static final int RangeBar_leftThumbImagePressed=8;
        public static final int RangeBar_rightThumbImageNormal=9;
        public static final int RangeBar_rightThumbImagePressed=10;
        public static final int RangeBar_thumbColorNormal=11;
        public static final int RangeBar_thumbColorPressed=12;
        public static final int RangeBar_thumbRadius=6;
        public static final int RangeBar_tickCount=0;
        public static final int RangeBar_tickHeight=1;
        public static final int RankingShowText_rank_title=0;
        public static final int RankingShowText_rank_title_color=1;
        public static final int RankingShowText_rank_title_size=2;
        public static final int RecyclerViewPager_rvp_flingFactor=1;
        public static final int RecyclerViewPager_rvp_singlePageFling=2;
        public static final int RecyclerViewPager_rvp_triggerOffset=0;
        public static final int RecyclerView_android_orientation=0;
        public static final int RecyclerView_layoutManager=1;
        public static final int RecyclerView_reverseLayout=3;
        public static final int RecyclerView_spanCount=2;
        public static final int RecyclerView_stackFromEnd=4;
        public static final int RoundProgressBar_max=5;
        public static final int RoundProgressBar_roundColor=0;
        public static final int RoundProgressBar_roundProgressColor=1;
        public static final int RoundProgressBar_roundWidth=2;
        public static final int RoundProgressBar_style=7;
        public static final int RoundProgressBar_textColor=3;
        public static final int RoundProgressBar_textIsDisplayable=6;
        public static final int RoundProgressBar_textSize=4;
        public static final int RoundedImageView_android_scaleType=0;
        public static final int RoundedImageView_border_color=3;
        public static final int RoundedImageView_border_width=2;
        public static final int RoundedImageView_corner_radius=1;
        public static final int RoundedImageView_mutate_background=4;
        public static final int RoundedImageView_oval=5;
        public static final int SlidingLayer_canDragBelowOffsetWidth=6;
        public static final int SlidingLayer_closeOnTapEnabled=2;
        public static final int SlidingLayer_offsetWidth=4;
        public static final int SlidingLayer_openOnTapEnabled=3;
        public static final int SlidingLayer_shadowDrawable_Layer=0;
        public static final int SlidingLayer_shadowWidth_Layer=1;
        public static final int SlidingLayer_stickTo=5;
        public static final int SquareQuoteView_is_show_delete=1;
        public static final int SquareQuoteView_model=0;
        public static final int StickyListHeadersListView_android_cacheColorHint=12;
        public static final int StickyListHeadersListView_android_choiceMode=15;
        public static final int StickyListHeadersListView_android_clipToPadding=8;
        public static final int StickyListHeadersListView_android_divider=13;
        public static final int StickyListHeadersListView_android_dividerHeight=14;
        public static final int StickyListHeadersListView_android_drawSelectorOnTop=10;
        public static final int StickyListHeadersListView_android_fadingEdgeLength=7;
        public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible=18;
        public static final int StickyListHeadersListView_android_fastScrollEnabled=16;
        public static final int StickyListHeadersListView_android_listSelector=9;
        public static final int StickyListHeadersListView_android_overScrollMode=17;
        public static final int StickyListHeadersListView_android_padding=1;
        public static final int StickyListHeadersListView_android_paddingBottom=5;
        public static final int StickyListHeadersListView_android_paddingLeft=2;
        public static final int StickyListHeadersListView_android_paddingRight=4;
        public static final int StickyListHeadersListView_android_paddingTop=3;
        public static final int StickyListHeadersListView_android_requiresFadingEdge=19;
        public static final int StickyListHeadersListView_android_scrollbarStyle=0;
        public static final int StickyListHeadersListView_android_scrollbars=6;
        public static final int StickyListHeadersListView_android_scrollingCache=11;
        public static final int StickyListHeadersListView_hasStickyHeaders=20;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader=21;
        public static final int TabBar_tabChecked_1=0;
        public static final int TabBar_tabDividerColor=2;
        public static final int TabBar_tabDividerVisibility=1;
        public static final int TabBar_tabIndicatorColor=3;
        public static final int TabBar_tabName_1=7;
        public static final int TabBar_tabTextColor_1=4;
        public static final int TabBar_tabTextSize_1=5;
        public static final int TabBar_tabText_1=6;
        public static final int TabMenu_tabChecked=0;
        public static final int TabMenu_tabDrawable=1;
        public static final int TabMenu_tabText=4;
        public static final int TabMenu_tabTextColor=2;
        public static final int TabMenu_tabTextSize=3;
        public static final int TagFlowLayout_touch_suppout=0;
        public static final int TimeShowView_isChatView=0;
        public static final int TitlePageIndicator_android_background=2;
        public static final int TitlePageIndicator_android_textColor=1;
        public static final int TitlePageIndicator_android_textSize=0;
        public static final int TitlePageIndicator_clipPadding=4;
        public static final int TitlePageIndicator_footerColor=5;
        public static final int TitlePageIndicator_footerIndicatorHeight=8;
        public static final int TitlePageIndicator_footerIndicatorStyle=7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding=9;
        public static final int TitlePageIndicator_footerLineHeight=6;
        public static final int TitlePageIndicator_footerPadding=10;
        public static final int TitlePageIndicator_linePosition=11;
        public static final int TitlePageIndicator_selectedBold=12;
        public static final int TitlePageIndicator_selectedColor=3;
        public static final int TitlePageIndicator_titlePadding=13;
        public static final int TitlePageIndicator_topPadding=14;
        public static final int TopicUserInfoLayout_avatar_height=0;
        public static final int TopicUserInfoLayout_name_text_size=1;
        public static final int UnderlinePageIndicator_android_background=0;
        public static final int UnderlinePageIndicator_fadeDelay=3;
        public static final int UnderlinePageIndicator_fadeLength=4;
        public static final int UnderlinePageIndicator_fades=2;
        public static final int UnderlinePageIndicator_selectedColor=1;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle=1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle=2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=5;
        public static final int WheelHorizontalView_selectionDividerWidth=0;
        public static final int WheelVerticalView_selectionDividerHeight=0;
        public static final int XfermodeImageView_cst_xfermode_src=0;
        public static final int[] AbstractWheelView={
                2130771982, 2130771983, 2130771984, 2130771985, 2130771986,
                2130771987, 2130771988, 2130771989, 2130771990
        };
        public static final int[] AssortViewStyle={
                2130771991, 2130771992, 2130771993, 2130771994, 2130771995
        };
        public static final int[] CirclePageIndicator={
                16842948, 16842964, 2130771978, 2130771980, 2130771996,
                2130771997, 2130771998, 2130771999, 2130772000, 2130772001
        };
        public static final int[] CircleWithBoundImageView={
                2130772002, 2130772003
        };
        public static final int[] CountIcon={
                2130772004, 2130772005
        };
        public static final int[] CustomDropView={
                2130772006, 2130772007, 2130772008, 2130772009, 2130772010,
                2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017
        };
        public static final int[] DriveModeInstructionView={
                2130772018, 2130772019
        };
        public static final int[] FlowLayout={
                16842927, 2130772020
        };
        public static final int[] FlowLayout_Layout={
                16842931
        };
        public static final int[] FullHorizontalButton={
                2130772021, 2130772022, 2130772023, 2130772024, 2130772025,
                2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033,
                2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041,
                2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049,
                2130772050, 2130772051, 2130772052, 2130772053
        };
        public static final int[] GroupInfoItemView={
                2130772054
        };
        public static final int[] LinePageIndicator={
                16842964, 2130771978, 2130771979, 2130771980, 2130771981,
                2130772055, 2130772056
        };
        public static final int[] ParallaxScrollView={
                2130772057
        };
        public static final int[] PercentLayout_Layout={
                2130772058, 2130772059, 2130772060, 2130772061, 2130772062,
                2130772063, 2130772064, 2130772065, 2130772066, 2130772067
        };
        public static final int[] PullToRefresh={
                2130772068, 2130772069, 2130772070, 2130772071, 2130772072,
                2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080,
                2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086
        };
        public static final int[] QuickAlphabeticBar={
                2130772087, 2130772088, 2130772089, 2130772090
        };
        public static final int[] RangeBar={
                2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096,
                2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103
        };
        public static final int[] RankingShowText={
                2130772104, 2130772105, 2130772106
        };
        public static final int[] RecyclerView={
                16842948, 2130772107, 2130772108, 2130772109, 2130772110
        };
        public static final int[] RecyclerViewPager={
                2130772111, 2130772112, 2130772113
        };
        public static final int[] RoundProgressBar={
                2130772114, 2130772115, 2130772116, 2130772117, 2130772118,
                2130772119, 2130772120, 2130772121
        };
        public static final int[] RoundedImageView={
                16843037, 2130772122, 2130772123, 2130772124, 2130772125,
                2130772126
        };
        public static final int[] SlidingLayer={
                2130772127, 2130772128, 2130772129, 2130772130, 2130772131,
                2130772132, 2130772133
        };
        public static final int[] SquareQuoteView={
                2130772134, 2130772135
        };
        public static final int[] StickyListHeadersListView={
                16842879, 16842965, 16842966, 16842967, 16842968,
                16842969, 16842974, 16842976, 16842987, 16843003, 16843004,
                16843006, 16843009, 16843049, 16843050, 16843051, 16843302,
                16843457, 16843573, 16843685, 2130772136, 2130772137
        };
        public static final int[] TabBar={
                2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143,
                2130772144, 2130772145
        };
        public static final int[] TabMenu={
                2130772146, 2130772147, 2130772148, 2130772149, 2130772150
        };
        public static final int[] TagFlowLayout={
                2130772151
        };
        public static final int[] TimeShowView={
                2130772152
        };
        public static final int[] TitlePageIndicator={
                16842901, 16842904, 16842964, 2130771979, 2130772153,
                2130772154, 2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161,
                2130772162, 2130772163
        };
        public static final int[] TopicUserInfoLayout={
                2130772164, 2130772165
        };
        public static final int[] UnderlinePageIndicator={
                16842964, 2130771979, 2130772166, 2130772167, 2130772168
        };
        public static final int[] ViewPagerIndicator={
                2130772169, 2130772170, 2130772171, 2130772172, 2130772173,
                2130772174
        };
        public static final int[] WheelHorizontalView={
                2130772175
        };
        public static final int[] WheelVerticalView={
                2130772176
        };
        public static final int[] XfermodeImageView={
                2130772177
        };
    }
}
