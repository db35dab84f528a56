/*
 * Gson fills these exposed fields from the account response, with two nested objects for the
 * subscription flags and for the family role and members. Any field missing from the JSON stays
 * null, or false for the flags.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.util.List;

import sandbox.art.sandbox.repositories.entities.Account;

/**
 * The current account as the server sends it; Account.applyModel copies it into the stored
 * account.
 */
public class AccountModel {

    @Expose
    public String id;

    @Expose
    public String email;

    @Expose
    public String username;

    @Expose
    public List<String> properties;

    @Expose
    public Subscription subscription;

    @Expose
    public Family family;

    /**
     * Two independent flags, so an account can be both active and suspended at once.
     */
    public static class Subscription {

        @Expose
        public boolean active;

        @Expose
        public boolean suspended;
    }

    public static class Family {

        @Expose
        public String role;

        @Expose
        public List<Account.FamilyMember> members;
    }
}
