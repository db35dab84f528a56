/*
 * Loads coloring presets on Rx streams, plus the selected preset when sound is enabled, and hands
 * results to consumer objects that receive this loader. Each call to loadPresets first disposes
 * the previous subscription of the same kind, so only the latest load delivers. Every subscription
 * also goes into one CompositeDisposable, which is disposed when the observed lifecycle reaches
 * ON_DESTROY.
 */
package sandbox.art.sandbox.activities.fragments;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.concurrent.Callable;

import app.boards.ColoringPresetRepository;
import app.boards.FallbackFunction;
import app.boards.IoMaybeTransformer;
import app.boards.SingleIoTransformer;
import app.ui.callbacks.IgnoreErrorConsumer;
import app.ui.callbacks.PresetConsumer;
import app.ui.callbacks.PresetsErrorConsumer;
import app.ui.callbacks.SoundLoadingConsumer;
import app.ui.callbacks.SoundPresetsConsumer;
import app.ui.callbacks.SoundToggleTask;
import app.viewmodel.SandboxViewModel;

public class SoundPresetsLoader implements LifecycleObserver {
    public final CompositeDisposable disposables;
    public ColoringPresetRepository settings;
    public SandboxViewModel viewModel;
    public Disposable presetsSubscription;
    public Disposable soundSubscription;

    public SoundPresetsLoader(ColoringPresetRepository settings, SandboxViewModel viewModel) {
        this.settings = settings;
        this.viewModel = viewModel;
        this.disposables = new CompositeDisposable();
    }

    public void loadPresets() {
        // Read once per call, defaulting to false when unset. The same value decides both the
        // finally step and whether the selected preset is loaded.
        boolean soundEnabled = this.settings.preferences.getBoolean("SOUND_ENABLED", false);
        Disposable presetsSubscription = this.presetsSubscription;
        if (presetsSubscription != null && !presetsSubscription.isDisposed()) {
            this.presetsSubscription.dispose();
        }
        ColoringPresetRepository settings = this.settings;
        Callable presetsCallable = settings.presetCache::load;
        Disposable subscription = this.presetsSubscription = io.reactivex.Single.fromCallable(presetsCallable)
                .compose(SingleIoTransformer.INSTANCE)
                .onErrorResumeNext(new FallbackFunction(settings))
                .doOnSubscribe(new SoundLoadingConsumer(this))
                .doFinally(new SoundToggleTask(this, soundEnabled))
                .subscribe(new SoundPresetsConsumer(this), new PresetsErrorConsumer(this));
        this.disposables.add(subscription);

        if (soundEnabled) {
            Disposable soundSubscription = this.soundSubscription;
            if (soundSubscription != null && !soundSubscription.isDisposed()) {
                this.soundSubscription.dispose();
            }

            Callable soundCallable = this.settings.selectedPresetCache::load;
            // Maybe.fromCallable completes with no value when the callable returns null, so
            // PresetConsumer only runs for a stored preset; any error is ignored.
            io.reactivex.Maybe soundMaybe = io.reactivex.Maybe.fromCallable(soundCallable).compose(IoMaybeTransformer.INSTANCE);
            PresetConsumer onSuccess = new PresetConsumer(this);
            IgnoreErrorConsumer onError = IgnoreErrorConsumer.INSTANCE;
            Disposable observer = soundMaybe.subscribe(onSuccess, onError);
            this.soundSubscription = observer;
            this.disposables.add(observer);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // After dispose, the CompositeDisposable disposes anything added later at once, so a
        // loadPresets call after destruction delivers nothing.
        disposables.dispose();
    }
}
