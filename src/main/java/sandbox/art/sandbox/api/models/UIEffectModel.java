/*
 * Holds the shine effect in public fields that Gson fills directly, since the Java names match the
 * snake_case keys. MinMax gives int ranges for counts, rotation, delay and duration. The flare
 * adds a texture, a start and stop point and its own colour exclusion list.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Shine effect of a board, as the server sends it (snake_case names).
 */
public class UIEffectModel {

    @Expose
    public List<String> resources_urls;

    @Expose
    public MinMax items_per_time;

    @Expose
    public MinMax rotate_duration;

    /**
     * Palette indexes the effect leaves out; the flare keeps a separate list of its own.
     */
    @Expose
    public List<Integer> exclude_color_indexes;

    @Expose
    public Flare flare;

    public static class MinMax {

        @Expose
        public int min;

        @Expose
        public int max;
    }

    public static class DirectionPoint {

        @Expose
        public float x;

        @Expose
        public float y;
    }

    public static class Direction {

        @Expose
        public DirectionPoint start;

        @Expose
        public DirectionPoint stop;
    }

    public static class Flare {

        @Expose
        public String texture_url;

        @Expose
        public MinMax delay;

        @Expose
        public MinMax duration;

        @Expose
        public Direction direction;

        @Expose
        public List<Integer> exclude_color_indexes;
    }
}
