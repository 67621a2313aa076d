/*
 * Calls the static FiltersService builders directly, with no activity, to check how picked options
 * turn into server values. generateQueryFilters takes a comma-separated type list, a boolean, a
 * place id and a place name. The tests index its result by filter name. generateServerValues maps
 * one filter name and its picked values to a ValuesPair, and the tests read its serverValues.
 */
package com.cytaza.android.daily.app.components.main.filters.FiltersService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService.FilterName;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService.FilterOption;
import com.cytaza.android.daily.app.components.main.filters.QueryFilter;
import com.cytaza.android.daily.common.services.entities.jiveW.User;
import com.cytaza.android.daily.testing.FreshEventBus;
import com.google.gson.internal.bind.util.ISO8601Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The server values that search filters are built from.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersServiceTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Test
    public void searchedTypesAndPinnedPlaceBecomeTypeAndPlaceFilters() {
        // Of the three requested types, only post and document come back, in that order and with
        // their options' pretty names. The place id 1234 becomes the path /places/1234, and "Team"
        // becomes its pretty name.
        Map<FilterName, QueryFilter> filters = byName(FiltersService.generateQueryFilters("post,document,wiki", true, "1234", "Team"));

        assertEquals(Arrays.asList("post", "document"), filters.get(FilterName.ContentType).getServerValues());
        assertEquals(Arrays.asList(FilterOption.Post.prettyName, FilterOption.Document.prettyName),
                filters.get(FilterName.ContentType).getPrettyNames());
        assertEquals(Collections.singletonList("/places/1234"), filters.get(FilterName.Place).getServerValues());
        assertEquals(Collections.singletonList("Team"), filters.get(FilterName.Place).getPrettyNames());
    }

    @Test
    public void placeThatCannotBePinnedIsNotFiltered() {
        // With the flag false, no Place filter is produced even though a place id and name are
        // given, which leaves only the type filter.
        Map<FilterName, QueryFilter> filters = byName(FiltersService.generateQueryFilters("post", false, "1234", "Team"));

        assertEquals(Collections.singleton(FilterName.ContentType), filters.keySet());
    }

    @Test
    public void authorFilterIsThePersonPath() {
        // The path is built from the User's id 42, not from the picked name Ann.
        FiltersService.ValuesPair values = FiltersService.generateServerValues(FilterName.Author,
                Collections.singletonList("Ann"), new User("42", "Ann", null, null, false), null);

        assertEquals(Collections.singletonList("/people/42"), values.serverValues);
    }

    @Test
    public void lastModifiedIsTheTimeThatManyDaysAgo() throws Exception {
        // Seven days back from now is 7 × 24 × 3600 × 1000 = 604,800,000 ms. The final factor is a
        // long, so the last multiplication is done in long.
        long expected = System.currentTimeMillis() - 7 * 24 * 3600 * 1000L;

        List<String> values = FiltersService.generateServerValues(FilterName.LastModified,
                Collections.singletonList(FilterOption.Last7Days.prettyName), null, null).serverValues;

        assertEquals(1, values.size());
        // The value is an ISO 8601 timestamp, parsed here with Gson's helper.
        long after = ISO8601Utils.parse(values.get(0), new ParsePosition(0)).getTime();
        // A minute of slack covers the time between the two clock reads, and the value itself
        // serves as the failure message.
        assertTrue(values.get(0), Math.abs(after - expected) < 60000L);
    }

    @Test
    public void allTimeAddsNoTimeLimit() {
        // All time yields no server value at all, so no lower time bound is sent.
        assertEquals(Collections.<String>emptyList(), FiltersService.generateServerValues(FilterName.LastModified,
                Collections.singletonList(FilterOption.AllTime.prettyName), null, null).serverValues);
    }

    @Test
    public void switchIsTrueOnlyWhenSetToOne() {
        // "1" turns into "true", while an empty list of picked values counts as off and turns into
        // "false".
        assertEquals(Collections.singletonList("true"), FiltersService.generateServerValues(FilterName.MatchNamesOnly,
                Collections.singletonList("1"), null, null).serverValues);
        assertEquals(Collections.singletonList("false"), FiltersService.generateServerValues(FilterName.ShowDeactivatedUsers,
                Collections.<String>emptyList(), null, null).serverValues);
    }

    private static Map<FilterName, QueryFilter> byName(List<QueryFilter> filters) {
        // If two filters shared a name, the later one would replace the earlier one in this map.
        Map<FilterName, QueryFilter> result = new EnumMap<>(FilterName.class);
        for (QueryFilter filter : filters) {
            result.put(filter.getFilterName(), filter);
        }
        return result;
    }
}
