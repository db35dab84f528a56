/*
 * Describes one user event for Gson: a source plus optional share and purchase details, with the
 * outer class and each nested type Serializable.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserEventModel implements Serializable {

    /**
     * Still exposed for serialization but left out of toString.
     */
    @Expose
    @Deprecated
    public String from;

    @Expose
    public SourceModel src;

    @Expose
    public Share share;

    @Expose
    public Purchase purchase;

    @Override
    public String toString() {
        return "UserEventModel{" +
                "src=" + src +
                ", share=" + share +
                ", purchase=" + purchase +
                '}';
    }

    public static class Share implements Serializable {

        public String target;

        public Share(String target) {
            this.target = target;
        }

    }

    public static class Purchase implements Serializable {
        public String tier;
        public String type;
        public PurchaseOffer offer;

        /**
         * Tier and type are free strings; these constants are not enforced on the fields.
         */
        public static final String TIER_WEEK = "week";
        public static final String TIER_MONTH = "month";
        public static final String TIER_YEAR = "year";

        public static final String TYPE_INITIAL = "initial";
        public static final String TYPE_RESTORE = "restore";
    }

    public static class PurchaseOffer implements Serializable {

        public PurchaseOffer(String version) {
            this.version = version;
        }

        /**
         * Set only through the constructor; this class has no no-argument constructor.
         */
        public String version;

    }

}
