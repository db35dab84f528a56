/*
 * Records user events about boards, at most once per board and event type, and hands each one to
 * UserEventIntentService. The three static helpers build a UserEventModel for their event type and
 * route through send. send checks the static instance's pending keys and resolves the weakly held
 * Context. It then tags the model with its channel and starts the service twice: once to add the
 * event and once with a sync action. Until instance is set, markPending returns false and send
 * does nothing.
 */
package app.events.db;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ui.DrawUtils;
import sandbox.art.sandbox.services.UserEventIntentService;
import timber.log.Timber;

public class UserEventTracker {
  public static UserEventTracker instance;
  public final WeakReference<Context> contextRef;
  /**
   * markPending adds to this list and nothing here removes entries, so a pair is sent at most once
   * while this instance lives.
   */
  public List<String> pendingKeys = new ArrayList<>();

  public UserEventTracker(Context context) {
    contextRef = new WeakReference<>(context);
  }

  // Returns true only the first time a board and event type pair is seen.
  public static boolean markPending(String boardId,
      sandbox.art.sandbox.user_events.UserEventType eventType) {
    if (instance == null) {
      return false;
    }
    // For board abc and COLORING_PREVIEW_TAPPED the key is abc_COLORING_PREVIEW_TAPPED; a null
    // board id yields null_ followed by the type name.
    String key = boardId + "_" + eventType.name();
    if (instance.pendingKeys.contains(key)) {
      return false;
    }
    instance.pendingKeys.add(key);
    return true;
  }

  public static void sendPurchase(String boardId,
                                  sandbox.art.sandbox.user_events.entety.ChanelType chanelType,
                                  sandbox.art.sandbox.api.models.UserEventModel.Purchase purchase) {

    sandbox.art.sandbox.api.models.UserEventModel eventModel = new sandbox.art.sandbox.api.models.UserEventModel();
    eventModel.purchase = purchase;

    send(boardId, sandbox.art.sandbox.user_events.UserEventType.COLORING_PURCHASED, chanelType, eventModel);

  }

  public static void send(String boardId,
                          sandbox.art.sandbox.user_events.UserEventType eventType,
                          sandbox.art.sandbox.user_events.entety.ChanelType chanelType,
                          sandbox.art.sandbox.api.models.UserEventModel eventModel) {
    try {
      // markPending runs first, so the key is recorded even when the board id then fails the
      // validity check and nothing is sent.
      if (markPending(boardId, eventType) && DrawUtils.isValidObjectId(boardId)) {
        Timber.d(eventType + " " + boardId);

        Context context = instance.contextRef.get();
        // The context is held weakly; once it has been collected the event is dropped, though its
        // key stays pending.
        if (context != null) {

          // Only FEED and HINT set the from field; other channels leave whatever the caller put
          // there.
          if (chanelType != null) {
            if (chanelType == sandbox.art.sandbox.user_events.entety.ChanelType.FEED) {
              eventModel.from = "feed";
            } else if (chanelType == sandbox.art.sandbox.user_events.entety.ChanelType.HINT) {
              eventModel.from = "hints";
            }
          }

          UserEventIntentService.startAddEvent(context, boardId, eventType, chanelType, eventModel);
          Intent intent = new Intent(context, UserEventIntentService.class);
          intent.setAction("sandbox.art.sandbox.services.user_event.sync");
          context.startService(intent);
        }
      }
    } catch (Exception ignored) {
    }
  }


  public static void sendPreviewTapped(String boardId,
                                       sandbox.art.sandbox.user_events.entety.ChanelType chanelType) {
    send(boardId, sandbox.art.sandbox.user_events.UserEventType.COLORING_PREVIEW_TAPPED, chanelType, new sandbox.art.sandbox.api.models.UserEventModel());
  }

  public static void sendTimelapseShared(String boardId,
                                         sandbox.art.sandbox.user_events.entety.ChanelType chanelType,
                                         String shortUrl) {
    sandbox.art.sandbox.api.models.UserEventModel eventModel = new sandbox.art.sandbox.api.models.UserEventModel();
    if (!TextUtils.isEmpty(shortUrl)) {
      eventModel.share = new sandbox.art.sandbox.api.models.UserEventModel.Share(shortUrl);
    }
    send(boardId, sandbox.art.sandbox.user_events.UserEventType.TIMELAPSE_SHARED, chanelType, eventModel);

  }
}
