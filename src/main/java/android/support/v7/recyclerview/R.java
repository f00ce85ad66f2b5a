package android.support.v7.recyclerview;

/**
 * Fixed integer tables; nothing here is computed at run time, so each value must stay in step with
 * the resources it names.
 */
public final class R
{
  /**
   * Attribute arrays paired with index constants: each NAME_attr constant is a position inside the
   * NAME array, so reordering an array shifts every index that points into it.
   */
  public static final class styleable
  {

    /**
     * Indexes start at 1 because slot 0 of CoordinatorLayout_Layout holds android_layout_gravity.
     */
    public static final int CoordinatorLayout_Layout_layout_anchor = 1;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    public static final int CoordinatorLayout_Layout_layout_behavior = 3;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static final int CoordinatorLayout_Layout_layout_keyline = 6;
    public static final int CoordinatorLayout_keylines = 0;
    public static final int CoordinatorLayout_statusBarBackground = 1;
    /**
     * Two entries: keylines at index 0, statusBarBackground at index 1.
     */
    public static final int[] CoordinatorLayout = {
      2130968859, 2130968995
    };
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
    /**
     * Seven ascending entries; the 0x0101 value comes first, so index 0 is the android_ attribute
     * and 1 to 6 are the layout_ ones.
     */
    public static final int[] CoordinatorLayout_Layout = {
      0x010100b3, 2130968866, 2130968867, 2130968868, 2130968871, 2130968872, 2130968873
    };
    public static final int[] FontFamily = {
      2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818
    };
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;

    public static final int FontFamilyFont_android_font = 0;
    /**
     * fontStyle is index 2 and fontWeight index 1, so these constants are not in declaration
     * order; match them by value.
     */
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_font = 3;
    public static final int FontFamilyFont_fontStyle = 4;
    public static final int FontFamilyFont_fontWeight = 5;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;

    /**
     * RecyclerView slots 0 and 1 are its two android_ attributes, so the other constants run from
     * 2 to 10 over eleven entries.
     */
    public static final int RecyclerView_fastScrollEnabled = 2;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;

    public static final int RecyclerView_layoutManager = 7;

    public static final int RecyclerView_reverseLayout = 8;

    public static final int RecyclerView_spanCount = 9;

    public static final int RecyclerView_stackFromEnd = 10;

    public static final int[] RecyclerView = {
      0x010100c4, 0x010100f1, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968865, 2130968954, 2130968985, 2130968991
    };

    /**
     * Ascending; indexes 0 to 2 are the android_ font attributes and 3 to 5 the plain ones.
     */
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 2130968811, 2130968819, 2130968820
    };

  }

  /**
   * Plain resource IDs with no index pairing; they are not sequential in declaration order.
   */
  public static final class dimen
  {

    public static final int compat_button_inset_horizontal_material = 2131165312;
    public static final int compat_button_inset_vertical_material = 2131165313;
    public static final int compat_button_padding_horizontal_material = 2131165314;
    public static final int compat_button_padding_vertical_material = 2131165315;
    public static final int compat_control_corner_material = 2131165316;
    public static final int fastscroll_margin = 2131165371;
    public static final int fastscroll_minimum_range = 2131165372;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165380;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165381;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165382;
    public static final int notification_action_icon_size = 2131165390;
    public static final int notification_action_text_size = 2131165391;
    public static final int notification_big_circle_margin = 2131165392;
    public static final int notification_content_margin_start = 2131165393;
    public static final int notification_large_icon_height = 2131165394;
    public static final int notification_large_icon_width = 2131165395;
    public static final int notification_main_column_padding_top = 2131165396;
    public static final int notification_media_narrow_margin = 2131165397;
    public static final int notification_right_icon_size = 2131165398;
    public static final int notification_right_side_padding_top = 2131165399;
    public static final int notification_subtext_size = 2131165402;
    public static final int notification_top_pad = 2131165403;
    public static final int notification_top_pad_large_text = 2131165404;
    public static final int notification_small_icon_background_padding = 2131165400;
    public static final int notification_small_icon_size_as_large = 2131165401;
    /**
     * Declared last yet numerically just below fastscroll_margin.
     */
    public static final int fastscroll_default_thickness = 2131165370;
  }
}
