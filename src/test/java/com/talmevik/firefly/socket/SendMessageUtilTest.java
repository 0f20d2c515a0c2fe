/*
 * Checks the exact JSON Gson makes of the maps SendMessageUtil builds. Key order, number forms and
 * status codes must all match character for character.
 */
package com.talmevik.firefly.socket;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.Map;

import org.junit.Test;

/** The JSON body posted to Message/sendSingleMsg and Message/sendGroupMsg (serialised by Gson as Retrofit does). */
public class SendMessageUtilTest {

    private final Gson gson = new Gson();

    @Test
    public void textMessageToOnePerson() {
        // false gives a single chat, written as type 1, and a text body carries status 1; chat_id
        // prints as 7, not 7.0, so the map must hold it as an integer.
        Map<String, Object> body = SendMessageUtil.createChatMessage(false, 7, SendMessageUtil.MSG_TYPE_TEXT,
                SendMessageUtil.createTextMessage("你好"));

        assertEquals("{\"type\":1,\"chat_id\":7,\"content\":{\"status\":1,\"msg\":\"你好\"}}", gson.toJson(body));
    }

    @Test
    public void taskLinkMessageToGroup() {
        // true gives type 2, and a link body carries status 6 with msg, img, name, url and id in
        // that order; the last argument, 1.50, lands in id as a string.
        Map<String, Object> body = SendMessageUtil.createChatMessage(true, 12, SendMessageUtil.MSG_TYPE_TASK,
                SendMessageUtil.createLinkMessage("desc", "http://x/a.png", "Title", "http://x/task/3", "1.50"));

        assertEquals("{\"type\":2,\"chat_id\":12,\"content\":{\"status\":6,\"msg\":\"desc\",\"img\":\"http://x/a.png\","
                + "\"name\":\"Title\",\"url\":\"http://x/task/3\",\"id\":\"1.50\"}}", gson.toJson(body));
    }
}
