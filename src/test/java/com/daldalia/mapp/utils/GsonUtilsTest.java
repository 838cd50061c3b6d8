package com.daldalia.mapp.utils;

import com.daldalia.mapp.groupbuying.to.TuanProductListTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GsonUtilsTest {

    @Test
    public void parsesEachElementOfAJsonArray() {
        // Both ids are JSON numbers; the second row checks that elements after the first are
        // parsed too.
        List<TuanProductListTO.DataBean> rows = GsonUtils.fromJsonList(TuanProductListTO.DataBean.class,
                "[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"奶粉\"}]");
        assertEquals(2, rows.get(1).getId());
        assertEquals("奶粉", rows.get(1).getName());
    }

    @Test
    public void emptyOrBrokenContentGivesNullOrAnEmptyList() {
        // Empty or malformed text gives null instead of throwing. A broken array gives an empty
        // list, not null.
        assertNull(GsonUtils.fromJson(TuanProductListTO.class, ""));
        assertNull(GsonUtils.fromJson(TuanProductListTO.class, "{not json"));
        assertEquals(0, GsonUtils.fromJsonList(TuanProductListTO.DataBean.class, "[broken").size());
    }
}
