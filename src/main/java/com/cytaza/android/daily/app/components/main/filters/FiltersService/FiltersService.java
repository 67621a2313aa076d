/*
 * Describes the search filters and sort orders the app offers and turns user selections into the
 * values sent to the server. The FilterName, FilterOption and SortBy enums each pair a localized
 * label with a server string. generateServerValues maps a filter's chosen labels to server values
 * according to the filter, returning both lists in a ValuesPair. generateContentFilterData builds
 * a starting filter map from a comma-separated content type string and an optional place, and
 * generateQueryFilters flattens that map into QueryFilter objects. Selections are matched by label
 * text, so they must carry the exact label strings held by the enums.
 */
package com.cytaza.android.daily.app.components.main.filters.FiltersService;

import android.text.TextUtils;

import com.google.gson.internal.bind.util.ISO8601Utils;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.app.components.main.filters.QueryFilter;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FiltersService {
  /**
   * Kind of input a filter takes; each FilterName carries exactly one.
   */
  public enum FilterType {
    AutoCompleteText,
    MultiChoice,
    Switch
  }

  /**
   * Each constant pairs a localized label, the query key sent to the server, its input kind and
   * its choices; filters with no fixed choices use an empty list, and ContentType and PlaceType
   * share the server key "type".
   */
  public enum FilterName {
    ContentType(
      R.string.filter_name_content_type,
      "type",
      FilterType.MultiChoice,
      new ArrayList<>(Arrays.asList(
        FilterOption.AllContent,
        FilterOption.Post,
        FilterOption.Document,
        FilterOption.Discussion,
        FilterOption.Poll,
        FilterOption.Idea,
        FilterOption.Video,
        FilterOption.Update,
        FilterOption.PhotoAlbum))),
    Author(
      R.string.filter_name_author,
      "author",
      FilterType.AutoCompleteText,
      Collections.<FilterOption>emptyList()),
    Place(
      R.string.filter_name_place,
      "place",
      FilterType.AutoCompleteText,
      Collections.<FilterOption>emptyList()),
    LastModified(
      R.string.filter_name_last_modified,
      "after",
      FilterType.MultiChoice,
      Arrays.asList(
        FilterOption.AllTime,
        FilterOption.LastDay,
        FilterOption.Last7Days,
        FilterOption.Last30Days,
        FilterOption.Last90Days,
        FilterOption.LastYear)),
    PlaceType(
      R.string.filter_name_place_type,
      "type",
      FilterType.MultiChoice,
      Arrays.asList(
        FilterOption.AllPlaceTypes,
        FilterOption.Space,
        FilterOption.Project,
        FilterOption.Blog,
        FilterOption.Group)),
    MatchNamesOnly(
      R.string.filter_name_match_names_only,
      "nameonly",
      FilterType.Switch,
      Collections.<FilterOption>emptyList()),
    ShowDeactivatedUsers(
      R.string.filter_name_show_deactivated_users,
      "include-disabled",
      FilterType.Switch,
      Collections.<FilterOption>emptyList());

    public final String prettyName;
    public final String serverName;
    public final FilterType filterType;
    public final List<FilterOption> options;

    FilterName(int id, String serverName, FilterType filterType, List<FilterOption> options) {
      // The label is read once, when the enum class initializes, and stays fixed after that.
      this.prettyName = AndroidUtils.getString(id);
      this.serverName = serverName;
      this.filterType = filterType;
      this.options = options;
    }
  }

  /**
   * Server names are sort keys; FilterData keeps one SortBy each for content, places and people.
   */
  public enum SortBy {
    Relevance(R.string.filter_sort_by_relevance, "relevanceDesc"),
    LastModified(R.string.filter_sort_by_last_modified, "updatedDesc"),
    FirstName(R.string.filter_sort_by_first_name, "firstNameAsc"),
    LastName(R.string.filter_sort_by_last_name, "lastNameAsc");

    public final String prettyName;
    public final String serverName;

    private SortBy(int id, String serverName) {
      this.prettyName = AndroidUtils.getString(id);
      this.serverName = serverName;
    }
  }

  /**
   * The "All" entries and every time range are single-choice, and each "All" entry's server name
   * is the comma list of its members; a time range's server name is a day count, where -1 sets no
   * lower bound.
   */
  public enum FilterOption {
    // By content type
    AllContent(R.string.filter_option_all_content, "discussion,document,poll,post,update,idea,video,photo", true),
    Discussion(R.string.filter_option_discussion, "discussion", false),
    Question(R.string.filter_option_question, "question", false),
    Document(R.string.filter_option_document, "document", false),
    Video(R.string.filter_option_video, "video", false),
    Idea(R.string.filter_option_idea, "idea", false),
    Poll(R.string.filter_option_poll, "poll", false),
    Post(R.string.filter_option_post, "post", false),
    Update(R.string.filter_option_update, "update", false),
    PhotoAlbum(R.string.filter_option_photo_album, "photoAlbum", false),

    // By last modified
    AllTime(R.string.filter_option_all_time, "-1", true),
    LastDay(R.string.filter_option_last_day, "1", true),
    Last7Days(R.string.filter_option_last_7_days, "7", true),
    Last30Days(R.string.filter_option_last_30_days, "30", true),
    Last90Days(R.string.filter_option_last_90_days, "90", true),
    LastYear(R.string.filter_option_last_year, "365", true),

    // By place type
    AllPlaceTypes(R.string.filter_option_all_place_types, "space,project,blog,group", true),
    Space(R.string.filter_option_space, "space", false),
    Project(R.string.filter_option_project, "project", false),
    Blog(R.string.filter_option_blog, "blog", false),
    Group(R.string.filter_option_group, "group", false);


    public final String prettyName;
    public final String serverName;
    public final boolean isSingleChoice;

    FilterOption(int id, String serverName, boolean isSingleChoice) {
      this.prettyName = AndroidUtils.getString(id);
      this.serverName = serverName;
      this.isSingleChoice = isSingleChoice;
    }

    /**
     * Linear scan in declaration order, so if two options share a label the first declared wins;
     * returns null when nothing matches.
     */
    public static FilterOption fromPrettyName(String prettyName) {
      for (FilterOption filterOption : FilterOption.values()) {
        if (filterOption.prettyName.equals(prettyName)) {
          return filterOption;
        }
      }

      return null;
    }

    /**
     * Exact match, so AllContent only matches its full comma list; a single type such as "poll"
     * resolves to the individual option.
     */
    public static FilterOption fromServerName(String serverName) {
      for (FilterOption filterOption : FilterOption.values()) {
        if (filterOption.serverName.equals(serverName)) {
          return filterOption;
        }
      }

      return null;
    }
  }

  /**
   * Filters keyed by FilterName, plus the sort order used for each search kind.
   */
  public final static class FilterData {
    public final Map<FilterName, ValuesPair> filters;
    public final SortBy contentSortBy;
    public final SortBy placeSortBy;
    public final SortBy peopleSortBy;

    public FilterData(
      Map<FilterName, ValuesPair> filters,
      SortBy contentSortBy,
      SortBy placeSortBy,
      SortBy peopleSortBy) {
      this.filters = filters;
      this.contentSortBy = contentSortBy;
      this.placeSortBy = placeSortBy;
      this.peopleSortBy = peopleSortBy;
    }
  }

  /**
   * Display labels next to the values sent to the server; the two lists need not have the same
   * length, for example one LastModified label yields one date or none.
   */
  public final static class ValuesPair {
    public final List<String> prettyNames;
    public final List<String> serverValues;

    public ValuesPair(List<String> prettyNames, List<String> serverValues) {
      this.prettyNames = prettyNames;
      this.serverValues = serverValues;
    }
  }

  /**
   * Thin wrapper that forwards its arguments to the QueryFilter constructor.
   */
  public static QueryFilter createFilter(
    FilterName filterName,
    List<String> prettyValues,
    List<String> serverValues) {
    return new QueryFilter(filterName,
      prettyValues,
      serverValues);
  }

  /**
   * Translates the selection by filter; the returned prettyNames is always the input list itself,
   * and only serverValues is rebuilt.
   */
  public static ValuesPair generateServerValues(
    FilterName filterName,
    List<String> selectedFilterValues,
    Followable currentPerson,
    List<String> selectedPlaceIds) {
    List<String> result = new LinkedList<>();

    switch (filterName) {
      case LastModified:
        // Only the first selected label counts, since a time range is single-choice.
        if (filterName.options != null && !selectedFilterValues.isEmpty()) {
          FilterOption serverOption = FilterOption.fromPrettyName(selectedFilterValues.get(0));

          if (serverOption != null) {
            int days = Integer.parseInt(serverOption.serverName);
            if (days != -1) {
              // Multiplying by 1000L keeps the math in long: a year is 365 * 86,400,000 ms, about
              // 3.15e10, which would overflow int. For Last7Days the result is the current time
              // minus 604,800,000 ms, formatted as ISO-8601; AllTime adds no value.
              result.add(ISO8601Utils.format(new Date(System.currentTimeMillis() - days * 1000L * 3600 * 24)));
            }
          }
        }
        break;

      case ContentType:
      case PlaceType:
        // Each label is matched only against this filter's own options, and labels that do not
        // match are dropped; AllContent's label maps to its full comma list.
        for (String selectedValue : selectedFilterValues) {
          for (FilterOption option : filterName.options) {
            if (option.prettyName.equals(selectedValue)) {
              result.add(option.serverName);
              break;
            }
          }
        }

        break;

      case Author:
        // The selected labels are ignored here; the only value is the current person's path,
        // "/people/" followed by the id.
        if (currentPerson != null) {
          result.add("/people/" + currentPerson.getId());
        }

        break;

      case Place:
        // One "/places/" path per id, in the given order; a null or empty id list yields no
        // values.
        if (selectedPlaceIds != null && !selectedPlaceIds.isEmpty()) {
          for (String placeId : selectedPlaceIds) {
            result.add("/places/" + placeId);
          }
        }

        break;

      case MatchNamesOnly:
      case ShowDeactivatedUsers:
        // The switch is on only when the first value is exactly "1", and exactly one "true" or
        // "false" value is always added, even for a null list.
        boolean isChecked = selectedFilterValues != null &&
          !selectedFilterValues.isEmpty() &&
          selectedFilterValues.get(0).equals("1");
        result.add(Boolean.toString(isChecked));
    }

    return new ValuesPair(selectedFilterValues, result);
  }

  /**
   * Note the parameter order, with place id before isPinnable, which differs from
   * generateQueryFilters. A ContentType entry is added only if at least one type is recognized, a
   * Place entry only for a pinnable, non-empty place, and every sort is Relevance.
   */
  public static FilterData generateContentFilterData(
    String currentContentTypes,
    String currentPlaceId,
    boolean isPinnable,
    String currentPlaceName) {
    List<String> selectedFilterValues = new ArrayList<>();
    Map<FilterName, ValuesPair> filters = new HashMap<>();

    if (!TextUtils.isEmpty(currentContentTypes)) {
      // For example "poll,video,foo" gives the labels of Poll and Video; "foo" has no option and
      // is skipped, so the server values are "poll" and "video".
      String[] currentContentTypesArray = currentContentTypes.split(",");

      for (String serverType : currentContentTypesArray) {
        FilterOption filterOption = FilterOption.fromServerName(serverType);

        if (filterOption != null) {
          selectedFilterValues.add(filterOption.prettyName);
        }
      }

      if (!selectedFilterValues.isEmpty()) {
        filters.put(FilterName.ContentType, generateServerValues(
          FilterName.ContentType,
          selectedFilterValues,
          null,
          null));
      }
    }

    if (isPinnable && !TextUtils.isEmpty(currentPlaceId)) {
      List<String> selectedPlaceIds = new ArrayList<>();
      selectedPlaceIds.add(currentPlaceId);

      // The label list holds the place name and the server value is its "/places/" path.
      filters.put(FilterName.Place, generateServerValues(
        FilterName.Place,
        Collections.singletonList(currentPlaceName),
        null,
        selectedPlaceIds));
    }

    return new FilterData(
      filters,
      SortBy.Relevance,
      SortBy.Relevance,
      SortBy.Relevance);
  }

  public static List<QueryFilter> generateQueryFilters(
    String currentContentTypes,
    boolean isPinnable,
    String currentPlaceId,
    String currentPlaceName) {
    FilterData filterData = generateContentFilterData(
      currentContentTypes,
      currentPlaceId,
      isPinnable,
      currentPlaceName);
    List<QueryFilter> result = new ArrayList<>();

    // HashMap iteration order is unspecified, so callers must not rely on the order of the
    // returned filters.
    for (Map.Entry<FilterName, ValuesPair> entry : filterData.filters.entrySet()) {
      ValuesPair values = entry.getValue();
      result.add(new QueryFilter(
        entry.getKey(),
        values.prettyNames,
        values.serverValues));
    }

    return result;
  }
}
