package app.boards;

import b.h.h.b_2;

import g.c.e0.e_2;

import java.io.File;

/**
 * Each pair holds a url in a and a target File in b. Only completion of the download is emitted.
 */
public final class PresetLoadMapper implements e_2 {
    public final ColoringPresetRepository repository;

    public PresetLoadMapper(ColoringPresetRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object apply(final Object args) {
        ColoringPresetRepository svc = this.repository;
        b_2 pair = (b_2) args;
        return svc.fetchToFile((String) pair.a, (File) pair.b).q();
    }
}
