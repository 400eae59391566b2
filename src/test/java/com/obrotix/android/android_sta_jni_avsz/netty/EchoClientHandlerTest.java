/*
 * Exercises EchoClientHandler on an embedded channel. A reply packet written inbound should come
 * out as one NdkCallBack posted on the default EventBus. The login the handler writes on
 * activation should carry the user and password with XML escaping. The test class subscribes
 * itself so it can collect the posted events.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrotix.android.android_aio_lite.app.TestLiteApplication;
import com.obrotix.android.android_aio_lite.model.NdkCallBack;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.BasicHeader;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLiteApplication.class)
public class EchoClientHandlerTest {

    /**
     * Filled by onNdkCallBack, which EventBus calls for each NdkCallBack posted while this
     * instance is registered.
     */
    private final List<NdkCallBack> received = new ArrayList<>();

    @Subscribe
    public void onNdkCallBack(NdkCallBack callBack) {
        received.add(callBack);
    }

    @Test
    public void replyIsPostedUnderItsOrd() throws Exception {
        // Registration has to come before the write, because events posted before it would not
        // reach the list.
        EventBus.getDefault().register(this);
        EmbeddedChannel channel = new EmbeddedChannel(new EchoClientHandler(1, "admin", "admin", "1.7.3"));
        String reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root ord=\"task_del_ret\" sess=\"1\" ret=\"ok\"/>";
        BasePacket packet = new BasePacket();
        packet.set("xm", new BasicHeader(null), reply.getBytes("GBK"));

        // The handler should take the ord attribute, task_del_ret here, as the event type and pass
        // the whole XML as the event's value.
        channel.writeInbound(packet);

        assertEquals(1, received.size());
        assertEquals("task_del_ret", received.get(0).getType());
        assertEquals(reply, received.get(0).getValue());
    }

    @Test
    public void loginEscapesUserAndPassword() {
        // Creating the embedded channel activates it, and the login written at that point waits in
        // the outbound queue.
        EmbeddedChannel channel = new EmbeddedChannel(new EchoClientHandler(1, "a\"b", "<&>", "1.7.3"));

        String login = channel.readOutbound();

        // The quote, ampersand and angle brackets must each come out as their XML entities inside
        // the attribute values.
        assertTrue(login, login.contains("usr=\"a&quot;b\" pwd=\"&lt;&amp;&gt;\""));
    }
}
