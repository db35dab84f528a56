/*
 * Holds the device state sent by the server (palette, feature offers, hints, GDPR and timelapse
 * settings) and answers questions about it. The state lives in the deviceState field. Most getters
 * first call ensureDeviceState, which fills the field from DeviceStateStore only while it is null,
 * and they fall back to fixed defaults when the state or a nested part is missing.
 * requestDeviceState fetches fresh state from the API and passes it to follow-up steps.
 * getDeviceStateObservable builds, just once, a shared stream that yields the first state found in
 * memory, on disk or on the server.
 */
package app.boards;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.microsoft.appcenter.analytics.Analytics;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import l.a.a.l.subscription.SubsCampaignMapper;

import timber.log.Timber;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.api.client.ApiClient;
import app.storage.DeviceStateStore;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.api.models.AcknowledgedModel;
import sandbox.art.sandbox.api.models.DeviceStateModel;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.SubsCampaign;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeviceStateManager {

  /**
   * A single DeviceStateStore instance; stateStorage below refers to the same object.
   */
  public final DeviceStateStore deviceStateStorage;
  public final DeviceStateStore stateStorage;
  public final ApiClient apiProvider;

  /**
   * Null until a load returns a state; it stays null when the store has nothing, so later getters
   * try the store again.
   */
  public DeviceStateModel deviceState = null;
  public Observable<DeviceStateModel> deviceStateObservable;
  public long lastUpdateTime;
  public SubsCampaignMapper subsCampaignFactory;

  public DeviceStateManager(Context context) {
    this.deviceStateStorage = new DeviceStateStore(context);
    this.stateStorage = deviceStateStorage;
    this.apiProvider = ApiClient.getInstance(context);
  }

  /**
   * Uses the offer's normal background colour; when any link in that chain is null, or the colour
   * cannot be parsed, the fixed default below is returned.
   */
  public int getActionButtonColor() {
    ensureDeviceState();
    Integer color = null;
    if (getUnlimitedAccessOffer() != null
        && getUnlimitedAccessOffer().getActionButton() != null
        && getUnlimitedAccessOffer().getActionButton().getBackgroundColor() != null
        && getUnlimitedAccessOffer().getActionButton().getBackgroundColor().getNormal() != null) {
      // parseColor throws IllegalArgumentException for a string it cannot parse; the exception is
      // swallowed, so color stays null and the default applies.
      try {
        color = Color
            .parseColor(getUnlimitedAccessOffer().getActionButton().getBackgroundColor().getNormal());
      } catch (IllegalArgumentException ignored) {
      }
    }
    return color == null ? Color.parseColor("#FB2C49") : color;
  }

  public List<Board.PaletteColor> getPalette() {
    List<Board.PaletteColor> paletteColors = new ArrayList<>();

    ensureDeviceState();
    // A server palette of three colours yields entries with indexes 0, 1 and 2 in server order; an
    // empty server list yields an empty palette, not the default one.
    if (deviceState != null && deviceState.getPalette() != null) {
      for (int i = 0; i < deviceState.getPalette().size(); i++) {
        paletteColors.add(new Board.PaletteColor(i, deviceState.getPalette().get(i)));
      }
    } else {
      // The default palette is used only when there is no state or the state has no palette list
      // at all.
      paletteColors = Board.getDefaultPalette();
    }

    return paletteColors;
  }

  public SubsCampaign getSubsCampaign() {
    ensureDeviceState();
    if (deviceState != null && deviceState.getFeatures() != null
        && deviceState.getFeatures().getSubsCampaign() != null) {
      // The mapper is created once and kept; if its constructor throws, the field stays null and
      // the next call tries again.
      if (subsCampaignFactory == null) {
        try {
          subsCampaignFactory = new SubsCampaignMapper();
        } catch (Throwable e) {
          // A creation failure is tracked as SUBS_ERROR and logged, and the method then returns
          // null.
          Analytics.trackEvent("SUBS_ERROR");
          Timber.e(e);
        }
      }
      if (subsCampaignFactory != null) {
        try {
          return subsCampaignFactory.toCampaign(deviceState.getFeatures().getSubsCampaign());
        } catch (Throwable e) {
          // A mapping failure is tracked under a separate event name, SUBS_ERROR2, and the method
          // also returns null.
          Analytics.trackEvent("SUBS_ERROR2");
          Timber.e(e);
        }
      }
    }

    return null;
  }

  public final DeviceStateModel.UnlimitedAccessOffer getUnlimitedAccessOffer() {
    ensureDeviceState();
    if (deviceState != null && deviceState.getFeatures() != null) {
      return deviceState.getFeatures().getUnlimitedAccessOffer();
    }

    return null;
  }

  public boolean isFirstColoringTriggered() {
    ensureDeviceState();
    if (deviceState == null) {
      return false;
    }
    // True only when the offer's trigger list contains first_coloring_finished; a missing features
    // section, offer or trigger list gives false.
    return deviceState.getFeatures() != null
        && deviceState.getFeatures().getUnlimitedAccessOffer() != null
        && deviceState.getFeatures().getUnlimitedAccessOffer().getTriggers() != null
        && deviceState.getFeatures().getUnlimitedAccessOffer().getTriggers().contains("first_coloring_finished");
  }

  public boolean isGdprEnabled() {
    // Reads only the state already in memory and never calls ensureDeviceState, so it stays false
    // until another call has loaded the state.
    return deviceState != null && deviceState.getFeatures() != null && deviceState.getFeatures().getGdpr() != null
        ? deviceState.getFeatures().getGdpr().isEnabled() : false;
  }

  public boolean areHintsEnabled() {
    // Hints count as enabled unless a loaded state says otherwise, so no state or no hints section
    // gives true; like isGdprEnabled, it does not load the state.
    return deviceState != null && deviceState.getHints() != null ? deviceState.getHints().isEnabled() : true;
  }

  public boolean hasPutPixelTrigger() {
    ensureDeviceState();
    // With no state at all this returns true, whereas hasFreeAccess returns false in the same
    // case.
    if (deviceState == null) {
      return true;
    }
    // Compares the single trigger value, not the trigger list that isFirstColoringTriggered
    // checks; Objects.equals makes a null trigger give false.
    return deviceState.getFeatures() != null && deviceState.getFeatures().getUnlimitedAccessOffer() != null &&
        Objects.equals(deviceState.getFeatures().getUnlimitedAccessOffer().getTrigger(), "put_pixel");
  }

  /**
   * This method and the two below it only forward to getPalette, getSubsCampaign and
   * getUnlimitedAccessOffer.
   */
  public List<Board.PaletteColor> getBuiltInPalette() {
    return getPalette();
  }

  public SubsCampaign getSubsCampaign2() {
    return getSubsCampaign();
  }

  public final DeviceStateModel.UnlimitedAccessOffer getUnlimitedAccessOffer2() {
    return getUnlimitedAccessOffer();
  }

  /**
   * The purchase screen may open by itself only when the server's offer is triggered by the first
   * finished colouring. With no known state or offer, nothing offers it.
   */
  public boolean isPurchaseAvailable() {
    return isFirstColoringTriggered();
  }

  public boolean isGdprApplicable() {
    return isGdprEnabled();
  }

  /**
   * A locked board may be opened only when the server's offer is triggered by putting a pixel, so
   * the offer still comes before any colouring. With no known state or offer, there is no access.
   */
  public boolean hasFreeAccess() {
    ensureDeviceState();
    return deviceState != null && deviceState.getFeatures() != null
        && deviceState.getFeatures().getUnlimitedAccessOffer() != null
        && Objects.equals(deviceState.getFeatures().getUnlimitedAccessOffer().getTrigger(), "put_pixel");
  }

  public final boolean isTimelapseUpdated(DeviceStateModel cached, DeviceStateModel latest) {
    // Only forwards to isTimelapseChanged, so latest must not be null here either.
    return isTimelapseChanged(cached, latest);
  }

  public final void loadDeviceState() {
    // Same as ensureDeviceState, so a state already in memory is not reloaded; loadState is the
    // method that reads again.
    ensureDeviceState();
  }

  /**
   * Reads the stored state again; a failed read keeps the state in memory.
   */
  public final void loadState() {
    try {
      // A null read also keeps the held state, so an emptied store never clears deviceState
      // through this method.
      DeviceStateModel stored = deviceStateStorage.loadState();
      if (stored != null) {
        deviceState = stored;
      }
    } catch (Exception ignored) {
    }
  }

  public final void refreshState() {
    // Only forwards to loadState.
    loadState();
  }

  public final void ensureDeviceState() {
    if (deviceState == null) {
      try {
        // Exceptions from the store are swallowed, leaving deviceState null so the next getter
        // tries again.
        deviceState = deviceStateStorage.loadState();
      } catch (Exception ignored) {
      }
    }
  }

  public Completable requestDeviceState() {
    // The success consumer runs on the main thread; the switch back to io keeps the timelapse step
    // and the board-id mapping off the main thread.
    Single deviceStateSingle = apiProvider.createRestrictedSingle()
        .flatMap(SandboxRestrictedAPI::getDeviceState)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess(new DeviceStateConsumer(this))
        .observeOn(Schedulers.io());
    TimelapseUrlFunction timelapseUrlFunction = new TimelapseUrlFunction(this);
    // If the timelapse step gives an empty maybe, BoardIdsMapper is skipped and the completable
    // simply completes.
    return deviceStateSingle.flatMapMaybe(timelapseUrlFunction)
        .flatMapCompletable(new BoardIdsMapper(this))
        .compose(IoSchedulerTransformer.instance);
  }

  public Observable<DeviceStateModel> getDeviceStateObservable() {
    // Built once and cached in the field, so later calls return the same shared stream.
    if (deviceStateObservable == null) {
      // First source in the concatenation; when its callable returns null, the maybe is empty and
      // the stored state is tried next.
      Maybe currentState = Maybe.fromCallable(new DeviceStateCallable(this));
      Callable storedStateCallable = deviceStateStorage::loadState;
      // Read errors go through ErrorToEmptyMapper rather than ending the stream at this step.
      Maybe storedStateSource = Maybe.fromCallable(storedStateCallable).onErrorResumeNext(ErrorToEmptyMapper.instance);
      IoMaybeTransformer ioTransformer = IoMaybeTransformer.instance;
      Maybe storedState = storedStateSource.compose(ioTransformer);
      // The API is asked only when memory and disk both gave nothing, because concatArray
      // subscribes to each source after the previous one completes and elementAt(0) stops at the
      // first item.
      Single remoteSingle = apiProvider
          .createRestrictedSingle()
          .flatMap(SandboxRestrictedAPI::getDeviceState);
      // The remote single is turned into a maybe before it joins the concatenation
      Maybe remoteState = remoteSingle.toMaybe()
          .doOnSuccess(new DeviceStateTimestamp(this))
          .compose(ioTransformer);
      Objects.requireNonNull(storedState, "source2 is null");
      Objects.requireNonNull(remoteState, "source3 is null");
      // The order is memory, disk, then server. Example: with an empty memory and a stored state
      // on disk, the disk state is emitted and no network request is made.
      MaybeSource[] sources = {currentState, storedState, remoteState};
      Flowable concatenated = Maybe.concatArray(sources);
      // share lets concurrent subscribers use one run; once that run finishes, a new subscriber
      // starts the chain again from memory.
      deviceStateObservable = concatenated.elementAt(0L)
          .doOnSuccess(new DeviceStateUpdateConsumer(this))
          .toObservable()
          .share();
    }
    return deviceStateObservable;
  }

  public final boolean isTimelapseChanged(DeviceStateModel cached,
                                          DeviceStateModel latest) {
    // A null cached state, or one without timelapse titles, counts as having no URL.
    String cachedUrl = "";
    if (cached != null && cached.getFeatures() != null
        && cached.getFeatures().getTimelapseTitles() != null) {
      cachedUrl = cached.getFeatures().getTimelapseTitles().getUrl();
    }
    String latestUrl = "";
    // latest is dereferenced without a null check, so it must not be null.
    if (latest.getFeatures() != null && latest.getFeatures().getTimelapseTitles() != null) {
      latestUrl = latest.getFeatures().getTimelapseTitles().getUrl();
    }
    // True only when the latest URL is non-empty and either differs from the cached URL or the
    // title file is missing. Example: the same URL on both sides gives false while the file
    // exists, and true once the file is gone.
    return !TextUtils.isEmpty(latestUrl)
        && (!TextUtils.equals(cachedUrl, latestUrl)
        || !deviceStateStorage.getTitleFile().exists());
  }

  public Single<AcknowledgedModel> submitAcknowledgement(String challengeId, String commentId, String reason,
                                                        String senderEmail) {
    // Only the email becomes a text/plain request body here; the other values reach
    // SubmitReportMapper as plain strings.
    RequestBody email = RequestBody.create(MediaType.parse("text/plain"), senderEmail);
    return apiProvider
        .createRestrictedSingle()
        .flatMap(new SubmitReportMapper(challengeId, commentId, reason, email))
        .compose(SingleIoTransformer.instance);
  }
}
