/*
 * Reacts to a new ColoringPreset in GamePagerFragment. It stops background playback, cancels any
 * earlier preset selection, then either disables sound for a null preset or selects and saves the
 * preset. Selection and save run as two separate Completables, each tied to the fragment's
 * lifecycle and disposed at ON_DESTROY. Only the selection's Disposable is kept in
 * instance.disposable, so the next change cancels only the selection.
 */
package app.ui.callbacks;

import androidx.lifecycle.Lifecycle;

import java.util.Objects;

import androidx.lifecycle.Observer;
import sandbox.art.sandbox.activities.fragments.GamePagerFragment;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import app.boards.ColoringPresetRepository;
import app.boards.PresetSaveAction;
import app.boards.IoSchedulerTransformer;

public final class PresetObserver implements Observer {
    public final GamePagerFragment fragment;

    public PresetObserver(GamePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        GamePagerFragment instance = this.fragment;
        ColoringPreset value = (ColoringPreset) obj;
        instance.gameController.stopBackground();
        io.reactivex.disposables.Disposable previous = instance.disposable;
        // Disposing the earlier selection first stops a slow load for an older preset from
        // completing after a newer one is chosen.
        if (previous != null && !previous.isDisposed()) {
            instance.disposable.dispose();
        }
        // A null preset means no sound: sound is turned off, the icon is set to DISABLED, and
        // nothing is selected or saved.
        if (value == null) {
            instance.progressController.setSoundEnabled(false);
            instance.viewModel.soundIconData.setValue(SoundIconState.DISABLED);
            return;
        }
        // LoadingStateConsumer runs when the selection is subscribed to, before its work starts.
        io.reactivex.Completable prepare = instance.progressController.selectPreset(value).doOnSubscribe(new LoadingStateConsumer(instance));
        Lifecycle.Event until = Lifecycle.Event.ON_DESTROY;
        com.uber.autodispose.CompletableSubscribeProxy create = (com.uber.autodispose.CompletableSubscribeProxy) prepare.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(instance.getLifecycle(), until)));
        // ApplyPresetTask runs when the selection completes, and SoundErrorConsumer runs if it
        // fails.
        instance.disposable = create.subscribe(new ApplyPresetTask(instance, value), new SoundErrorConsumer(instance));
        ColoringPresetRepository coloringPresetRepository = instance.progressController;
        Objects.requireNonNull(coloringPresetRepository);
        PresetSaveAction updateCall = new PresetSaveAction(coloringPresetRepository, value);
        // The save runs through IoSchedulerTransformer and its Disposable is not stored, so a
        // later preset change does not cancel it.
        io.reactivex.Completable f2 = io.reactivex.Completable.fromAction(updateCall).compose(IoSchedulerTransformer.instance);
        com.uber.autodispose.CompletableSubscribeProxy create2 = (com.uber.autodispose.CompletableSubscribeProxy) f2.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(instance.getLifecycle(), until)));
        // A completed save needs no further action, and save failures are only logged.
        create2.subscribe(NoopTask.INSTANCE, timber.log.Timber::e);
    }
}
