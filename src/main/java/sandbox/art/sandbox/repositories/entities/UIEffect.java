/*
 * Holds the settings for a particle-style effect: resource URLs, ranges for how many items appear
 * at a time and for rotation duration, color indexes to exclude, and an optional flare. Java
 * serialization goes through UIEffectProxy: writeReplace swaps in the proxy, and its readResolve
 * calls the private constructor. Resource file paths and decoded bitmaps are not in the proxy and
 * come back as empty lists, to be filled again before getRandomResource is used. The random
 * helpers pick values from the stored ranges and bitmaps.
 */
package sandbox.art.sandbox.repositories.entities;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.Range;

public class UIEffect implements Serializable {

    /**
     * Serialized form of UIEffect, carrying the URLs, ranges, exclusions and flare but not the
     * files or bitmaps. The nested FlareEffect is serialized through its own proxy.
     */
    public static class UIEffectProxy implements Serializable {
        private static final long serialVersionUID = 6156614372745935120L;

        private List<String> resourcesUrls;
        private Range<Integer> itemsPerTime;
        private Range<Integer> rotateDuration;
        private List<Integer> excludeColorIndexes;
        private FlareEffect flareEffect;

        public UIEffectProxy(UIEffect uiEffect) {
            this.resourcesUrls = uiEffect.resourcesUrls;
            this.itemsPerTime = uiEffect.itemsPerTime;
            this.rotateDuration = uiEffect.rotateDuration;
            this.excludeColorIndexes = uiEffect.excludeColorIndexes;
            this.flareEffect = uiEffect.flareEffect;
        }

        private Object readResolve() {
            return new UIEffect(resourcesUrls, itemsPerTime, rotateDuration, excludeColorIndexes,
                    flareEffect);
        }
    }

    private static final long serialVersionUID = 4923270337212484747L;

    private List<String> resourcesUrls;
    private List<String> resourcesFiles;
    private List<Bitmap> resourcesBitmaps;
    private Range<Integer> itemsPerTime;
    private Range<Integer> rotateDuration;
    private List<Integer> excludeColorIndexes;
    private FlareEffect flareEffect;

    /**
     * Lists start empty, both ranges start at 0..0 and the flare stays null, so the random helpers
     * return 0 until the ranges are set.
     */
    public UIEffect() {
        this.resourcesUrls = new ArrayList<>();
        this.resourcesFiles = new ArrayList<>();
        this.resourcesBitmaps = new ArrayList<>();
        this.excludeColorIndexes = new ArrayList<>();
        this.itemsPerTime = Range.between(0, 0);
        this.rotateDuration = Range.between(0, 0);
    }

    /**
     * Used only by readResolve; it takes the restored fields as they are and starts the file and
     * bitmap lists empty.
     */
    private UIEffect(List<String> resourcesUrls, Range<Integer> itemsPerTime,
            Range<Integer> rotateDuration, List<Integer> excludeColorIndexes,
            FlareEffect flareEffect) {
        this.resourcesUrls = resourcesUrls;
        this.resourcesFiles = new ArrayList<>();
        this.resourcesBitmaps = new ArrayList<>();
        this.excludeColorIndexes = excludeColorIndexes;
        this.itemsPerTime = itemsPerTime;
        this.rotateDuration = rotateDuration;
        this.flareEffect = flareEffect;
    }

    /**
     * Truncates toward zero, so for non-negative bounds the result lies from min to max - 1.
     * Example: min 2, max 5 gives 2 + 3 * [0, 1), so 2, 3 or 4. When min equals max, it returns
     * min.
     */
    private int getRandom(int min, int max) {
        return (int) (min + ((max - min) * Math.random()));
    }

    private Object writeReplace() {
        return new UIEffectProxy(this);
    }

    /**
     * Resource files and bitmaps are not compared, matching what survives serialization.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UIEffect uiEffect = (UIEffect) o;
        return Objects.equals(resourcesUrls, uiEffect.resourcesUrls)
                && Objects.equals(itemsPerTime, uiEffect.itemsPerTime)
                && Objects.equals(rotateDuration, uiEffect.rotateDuration)
                && Objects.equals(excludeColorIndexes, uiEffect.excludeColorIndexes)
                && Objects.equals(flareEffect, uiEffect.flareEffect);
    }

    public List<Integer> getExcludeColorIndexes() {
        return excludeColorIndexes;
    }

    public FlareEffect getFlareEffect() {
        return flareEffect;
    }

    public Range<Integer> getItemsPerTime() {
        return itemsPerTime;
    }

    public int getRandomItemPerTime() {
        return getRandom(getItemsPerTime().getMinimum(), getItemsPerTime().getMaximum());
    }

    /**
     * Picks a uniformly random index into the bitmap list; an empty list makes get throw
     * IndexOutOfBoundsException.
     */
    public Bitmap getRandomResource() {
        return getResourcesBitmaps().get((int) (getResourcesBitmaps().size() * Math.random()));
    }

    public int getRandomRotateDuration() {
        return getRandom(getRotateDuration().getMinimum(), getRotateDuration().getMaximum());
    }

    public List<Bitmap> getResourcesBitmaps() {
        return resourcesBitmaps;
    }

    public List<String> getResourcesFiles() {
        return resourcesFiles;
    }

    public List<String> getResourcesUrls() {
        return resourcesUrls;
    }

    public Range<Integer> getRotateDuration() {
        return rotateDuration;
    }

    @Override
    public int hashCode() {
        return Objects.hash(resourcesUrls, itemsPerTime, rotateDuration, excludeColorIndexes,
                flareEffect);
    }

    public void setExcludeColorIndexes(List<Integer> excludeColorIndexes) {
        this.excludeColorIndexes = excludeColorIndexes;
    }

    public void setFlareEffect(FlareEffect flareEffect) {
        this.flareEffect = flareEffect;
    }

    public void setItemsPerTime(Range<Integer> itemsPerTime) {
        this.itemsPerTime = itemsPerTime;
    }

    public void setResourcesUrls(List<String> resourcesUrls) {
        this.resourcesUrls = resourcesUrls;
    }

    public void setRotateDuration(Range<Integer> rotateDuration) {
        this.rotateDuration = rotateDuration;
    }
}
