/*
 * App Center crash listener that attaches the crash log buffer to each error report as a UTF-8
 * plain-text file named text.txt.
 */
package app.core;

import java.util.Arrays;

public class TextAttachmentProvider extends com.microsoft.appcenter.crashes.AbstractCrashesListener {

    public TextAttachmentProvider(AppController controller) {

    }

    @Override
    public Iterable<com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog> getErrorAttachments(com.microsoft.appcenter.crashes.model.ErrorReport errorReport) {
        String logs;
        // Any failure while taking the report, including init not having run yet, gives an empty
        // attachment instead of an exception.
        try {
            logs = AppController.instance.logger.takeReport();
        } catch (Throwable e) {
            logs = "";
        }
        byte[] data = logs.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog textAttachment = new com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog();
        textAttachment.setData(data);
        textAttachment.setFileName("text.txt");
        textAttachment.setContentType("text/plain");

        com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog xml = null;

        return Arrays.asList(textAttachment, xml);
    }
}
