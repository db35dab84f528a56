package app.ui.callbacks;

import androidx.lifecycle.Lifecycle;

import java.util.Objects;

import b.o.q;
import sandbox.art.sandbox.activities.fragments.GamePagerFragment;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import app.boards.ColoringPresetRepository;
import app.boards.PresetSaveAction;
import app.boards.IoSchedulerTransformer;

public final class PresetObserver implements q {
    public final GamePagerFragment fragment;

    public PresetObserver(GamePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object obj) {
        GamePagerFragment instance = this.fragment;
        ColoringPreset value = (ColoringPreset) obj;
        instance.gameController.f();
        g.c.d0.b_2 previous = instance.disposable;
        if (previous != null && !previous.i()) {
            instance.disposable.f();
        }
        // Null clears the selection, disabling the progress controller and the sound icon.
        if (value == null) {
            instance.progressController.setEnabled(false);
            instance.viewModel.soundIconData.k(SoundIconState.DISABLED);
            return;
        }
        g.c.a_2 prepare = instance.progressController.prepare(value).j(new LoadingStateConsumer(instance));
        // Both chains are bound to the fragment lifecycle up to ON_DESTROY.
        Lifecycle.Event until = Lifecycle.Event.ON_DESTROY;
        e.l.a.n create = (e.l.a.n) prepare.e(e.j.a.d.a_2.c(new e.l.a.s.b.b_2(instance.getLifecycle(), new e.l.a.s.b.b_2.a_2(until))));
        // Only the apply chain is kept in disposable. The save chain is not cancelled by the next
        // preset.
        instance.disposable = create.b(new ApplyPresetTask(instance, value), new SoundErrorConsumer(instance));
        ColoringPresetRepository coloringPresetRepository = instance.progressController;
        Objects.requireNonNull(coloringPresetRepository);
        PresetSaveAction updateCall = new PresetSaveAction(coloringPresetRepository, value);
        // Saving runs separately on its own chain, and its errors are only logged.
        g.c.a_2 f2 = new g.c.f0.e.a.d_2(updateCall).f(IoSchedulerTransformer.instance);
        e.l.a.n create2 = (e.l.a.n) f2.e(e.j.a.d.a_2.c(new e.l.a.s.b.b_2(instance.getLifecycle(), new e.l.a.s.b.b_2.a_2(until))));
        create2.b(NoopTask.INSTANCE, m.a.a_2::c);
    }
}
