/*
 * Holds one frame entry: a numeric id paired with its source model.
 */
package app.model;

import sandbox.art.sandbox.api.models.SourceModel;

public class FrameItem {
    public long id;

    public SourceModel source;
}
