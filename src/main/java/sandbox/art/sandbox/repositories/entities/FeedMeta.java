/*
 * Immutable pair of a feed version string and an update date, compared as a value on both fields.
 * The two version checks let callers tell which feed format the data uses.
 */
package sandbox.art.sandbox.repositories.entities;

import com.google.gson.annotations.Expose;

import java.util.Objects;

public class FeedMeta {

    @Expose private final String version;
    @Expose private final String dateUpdate;

    public FeedMeta(String version, String dateUpdate) {
        this.version = version;
        this.dateUpdate = dateUpdate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeedMeta feedMeta = (FeedMeta) o;
        return Objects.equals(version, feedMeta.version) &&
                Objects.equals(dateUpdate, feedMeta.dateUpdate);
    }

    public String getDateUpdate() {
        return dateUpdate;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        return Objects.hash(version, dateUpdate);
    }

    /**
     * Matches "v1" in any letter case, such as "V1"; a null version gives false.
     */
    public boolean isFeedVersionV1() {
        return version != null && version.equalsIgnoreCase("v1");
    }

    /**
     * Same rule as the v1 check: case-insensitive match on "v2", with null giving false.
     */
    public boolean isFeedVersionV2() {
        return version != null && version.equalsIgnoreCase("v2");
    }

    @Override
    public String toString() {
        return "FeedMeta{" +
                "version='" + version + '\'' +
                ", dateUpdate='" + dateUpdate + '\'' +
                '}';
    }
}
