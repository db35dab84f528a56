package sandbox.art.sandbox.repositories.entities;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import sandbox.art.sandbox.api.models.AccountModel;

/**
 * The user's account as stored on the device (AccountStore keeps it as JSON, exposed fields only).
 * A device starts with an anonymous account that holds only the bearer token; logging in adds the
 * e-mail.
 */
public class Account {
    public static final int MIN_USERNAME_LENGTH = 3;
    public static final int MAX_USERNAME_LENGTH = 20;

    public enum Property {
        USERNAME_IS_SET
    }

    @Expose
    private String id;

    @Expose
    private String email;

    @Expose
    private String username;

    @Expose
    private String bearer;

    @Expose
    private List<Property> properties = new ArrayList<>();

    @Expose
    private boolean subscriptionActive;

    @Expose
    private boolean subscriptionSuspended;

    @Expose
    private boolean familyHost;

    @Expose
    private boolean familyMember;

    @Expose
    private List<FamilyMember> family;

    /**
     * Takes everything but the bearer from the server's model. Property names the app doesn't
     * know are dropped.
     */
    public void applyModel(AccountModel model) {
        id = model.id;
        email = model.email;
        username = model.username;

        List<Property> props = new ArrayList<>();
        if (model.properties != null) {
            for (String name : model.properties) {
                try {
                    props.add(Property.valueOf(name));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        properties = props;

        subscriptionActive = model.subscription != null && model.subscription.active;
        subscriptionSuspended = model.subscription != null && model.subscription.suspended;

        if (model.family != null) {
            familyHost = "host".equals(model.family.role);
            familyMember = "member".equals(model.family.role);
            family = model.family.members;
        } else {
            familyHost = false;
            familyMember = false;
            family = null;
        }
    }

    public String getBearer() {
        return bearer;
    }

    public String getEmail() {
        return email;
    }

    public List<FamilyMember> getFamily() {
        return family;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public boolean hasProperty(Property property) {
        return properties != null && properties.contains(property);
    }

    public boolean isFamilyHost() {
        return familyHost;
    }

    public boolean isFamilyMember() {
        return familyMember;
    }

    /**
     * Anonymous device accounts have no e-mail.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(email);
    }

    public boolean isSubscriptionActive() {
        return subscriptionActive;
    }

    public boolean isSubscriptionSuspended() {
        return subscriptionSuspended;
    }

    public void setBearer(String bearer) {
        this.bearer = bearer;
    }

    public void setFamily(List<FamilyMember> family) {
        this.family = family;
    }

    /**
     * After leaving a family the subscription shared by its host no longer applies.
     */
    public void setSubsDeactive() {
        subscriptionActive = false;
        familyMember = false;
    }

    /**
     * Set once a purchase has been verified by the server.
     */
    public void setSubsribtionActive() {
        subscriptionActive = true;
        subscriptionSuspended = false;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * One device account in a family. The host's device shows it as a QR code (jsonString) that
     * the member's device reads back (memberFromString).
     */
    public static class FamilyMember {

        @Expose
        private String accountId;

        @Expose
        private String accountAliasName;

        public FamilyMember(String accountId, String accountAliasName) {
            this.accountId = accountId;
            this.accountAliasName = accountAliasName;
        }

        public String getAccountAliasName() {
            return accountAliasName;
        }

        public String getAccountId() {
            return accountId;
        }

        public String jsonString() {
            return new Gson().toJson(this);
        }

        /**
         * Null when the text is not a member or has no account id.
         */
        public static FamilyMember memberFromString(String json) {
            try {
                FamilyMember member = new Gson().fromJson(json, FamilyMember.class);
                if (member == null || TextUtils.isEmpty(member.accountId)) {
                    return null;
                }
                return member;
            } catch (JsonParseException e) {
                return null;
            }
        }

        public void setAccountAliasName(String accountAliasName) {
            this.accountAliasName = accountAliasName;
        }
    }
}
