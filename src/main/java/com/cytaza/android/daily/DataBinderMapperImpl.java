/*
 * Turns an inflated view and a layout resource id into the matching generated binding object for
 * this app's 27 bound layouts. It also maps binding variable ids to names and layout tag strings
 * to layout ids. Each getDataBinder call first converts the resource id to a small local number
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the single
 * expected "layout/<name>_0" string before constructing the binding. convertBrIdToString and
 * getLayoutId read two nested holder classes whose tables are filled only when first used.
 * collectDependencies supplies two further mappers, one from the data binding base adapters
 * library and one from the common package.
 */
package com.cytaza.android.daily;

import android.databinding.DataBinderMapper;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.cytaza.android.daily.databinding.ActivityAskQuestionBindingImpl;
import com.cytaza.android.daily.databinding.ActivityAskQuestionBottomFillerBindingImpl;
import com.cytaza.android.daily.databinding.ActivityAskQuestionCreateNewBindingImpl;
import com.cytaza.android.daily.databinding.ActivityAskQuestionResultBindingImpl;
import com.cytaza.android.daily.databinding.ActivityAskQuestionSeeAllBindingImpl;
import com.cytaza.android.daily.databinding.ActivityTermsAndConditionsBindingImpl;
import com.cytaza.android.daily.databinding.AnnouncementItemBindingImpl;
import com.cytaza.android.daily.databinding.AnnouncementsViewBindingImpl;
import com.cytaza.android.daily.databinding.AskQuestionViewBindingImpl;
import com.cytaza.android.daily.databinding.BannerTileRootItemViewBindingImpl;
import com.cytaza.android.daily.databinding.CarouselViewBindingImpl;
import com.cytaza.android.daily.databinding.ContentBodyMentionBindingImpl;
import com.cytaza.android.daily.databinding.CreateAppWidgetConfigureBindingImpl;
import com.cytaza.android.daily.databinding.CreateAppWidgetConfigureItemBindingImpl;
import com.cytaza.android.daily.databinding.DependencyItemBindingImpl;
import com.cytaza.android.daily.databinding.DocumentViewerViewBindingImpl;
import com.cytaza.android.daily.databinding.FloatingIndicatorViewBindingImpl;
import com.cytaza.android.daily.databinding.LicensesActivityBindingImpl;
import com.cytaza.android.daily.databinding.LoadMoreItemBindingImpl;
import com.cytaza.android.daily.databinding.NewsPostBodyBindingImpl;
import com.cytaza.android.daily.databinding.NewsPostListItemViewBindingImpl;
import com.cytaza.android.daily.databinding.NewsPostReplyBindingImpl;
import com.cytaza.android.daily.databinding.PlaceItemsScreenBindingImpl;
import com.cytaza.android.daily.databinding.RootGroupBannerTilesViewBindingImpl;
import com.cytaza.android.daily.databinding.StreamPostsScreenBindingImpl;
import com.cytaza.android.daily.databinding.TrendingPeopleViewBindingImpl;
import com.cytaza.android.daily.databinding.TrendingPersonViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 27 without gaps, and 0 is left unused. SparseIntArray.get
   * returns 0 for a missing key, so getDataBinder treats 0 as "not one of this app's layouts". A
   * new layout needs four things kept in step: a fresh number here, an entry in the static block
   * below, a case in getDataBinder and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYASKQUESTION = 1;

  private static final int LAYOUT_ACTIVITYASKQUESTIONBOTTOMFILLER = 2;

  private static final int LAYOUT_ACTIVITYASKQUESTIONCREATENEW = 3;

  private static final int LAYOUT_ACTIVITYASKQUESTIONRESULT = 4;

  private static final int LAYOUT_ACTIVITYASKQUESTIONSEEALL = 5;

  private static final int LAYOUT_ACTIVITYTERMSANDCONDITIONS = 6;

  private static final int LAYOUT_ANNOUNCEMENTITEM = 7;

  private static final int LAYOUT_ANNOUNCEMENTSVIEW = 8;

  private static final int LAYOUT_ASKQUESTIONVIEW = 9;

  private static final int LAYOUT_BANNERTILEROOTITEMVIEW = 10;

  private static final int LAYOUT_CAROUSELVIEW = 11;

  private static final int LAYOUT_CONTENTBODYMENTION = 12;

  private static final int LAYOUT_CREATEAPPWIDGETCONFIGURE = 13;

  private static final int LAYOUT_CREATEAPPWIDGETCONFIGUREITEM = 14;

  private static final int LAYOUT_DEPENDENCYITEM = 15;

  private static final int LAYOUT_DOCUMENTVIEWERVIEW = 16;

  private static final int LAYOUT_FLOATINGINDICATORVIEW = 17;

  private static final int LAYOUT_LICENSESACTIVITY = 18;

  private static final int LAYOUT_LOADMOREITEM = 19;

  private static final int LAYOUT_NEWSPOSTBODY = 20;

  private static final int LAYOUT_NEWSPOSTLISTITEMVIEW = 21;

  private static final int LAYOUT_NEWSPOSTREPLY = 22;

  private static final int LAYOUT_PLACEITEMSSCREEN = 23;

  private static final int LAYOUT_ROOTGROUPBANNERTILESVIEW = 24;

  private static final int LAYOUT_STREAMPOSTSSCREEN = 25;

  private static final int LAYOUT_TRENDINGPEOPLEVIEW = 26;

  private static final int LAYOUT_TRENDINGPERSONVIEW = 27;

  // Maps resource layout ids to the local layout numbers used below
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Each line pairs an R.layout resource id with its local number, and the switch in
    // getDataBinder branches on that local number rather than on the resource id. A layout missing
    // from this block makes getDataBinder return null for it, even if a case for its number
    // exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ask_question, LAYOUT_ACTIVITYASKQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ask_question_bottom_filler, LAYOUT_ACTIVITYASKQUESTIONBOTTOMFILLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ask_question_create_new, LAYOUT_ACTIVITYASKQUESTIONCREATENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ask_question_result, LAYOUT_ACTIVITYASKQUESTIONRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ask_question_see_all, LAYOUT_ACTIVITYASKQUESTIONSEEALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_terms_and_conditions, LAYOUT_ACTIVITYTERMSANDCONDITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.announcement_item, LAYOUT_ANNOUNCEMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.announcements_view, LAYOUT_ANNOUNCEMENTSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ask_question_view, LAYOUT_ASKQUESTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.banner_tile_root_item_view, LAYOUT_BANNERTILEROOTITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.carousel_view, LAYOUT_CAROUSELVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_body_mention, LAYOUT_CONTENTBODYMENTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_app_widget_configure, LAYOUT_CREATEAPPWIDGETCONFIGURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_app_widget_configure_item, LAYOUT_CREATEAPPWIDGETCONFIGUREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dependency_item, LAYOUT_DEPENDENCYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.document_viewer_view, LAYOUT_DOCUMENTVIEWERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.floating_indicator_view, LAYOUT_FLOATINGINDICATORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.licenses_activity, LAYOUT_LICENSESACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.load_more_item, LAYOUT_LOADMOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_post_body, LAYOUT_NEWSPOSTBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_post_list_item_view, LAYOUT_NEWSPOSTLISTITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_post_reply, LAYOUT_NEWSPOSTREPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.place_items_screen, LAYOUT_PLACEITEMSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.root_group_banner_tiles_view, LAYOUT_ROOTGROUPBANNERTILESVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stream_posts_screen, LAYOUT_STREAMPOSTSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.trending_people_view, LAYOUT_TRENDINGPEOPLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.trending_person_view, LAYOUT_TRENDINGPERSONVIEW);
  }

  /**
   * Builds the binding for a layout whose root is a single view. For example, with layoutId
   * R.layout.news_post_body the lookup gives 20, so the tag must equal "layout/news_post_body_0".
   * The result is then a NewsPostBodyBindingImpl given the one-element array {view}. An id absent
   * from the lookup yields 0, skips every check and returns null, even when the view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be mapped. A null tag throws
      // RuntimeException before any case is tried, so every mapped layout needs a tagged root
      // view.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case compares the tag with exactly one string ending in _0. It then either returns a
      // new binding or throws IllegalArgumentException naming the layout and the received tag. No
      // case falls through or returns null, and all 27 local numbers have a case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYASKQUESTION: {
          // String.equals on the Object tag is false for any tag that is not a String with exactly
          // this text, so such a tag always ends in the exception below.
          if("layout/activity_ask_question_0".equals(tag)) {
            return new ActivityAskQuestionBindingImpl(component, view);
          }
          // The message carries the received tag, so a view tagged for another layout shows which
          // layout it was tagged for.
          throw new IllegalArgumentException("The tag for activity_ask_question is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYASKQUESTIONBOTTOMFILLER: {
          if("layout/activity_ask_question_bottom_filler_0".equals(tag)) {
            return new ActivityAskQuestionBottomFillerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ask_question_bottom_filler is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYASKQUESTIONCREATENEW: {
          if("layout/activity_ask_question_create_new_0".equals(tag)) {
            return new ActivityAskQuestionCreateNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ask_question_create_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYASKQUESTIONRESULT: {
          if("layout/activity_ask_question_result_0".equals(tag)) {
            return new ActivityAskQuestionResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ask_question_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYASKQUESTIONSEEALL: {
          if("layout/activity_ask_question_see_all_0".equals(tag)) {
            return new ActivityAskQuestionSeeAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ask_question_see_all is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTERMSANDCONDITIONS: {
          if("layout/activity_terms_and_conditions_0".equals(tag)) {
            return new ActivityTermsAndConditionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_terms_and_conditions is invalid. Received: " + tag);
        }
        case  LAYOUT_ANNOUNCEMENTITEM: {
          if("layout/announcement_item_0".equals(tag)) {
            return new AnnouncementItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for announcement_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ANNOUNCEMENTSVIEW: {
          if("layout/announcements_view_0".equals(tag)) {
            return new AnnouncementsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for announcements_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ASKQUESTIONVIEW: {
          if("layout/ask_question_view_0".equals(tag)) {
            return new AskQuestionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ask_question_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BANNERTILEROOTITEMVIEW: {
          if("layout/banner_tile_root_item_view_0".equals(tag)) {
            return new BannerTileRootItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for banner_tile_root_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CAROUSELVIEW: {
          if("layout/carousel_view_0".equals(tag)) {
            return new CarouselViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for carousel_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTBODYMENTION: {
          if("layout/content_body_mention_0".equals(tag)) {
            // This binding class is constructed from an array of root views, so the single view is
            // wrapped in a one-element array. The same holds for floating_indicator_view,
            // news_post_body, news_post_list_item_view and root_group_banner_tiles_view. These are
            // the five layouts the array overload below also handles.
            return new ContentBodyMentionBindingImpl(component, new android.view.View[]{view});
          }
          throw new IllegalArgumentException("The tag for content_body_mention is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATEAPPWIDGETCONFIGURE: {
          if("layout/create_app_widget_configure_0".equals(tag)) {
            return new CreateAppWidgetConfigureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_app_widget_configure is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATEAPPWIDGETCONFIGUREITEM: {
          if("layout/create_app_widget_configure_item_0".equals(tag)) {
            return new CreateAppWidgetConfigureItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_app_widget_configure_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DEPENDENCYITEM: {
          if("layout/dependency_item_0".equals(tag)) {
            return new DependencyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dependency_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DOCUMENTVIEWERVIEW: {
          if("layout/document_viewer_view_0".equals(tag)) {
            return new DocumentViewerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for document_viewer_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FLOATINGINDICATORVIEW: {
          if("layout/floating_indicator_view_0".equals(tag)) {
            return new FloatingIndicatorViewBindingImpl(component, new android.view.View[]{view});
          }
          throw new IllegalArgumentException("The tag for floating_indicator_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LICENSESACTIVITY: {
          if("layout/licenses_activity_0".equals(tag)) {
            return new LicensesActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for licenses_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADMOREITEM: {
          if("layout/load_more_item_0".equals(tag)) {
            return new LoadMoreItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for load_more_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSPOSTBODY: {
          if("layout/news_post_body_0".equals(tag)) {
            return new NewsPostBodyBindingImpl(component, new android.view.View[]{view});
          }
          throw new IllegalArgumentException("The tag for news_post_body is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSPOSTLISTITEMVIEW: {
          if("layout/news_post_list_item_view_0".equals(tag)) {
            return new NewsPostListItemViewBindingImpl(component, new android.view.View[]{view});
          }
          throw new IllegalArgumentException("The tag for news_post_list_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSPOSTREPLY: {
          if("layout/news_post_reply_0".equals(tag)) {
            return new NewsPostReplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_post_reply is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACEITEMSSCREEN: {
          if("layout/place_items_screen_0".equals(tag)) {
            return new PlaceItemsScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for place_items_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOTGROUPBANNERTILESVIEW: {
          if("layout/root_group_banner_tiles_view_0".equals(tag)) {
            // Wrapped the same way as the other four array-built bindings, and its tag string
            // matches the one the array overload checks.
            return new RootGroupBannerTilesViewBindingImpl(component, new android.view.View[]{view});
          }
          throw new IllegalArgumentException("The tag for root_group_banner_tiles_view is invalid. Received: " + tag);
        }
        case  LAYOUT_STREAMPOSTSSCREEN: {
          if("layout/stream_posts_screen_0".equals(tag)) {
            return new StreamPostsScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stream_posts_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_TRENDINGPEOPLEVIEW: {
          if("layout/trending_people_view_0".equals(tag)) {
            return new TrendingPeopleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trending_people_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TRENDINGPERSONVIEW: {
          if("layout/trending_person_view_0".equals(tag)) {
            return new TrendingPersonViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trending_person_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is absent from INTERNAL_LAYOUT_ID_LOOKUP, because every
    // case above either returns or throws.
    return null;
  }

  /**
   * Builds a binding for a layout given as several root views. Only the five layouts whose binding
   * classes take a View[] have cases here. Any other mapped layout, such as activity_ask_question
   * with local number 1, still must have a non-null tag on views[0]. It then falls out of the
   * switch and returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below always exists. Only
    // views[0] is inspected, and the whole array is handed to the binding constructor.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag identifies the layout, even when several root views are passed.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CONTENTBODYMENTION: {
          if("layout/content_body_mention_0".equals(tag)) {
            // The caller's array is passed through as given, unlike the single-view overload,
            // which builds a new one-element array.
            return new ContentBodyMentionBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for content_body_mention is invalid. Received: " + tag);
        }
        case  LAYOUT_FLOATINGINDICATORVIEW: {
          if("layout/floating_indicator_view_0".equals(tag)) {
            return new FloatingIndicatorViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for floating_indicator_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSPOSTBODY: {
          if("layout/news_post_body_0".equals(tag)) {
            return new NewsPostBodyBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for news_post_body is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSPOSTLISTITEMVIEW: {
          if("layout/news_post_list_item_view_0".equals(tag)) {
            return new NewsPostListItemViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for news_post_list_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOTGROUPBANNERTILESVIEW: {
          if("layout/root_group_banner_tiles_view_0".equals(tag)) {
            return new RootGroupBannerTilesViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for root_group_banner_tiles_view is invalid. Received: " + tag);
        }
      }
    }
    // Returned for ids missing from the lookup and for mapped layouts that have no View[] case
    // above.
    return null;
  }

  /**
   * Returns a new list on each call, with initial capacity 2 for its two entries. The entries are
   * a mapper from the data binding base adapters library and one from the common package, neither
   * of which this class's tables cover.
   */
  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cytaza.android.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the variable name for a binding variable id; for example, 9 gives
   * "streamPostsScreenModel". SparseArray.get returns null for any id outside 0..12.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Reverse of the tag check in getDataBinder: maps a tag such as "layout/place_items_screen_0" to
   * R.layout.place_items_screen. A null tag or an unknown string gives 0 as the not-found value.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The lookup result is boxed, and the null check before returning avoids an unboxing
    // NullPointerException for unknown tags.
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * Holder class whose table is built the first time convertBrIdToString reads sKeys, since Java
   * initializes a nested class only on first use. Its initial capacity of 14 is one more than the
   * 13 entries it stores.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);
    static {
          // Keys 0 to 12 repeat BR's constants name for name. A variable added to BR needs a
          // matching entry here, or its id converts to null.
          sKeys.put(0, "_all");
          sKeys.put(1, "placeItemsScreenModel");
          sKeys.put(2, "view");
          sKeys.put(3, "loadMoreIndicator");
          sKeys.put(4, "dependency");
          sKeys.put(5, "person");
          sKeys.put(6, "model");
          sKeys.put(7, "bannerTile");
          sKeys.put(8, "widgetItemConfig");
          sKeys.put(9, "streamPostsScreenModel");
          sKeys.put(10, "widgetConfig");
          sKeys.put(11, "eventHandler");
          sKeys.put(12, "announcement");
    }
  }

  /**
   * Holder class filled on the first getLayoutId call. Its 27 keys are the same tag strings
   * getDataBinder compares against, each mapped to the R.layout id that INTERNAL_LAYOUT_ID_LOOKUP
   * converts. The three tables must therefore list the same layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);
    static {
          // Keys are the exact root-view tags, including the _0 suffix, so a tag that differs in
          // any character is not found and getLayoutId returns 0.
          sKeys.put("layout/activity_ask_question_0", R.layout.activity_ask_question);
          sKeys.put("layout/activity_ask_question_bottom_filler_0", R.layout.activity_ask_question_bottom_filler);
          sKeys.put("layout/activity_ask_question_create_new_0", R.layout.activity_ask_question_create_new);
          sKeys.put("layout/activity_ask_question_result_0", R.layout.activity_ask_question_result);
          sKeys.put("layout/activity_ask_question_see_all_0", R.layout.activity_ask_question_see_all);
          sKeys.put("layout/activity_terms_and_conditions_0", R.layout.activity_terms_and_conditions);
          sKeys.put("layout/announcement_item_0", R.layout.announcement_item);
          sKeys.put("layout/announcements_view_0", R.layout.announcements_view);
          sKeys.put("layout/ask_question_view_0", R.layout.ask_question_view);
          sKeys.put("layout/banner_tile_root_item_view_0", R.layout.banner_tile_root_item_view);
          sKeys.put("layout/carousel_view_0", R.layout.carousel_view);
          sKeys.put("layout/content_body_mention_0", R.layout.content_body_mention);
          sKeys.put("layout/create_app_widget_configure_0", R.layout.create_app_widget_configure);
          sKeys.put("layout/create_app_widget_configure_item_0", R.layout.create_app_widget_configure_item);
          sKeys.put("layout/dependency_item_0", R.layout.dependency_item);
          sKeys.put("layout/document_viewer_view_0", R.layout.document_viewer_view);
          sKeys.put("layout/floating_indicator_view_0", R.layout.floating_indicator_view);
          sKeys.put("layout/licenses_activity_0", R.layout.licenses_activity);
          sKeys.put("layout/load_more_item_0", R.layout.load_more_item);
          sKeys.put("layout/news_post_body_0", R.layout.news_post_body);
          sKeys.put("layout/news_post_list_item_view_0", R.layout.news_post_list_item_view);
          sKeys.put("layout/news_post_reply_0", R.layout.news_post_reply);
          sKeys.put("layout/place_items_screen_0", R.layout.place_items_screen);
          sKeys.put("layout/root_group_banner_tiles_view_0", R.layout.root_group_banner_tiles_view);
          sKeys.put("layout/stream_posts_screen_0", R.layout.stream_posts_screen);
          sKeys.put("layout/trending_people_view_0", R.layout.trending_people_view);
          sKeys.put("layout/trending_person_view_0", R.layout.trending_person_view);
    }
  }
}
