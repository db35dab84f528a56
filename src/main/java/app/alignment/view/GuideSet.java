/*
 * Holds an origin point and a list of guide lines, sized for two.
 */
package app.alignment.view;

import java.util.ArrayList;
import java.util.List;

public class GuideSet {
    public float originX;
    public float originY;
    public List<GuideLine> guides = new ArrayList<>(2);
}
