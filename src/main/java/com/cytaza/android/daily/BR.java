package com.cytaza.android.daily;

/**
 * The binding variable ids of the app's layouts, as DataBinderMapperImpl's BR lookup names them.
 */
public class BR {
    public static final int _all = 0;
    public static final int placeItemsScreenModel = 1;
    public static final int view = 2;
    public static final int loadMoreIndicator = 3;
    public static final int dependency = 4;
    public static final int person = 5;
    public static final int model = 6;
    public static final int bannerTile = 7;
    public static final int widgetItemConfig = 8;
    public static final int streamPostsScreenModel = 9;
    public static final int widgetConfig = 10;
    public static final int eventHandler = 11;
    public static final int announcement = 12;
}
