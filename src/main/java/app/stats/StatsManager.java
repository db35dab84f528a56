/*
 * Buffers board and preset analytics events in memory and uploads them in batches through the
 * restricted API. The static add methods work on the static instance and ignore events while it is
 * null. Each adds an event and then calls flushIfNeeded, forcing a send for purchase-related
 * actions. flushIfNeeded copies and clears each non-empty queue, serializes the copy with gson,
 * and submits it through the IO transformer.
 */
package app.stats;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.api.client.ApiClient;
import app.boards.SingleIoTransformer;
import app.ui.DrawUtils;

import sandbox.art.sandbox.stats.BoardEvent;
import sandbox.art.sandbox.stats.PresetEvent;
import timber.log.Timber;

public class StatsManager {
    /**
     * While this is null, addBoardEvent and addPresetEvent drop every event.
     */
    public static StatsManager instance;
    public List<BoardEvent> boardEvents = new ArrayList();
    /**
     * It is held weakly so the manager does not keep the context alive; ColoredBoardsCollector
     * reads it.
     */
    public WeakReference<Context> context;
    public Gson gson = new Gson();
    public ApiClient storage;
    public List<PresetEvent> presetEvents = new ArrayList();

    public StatsManager(Context context) {
        this.storage = ApiClient.getInstance(context);
        this.context = new WeakReference<>(context);
    }

    public static void addBoardEvent(String boardId, BoardEvent.ACTION action) {
        try {
            if (instance != null && DrawUtils.isValidObjectId(boardId)) {
                StringBuilder sb = new StringBuilder();
                sb.append(action);
                sb.append(" ");
                sb.append(boardId);
                Timber.d(sb.toString());
                BoardEvent event = new BoardEvent(boardId, action);
                // Board events are deduplicated with contains, which relies on BoardEvent
                // equality. An event already queued is neither added again nor allowed to trigger
                // a flush. Preset events have no such check.
                if (!instance.boardEvents.contains(event)) {
                    instance.boardEvents.add(event);
                    // Purchase-shown and purchased actions force an immediate send of both queues;
                    // other actions wait for the batch threshold.
                    instance.flushIfNeeded(event.action == BoardEvent.ACTION.PURCHASE_SHOWED_BY_BOARD || event.action == BoardEvent.ACTION.PURCHASED_BY_BOARD);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void addPresetEvent(String presetId, PresetEvent.ACTION action) {
        try {
            if (instance != null) {
                Timber.d(action + " " + presetId);
                PresetEvent presetEvent = new PresetEvent(presetId, action);
                instance.presetEvents.add(presetEvent);
                instance.flushIfNeeded(presetEvent.action == PresetEvent.ACTION.PRESET_PURCHASE_SHOWED || presetEvent.action == PresetEvent.ACTION.PRESET_PURCHASED);
            }
        } catch (Exception e) {
        }
    }

    // sends the queued events when forced or once 20 of them are collected
    public final void flushIfNeeded(boolean force) {
        SingleIoTransformer singleIoTransformer = SingleIoTransformer.instance;
        // The threshold counts both queues together. For example, 15 board events plus 5 preset
        // events makes 20, and both queues are sent.
        if (force || this.boardEvents.size() + this.presetEvents.size() >= 20) {
            if (!this.boardEvents.isEmpty()) {
                Timber.d("Handle boards");
                // The batch is copied and then the queue cleared, so events added while the upload
                // is in flight start a new batch and leave the request's list alone.
                ArrayList arrayList = new ArrayList(this.boardEvents);
                this.boardEvents.clear();
                this.storage.createRestrictedSingle().flatMap(new SubmitBoardStatsFunction(this, arrayList)).compose(singleIoTransformer).subscribe(BoardsStatsAckConsumer.INSTANCE, BoardsStatsErrorConsumer.INSTANCE);
            }
            if (!this.presetEvents.isEmpty()) {
                Timber.d("Handle presets");
                ArrayList arrayList2 = new ArrayList(this.presetEvents);
                this.presetEvents.clear();
                this.storage.createRestrictedSingle().flatMap(new SubmitPresetStatsFunction(this, arrayList2)).compose(singleIoTransformer).subscribe(PresetsStatesAckConsumer.INSTANCE, PresetsStatesErrorConsumer.INSTANCE);
            }
        }
    }
}
