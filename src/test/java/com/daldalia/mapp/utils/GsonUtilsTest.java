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
    public void parsesAListReplyAndItsElements() {
        TuanProductListTO reply = GsonUtils.fromJson(TuanProductListTO.class,
                "{\"error_code\":0,\"error_message\":\"\",\"data\":[{\"id\":7,\"name\":\"奶粉\"}]}");
        assertEquals(0, reply.getError_code());
        assertEquals(1, reply.getData().size());
        assertEquals("奶粉", reply.getData().get(0).getName());

        List<TuanProductListTO.DataBean> rows = GsonUtils.fromJsonList(TuanProductListTO.DataBean.class,
                "[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"b\"}]");
        assertEquals(2, rows.get(1).getId());
    }

    @Test
    public void emptyOrBrokenContentGivesNullOrAnEmptyList() {
        assertNull(GsonUtils.fromJson(TuanProductListTO.class, ""));
        assertNull(GsonUtils.fromJson(TuanProductListTO.class, "{not json"));
        assertEquals(0, GsonUtils.fromJsonList(TuanProductListTO.DataBean.class, "[broken").size());
    }
}
