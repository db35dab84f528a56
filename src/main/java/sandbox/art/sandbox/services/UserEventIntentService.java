/*
 * Records user events in a local repository and uploads pending ones, dispatching on three action
 * strings. The static helpers startAddContent and startAddEvent build intents with the extra keys
 * the handler reads; the sync action has no helper here. The "CHANEL" extra is an int for
 * add_content but a serialized ChanelType for add_event, so the two must not be mixed up.
 */
package sandbox.art.sandbox.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.api.client.ApiClient;
import app.events.db.GetOrInsertSourceTask;
import app.events.db.InsertContentIfAbsentFunction;
import app.events.db.LoadPendingMessagesTask;
import app.events.db.MessageQuery;
import app.events.db.UserEventRepository;
import app.events.db.UserEventRepositoryHolder;
import app.board.MarkEventProcessed;
import app.board.NoOpRunnable;
import app.board.NoOpTask;
import app.board.PassThroughEvent;
import app.board.PassThroughList;
import app.board.ServiceCompletion;
import app.board.UserEventApplyFunction;
import app.board.UserEventErrorLogger;
import app.board.UserEventNoOpRunnable;
import app.board.UserEventSubmitter;

import util.log.Logger;

import sandbox.art.sandbox.api.models.SourceModel;
import sandbox.art.sandbox.api.models.UserEventModel;
import sandbox.art.sandbox.user_events.UserEventType;
import sandbox.art.sandbox.user_events.entety.ChanelType;

public class UserEventIntentService extends IntentService {
    public static final int defaultCode = 0;


    public UserEventIntentService() {
        super("UserEventIntentService");
    }


    @SuppressLint("CheckResult")
    @Override
    public void onHandleIntent(Intent intent) {
        Consumer<Throwable> onError = Logger::error;
        // The early return matters because switching on a null String throws a
        // NullPointerException.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case "sandbox.art.sandbox.services.user_event.add_content":
                List<String> models = intent.getStringArrayListExtra("IDS");
                // Defaults to -1 when the extra is absent.
                int value = intent.getIntExtra("CHANEL", -1);
                SourceModel sourceModel =
                        (SourceModel) intent.getSerializableExtra("SOURCE");
                UserEventRepository repository =
                        UserEventRepositoryHolder.getInstance(getApplicationContext());
                // The source row is fetched or inserted first, and its result feeds the step that
                // adds content rows for the ids with the channel value.
                Single.fromCallable(new GetOrInsertSourceTask(repository, sourceModel))
                        .flatMapCompletable(new InsertContentIfAbsentFunction(repository, models, value))
                        .subscribe(NoOpTask.INSTANCE, onError);
                break;

            case "sandbox.art.sandbox.services.user_event.sync":
                UserEventRepository userEventRepository =
                        UserEventRepositoryHolder.getInstance(getApplicationContext());
                ApiClient apiClient = ApiClient.getInstance(getApplicationContext());
                // A null result from the callable makes the Maybe complete empty, so nothing is
                // submitted. Otherwise the list is split into single events. Each event is
                // submitted through UserEventSubmitter and paired back with its event by
                // PassThroughEvent, then marked processed. With delayErrors false, the first
                // failure ends the whole stream.
                io.reactivex.Maybe.fromCallable(new LoadPendingMessagesTask(userEventRepository))
                        .toObservable()
                        .flatMapIterable(PassThroughList.INSTANCE)
                        .flatMap(new UserEventSubmitter(apiClient), PassThroughEvent.INSTANCE, false,
                                Flowable.bufferSize(), Flowable.bufferSize())
                        .flatMapCompletable(new MarkEventProcessed(userEventRepository))
                        .subscribe(new ServiceCompletion(this), new UserEventErrorLogger(this));
                break;

            case "sandbox.art.sandbox.services.user_event.add_event":
                String boardId = intent.getStringExtra("BOARD_ID");
                UserEventType userEventType =
                        (UserEventType) intent.getSerializableExtra("EVENT_TYPE");
                ChanelType chanelType = (ChanelType) intent.getSerializableExtra("CHANEL");
                UserEventModel model =
                        (UserEventModel) intent.getSerializableExtra("EVENT_MODEL");
                UserEventRepository eventRepository =
                        UserEventRepositoryHolder.getInstance(getApplicationContext());
                // The event type extra is required, since isUnique is called without a null check.
                if (userEventType.isUnique()) {
                    // isEmpty yields true when no matching message exists for this board and type,
                    // and that boolean goes to UserEventApplyFunction together with the event
                    // details.
                    io.reactivex.Maybe.fromCallable(
                            new MessageQuery(eventRepository, boardId, userEventType)).isEmpty()
                            .flatMapCompletable(new UserEventApplyFunction(eventRepository, boardId, userEventType,
                                    chanelType, model))
                            .subscribe(UserEventNoOpRunnable.INSTANCE, onError);
                } else {
                    // Non-unique types skip the existence query and are created directly.
                    eventRepository.createObservable(boardId, userEventType, chanelType, model)
                            .subscribe(NoOpRunnable.INSTANCE, onError);
                }
                break;
        }
    }


    /**
     * The ids are copied into an ArrayList because putStringArrayListExtra takes only that type,
     * and the channel is stored as its int value to match getIntExtra.
     */
    public static void startAddContent(Context context, List<String> boardsIds, ChanelType chanel,
                                       SourceModel sourceModel) {
        Intent intent = new Intent(context, UserEventIntentService.class);
        intent.setAction("sandbox.art.sandbox.services.user_event.add_content");
        intent.putStringArrayListExtra("IDS", new ArrayList<>(boardsIds));
        intent.putExtra("CHANEL", chanel.getVal());
        intent.putExtra("SOURCE", sourceModel);
        context.startService(intent);
    }


    /**
     * Here the channel is stored as the ChanelType object itself, which the handler reads back
     * with getSerializableExtra.
     */
    public static void startAddEvent(Context context, String boardId, UserEventType userEventType,
                                     ChanelType chanel, UserEventModel model) {
        Intent intent = new Intent(context, UserEventIntentService.class);
        intent.setAction("sandbox.art.sandbox.services.user_event.add_event");
        intent.putExtra("BOARD_ID", boardId);
        intent.putExtra("EVENT_TYPE", userEventType);
        intent.putExtra("CHANEL", chanel);
        intent.putExtra("EVENT_MODEL", model);
        context.startService(intent);
    }
}
