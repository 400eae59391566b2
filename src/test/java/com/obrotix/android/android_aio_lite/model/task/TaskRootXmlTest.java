/*
 * Parses a task_add message into a TaskRoot with XmlUtils and checks values at each nesting level.
 * It then writes the object back to XML and parses that again. The second round checks fields the
 * first did not, so a value that toXml dropped would fail there.
 */
package com.obrotix.android.android_aio_lite.model.task;

import static org.junit.Assert.assertEquals;

import com.obrotix.android.android_aio_lite.codec2.XmlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskRootXmlTest {

    /**
     * In the Java literal "D:\\a.mp3" is the text D:\a.mp3, which is what getVal must return.
     */
    private static final String TASK = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root ord=\"task_add\" sess=\"\"><tsk>"
            + "<row><tsk_name val=\"Morning\"/><tsk_guid val=\"T1\"/><tsk_trans_proto val=\"2\"/>"
            + "<tsk_play_strategy_tp val=\"1\"/><tsk_freeze val=\"0\"/><status val=\"0\"/></row>"
            + "<srcs><src_info val=\"D:\\a.mp3\"/><src_info val=\"D:\\b.mp3\"/></srcs>"
            + "<dsts><usr_guid val=\"U1\"/></dsts></tsk></root>";

    @Test
    public void taskXmlParsesAndWritesBack() {
        TaskRoot root = XmlUtils.parseXmlBytes(TaskRoot.class, TASK.getBytes(StandardCharsets.UTF_8));
        Row row = root.getTsk().getRow();
        assertEquals("Morning", row.getTsk_name().getVal());
        assertEquals("2", row.getTsk_trans_proto().getVal());
        // Index 1 checks that the second src_info is kept in its place.
        assertEquals("D:\\b.mp3", root.getTsk().getSrcs().getSrc_info().get(1).getVal());
        assertEquals("U1", root.getTsk().getDsts().getUsr_guid().get(0).getVal());

        // Writing and re-parsing the object checks that toXml output is accepted by parseXmlBytes.
        TaskRoot again = XmlUtils.parseXmlBytes(TaskRoot.class, XmlUtils.toXml(root).getBytes(StandardCharsets.UTF_8));
        assertEquals("T1", again.getTsk().getRow().getTsk_guid().getVal());
        assertEquals("1", again.getTsk().getRow().getTsk_play_strategy_tp().getVal());
        // Both src_info elements must survive the round trip, not only the first.
        assertEquals(2, again.getTsk().getSrcs().getSrc_info().size());
    }
}
