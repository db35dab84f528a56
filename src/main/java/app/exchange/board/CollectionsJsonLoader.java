/*
 * Reads the collections file into a list of collection exchange models and rewrites each model's
 * update date. A missing file gives an empty list.
 */
package app.exchange.board;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.image.AppUtils;

import sandbox.art.sandbox.device_content_sync.models.CollectionExchangeModel;

public final class CollectionsJsonLoader implements Callable {
    public final ExchangeContext importContext;

    public CollectionsJsonLoader(ExchangeContext importContext) {
        this.importContext = importContext;
    }

    @Override
    public final Object call() throws IOException {
        ExchangeContext importContext = this.importContext;
        File obj = importContext.collectionFile;
        Object data = Collections.emptyList();

        if (obj.exists()) {
            try (FileInputStream fis = new FileInputStream(obj)) {
                List list = (List)importContext.gson
                        .fromJson(AppUtils.readText(fis), (new CollectionListType(importContext)).getType());
                // Dates count down from the current time. With the current time at T, the first
                // collection gets T − 1000 ms, the second T − 2000 ms, and so on, so earlier
                // entries look newer.
                long date = System.currentTimeMillis();
                data = list;

                // Each collection gets an update date one second earlier than the previous one.
                for (Object item : list) {
                    CollectionExchangeModel model = (CollectionExchangeModel) item;
                    date -= 1000;
                    // Any updateDate read from the file is overwritten, so dates carried in the
                    // JSON are not kept.
                    model.updateDate = importContext.dateFormat.format(date);
                }
            }
        }

        return data;
    }
}
