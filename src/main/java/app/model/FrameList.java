/*
 * Wraps a list of frame entries in a single holder object.
 */
package app.model;

import java.util.List;

public class FrameList {
    public List<FrameItem> frames;
}
