package app.core;

import java.util.Arrays;

public class TextAttachmentProvider extends e.g.a.q.a_2 {

    public TextAttachmentProvider(AppController controller) {

    }

    /**
     * The returned list always has two entries, and the second is always null.
     */
    @Override
    public Iterable<e.g.a.q.k.a.b_2> a(e.g.a.q.l.a_2 errorReport) {
        String logs;
        try {
            // If there is no controller, no logger, or takeReport throws, an empty text file is
            // attached instead.
            logs = AppController.instance.logger.takeReport();
        } catch (Throwable e) {
            logs = "";
        }
        byte[] data = logs.getBytes(e.g.a.q.k.a.b_2.m);
        e.g.a.q.k.a.b_2 textAttachment = new e.g.a.q.k.a.b_2();
        textAttachment.l = data;
        textAttachment.k = "text.txt";
        textAttachment.j = "text/plain";

        e.g.a.q.k.a.b_2 xml = null;

        return Arrays.asList(textAttachment, xml);
    }
}
