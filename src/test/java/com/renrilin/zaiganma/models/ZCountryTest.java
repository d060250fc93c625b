/*
 * Checks, under Robolectric, that the full country list starts with the hot countries, +86 first
 * and each grouped as HOT, and that the rest follow in compareTo order with a null group type.
 */
package com.renrilin.zaiganma.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZCountryTest {

    @Test
    public void hotCountriesComeFirstThenAllSortedByIdentifier() {
        Context context = RuntimeEnvironment.getApplication();
        List<ZCountry> all = ZCountry.getAllCountriesList(context);
        List<ZCountry> plain = ZCountry.getCountriesListNotIncludeHotCountry(context);

        // Hot entries are counted as the gap between the two list sizes: for example, 10 in all
        // and 7 in plain means indices 0 to 2 must be HOT.
        int hot = all.size() - plain.size();
        assertTrue(hot > 0);
        assertEquals("+86", all.get(0).getCode());
        for (int i = 0; i < hot; i++) {
            assertEquals(ZCountry.HOT, all.get(i).getGroupType());
        }
        for (int i = hot + 1; i < all.size(); i++) {
            assertTrue(all.get(i - 1).compareTo(all.get(i)) <= 0);
            assertEquals(null, all.get(i).getGroupType());
        }
    }
}
