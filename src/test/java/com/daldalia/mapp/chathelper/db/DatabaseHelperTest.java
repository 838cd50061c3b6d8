package com.daldalia.mapp.chathelper.db;

import android.app.Application;

import com.daldalia.mapp.chathelper.dao.MessageTODao;
import com.daldalia.mapp.chathelper.to.MessageTO;
import com.daldalia.mapp.chathelper.to.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    @Test
    public void storedMessagesComeBackNewestFirstAPageAtATime() {
        MessageTODao dao = new DatabaseHelper(RuntimeEnvironment.getApplication()).getMessageTODao();
        // 25 messages with create times 1000 to 1024. Even indexes are sent, odd ones received.
        for (int i = 0; i < 25; i++) {
            MessageTO message = MessageTO.createTextMessage(0, "m" + i, "", "", MessageType.TYPE_TXT,
                    i % 2 == 0 ? MessageType.DIRECT_SEND : MessageType.DIRECT_RECEIVE, "u1", "kefu", "", "");
            message.setCreateTime(1000L + i);
            dao.insert(message);
        }

        // Pages of 20, newest first. Page 0 is m24 to m5, page 1 is m4 to m0, and page 2 is empty.
        List<MessageTO> first = dao.loadMessages(0);
        assertEquals(20, first.size());
        assertEquals("m24", first.get(0).getText());
        // m24 has an even index, so it was stored as sent.
        assertEquals(MessageType.DIRECT_SEND, first.get(0).getDirect());
        List<MessageTO> second = dao.loadMessages(1);
        assertEquals(5, second.size());
        assertEquals("m4", second.get(0).getText());
        assertEquals("m0", second.get(4).getText());
        assertEquals(0, dao.loadMessages(2).size());
    }
}
