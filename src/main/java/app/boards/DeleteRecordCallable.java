package app.boards;

import g.c.f0.e.a.b_2;

import java.util.concurrent.Callable;

import support.common.util.helpers.ErrorDiffuser;

public final class DeleteRecordCallable implements Callable<g.c.f_2> {
    public final RecordsStore store;

    public final String recordId;

    public DeleteRecordCallable(RecordsStore store, String recordId) {
        this.store = store;
        this.recordId = recordId;
    }

    @Override
    public g.c.f_2 call() {
        // A false result from deleteRecords becomes a Throwable whose message ends with recordId.
        return store.deleteRecords(recordId)
                ? b_2.a
                : new g.c.f0.e.a.c_2(new Throwable(ErrorDiffuser.concat("Error delete record ", recordId)));
    }
}
