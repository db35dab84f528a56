/*
 * Holds the settings for an animated flare: texture location, duration and delay ranges, a
 * start-to-stop direction and the color indexes it skips. Java serialization goes through
 * FlareEffectProxy: writeReplace swaps in the proxy, and the proxy's readResolve rebuilds a new
 * FlareEffect through the setters. The decoded texture bitmap is transient and is not in the
 * proxy, so after a round trip it is null and has to be set again. Direction and Point are plain
 * serializable value types compared field by field.
 */
package sandbox.art.sandbox.repositories.entities;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.Range;

public class FlareEffect implements Serializable {

  /**
   * Serialized form of FlareEffect, carrying every field except the bitmap.
   */
  public static class FlareEffectProxy implements Serializable {
    private static final long serialVersionUID = -5228725387586222754L;

    private String textureUrl;
    private String textureFile;
    private Range<Integer> duration;
    private Range<Integer> delay;
    private Direction direction;
    private List<Integer> excludedColorIndexes;

    public FlareEffectProxy(FlareEffect flareEffect) {
      this.textureUrl = flareEffect.textureUrl;
      this.textureFile = flareEffect.textureFile;
      this.duration = flareEffect.duration;
      this.delay = flareEffect.delay;
      this.direction = flareEffect.direction;
      this.excludedColorIndexes = flareEffect.excludedColorIndexes;
    }

    /**
     * Runs after the proxy is read and replaces it with a new FlareEffect. Going through
     * setExcludedColorIndexes turns a null list into an empty one.
     */
    private Object readResolve() {
      FlareEffect flareEffect = new FlareEffect();
      flareEffect.setTextureUrl(textureUrl);
      flareEffect.setTextureFile(textureFile);
      flareEffect.setDuration(duration);
      flareEffect.setDelay(delay);
      flareEffect.setDirection(direction);
      flareEffect.setExcludedColorIndexes(excludedColorIndexes);

      return flareEffect;
    }
  }

  /**
   * Start and end points of the flare's movement, compared on both points.
   */
  public static class Direction implements Serializable {

    private static final long serialVersionUID = -8002729341972024577L;

    private Point start;
    private Point stop;

    public Direction(Point start, Point stop) {
      this.start = start;
      this.stop = stop;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      Direction direction = (Direction) o;
      return Objects.equals(start, direction.start) && Objects.equals(stop, direction.stop);
    }

    public Point getStart() {
      return start;
    }

    public Point getStop() {
      return stop;
    }

    @Override
    public int hashCode() {
      return Objects.hash(start, stop);
    }

    public void setStart(Point start) {
      this.start = start;
    }

    public void setStop(Point stop) {
      this.stop = stop;
    }
  }

  /**
   * Float coordinate pair. Float.compare treats NaN as equal to NaN and tells 0.0 from -0.0, so
   * equality follows those rules too.
   */
  public static class Point implements Serializable {

    private static final long serialVersionUID = -578582977301054059L;

    private float x;
    private float y;

    public Point(float x, float y) {
      this.x = x;
      this.y = y;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      Point point = (Point) o;
      return Float.compare(point.x, x) == 0 && Float.compare(point.y, y) == 0;
    }

    public float getX() {
      return x;
    }

    public float getY() {
      return y;
    }

    @Override
    public int hashCode() {
      return Objects.hash(x, y);
    }

    public void setX(float x) {
      this.x = x;
    }

    public void setY(float y) {
      this.y = y;
    }
  }


  private static final long serialVersionUID = 7657599473748078788L;

  private String textureUrl;
  /**
   * Transient and left out of the proxy, so it is never serialized.
   */
  private transient Bitmap textureBitmap;
  private String textureFile;
  private Range<Integer> duration;
  private Range<Integer> delay;
  private Direction direction;
  /**
   * Starts empty, and the setter turns null into an empty list, so this field is not null.
   */
  private List<Integer> excludedColorIndexes = new ArrayList<>();

  /**
   * Serialization writes the proxy instead of this object; FlareEffectProxy.readResolve turns it
   * back.
   */
  private Object writeReplace() {
    return new FlareEffectProxy(this);
  }

  /**
   * Compares the URL, ranges, direction and excluded indexes; the texture file path and the bitmap
   * are not part of equality.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FlareEffect that = (FlareEffect) o;
    return Objects.equals(textureUrl, that.textureUrl) &&
        Objects.equals(duration, that.duration) &&
        Objects.equals(delay, that.delay) &&
        Objects.equals(direction, that.direction) &&
        Objects.equals(excludedColorIndexes, that.excludedColorIndexes);
  }

  public Range<Integer> getDelay() {
    return delay;
  }

  public Direction getDirection() {
    return direction;
  }

  public Range<Integer> getDuration() {
    return duration;
  }

  public List<Integer> getExcludedColorIndexes() {
    return excludedColorIndexes;
  }

  public Bitmap getTextureBitmap() {
    return textureBitmap;
  }

  public String getTextureFile() {
    return textureFile;
  }

  public String getTextureUrl() {
    return textureUrl;
  }

  /**
   * Hashes a subset of the fields used by equals, so equal effects still get equal hashes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(textureUrl, duration, delay, direction);
  }

  public void setDelay(Range<Integer> delay) {
    this.delay = delay;
  }

  public void setDirection(Direction direction) {
    this.direction = direction;
  }

  public void setDuration(Range<Integer> duration) {
    this.duration = duration;
  }

  /**
   * A null argument is replaced by a new empty list.
   */
  public void setExcludedColorIndexes(List<Integer> excludedColorIndexes) {
    this.excludedColorIndexes = excludedColorIndexes == null ?  new ArrayList<>() :
        excludedColorIndexes;
  }

  public void setTextureBitmap(Bitmap textureBitmap) {
    this.textureBitmap = textureBitmap;
  }

  public void setTextureFile(String textureFile) {
    this.textureFile = textureFile;
  }

  public void setTextureUrl(String textureUrl) {
    this.textureUrl = textureUrl;
  }
}
