/*
 * Represents the app's user and keeps it across launches: the id, names and organization id go
 * into Prefs, and the auth token goes into an encrypted preference pair through AuthUtils. create
 * reuses a saved user, or registers a new one with the server and saves it. setName and
 * submitPhoneVerificationCode apply the name the server returns and save it through
 * updateUserData. destroy wipes local state and then returns the server request that deletes the
 * user. The organization id key is shared with Organization.saveOrg.
 */
package com.dorralio.livesafesdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.common.Name;
import com.dorralio.livesafesdk.common.PhoneNumber;
import com.dorralio.livesafesdk.login.UserWebService;
import com.dorralio.livesafesdk.utils.Prefs;
import com.dorralio.livesafesdk.utils.Validate;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public final class User {
    /**
     * When PREFS_ID holds this value, no user is saved, and getSavedUser returns null.
     */
    public static final int NO_USER = -1;

    private static final transient String PREFS_AUTH_TOKEN_KEY = "pkUserAuthKey";
    private static final transient String PREFS_AUTH_TOKEN_CIPHER_TEXT = "pkCipherText";

    @SerializedName("userId")
    private int id;

    @SerializedName("token")
    private String authToken;

    /**
     * These start empty rather than null, so getName and the first-name check work before any name
     * is set.
     */
    private String firstName = "";
    private String lastName = "";

    @SerializedName("organizationId")
    private int orgId;

    public User(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * A user counts as a ZensaRix user only once a first name is known.
     */
    public boolean isZensaRixUser() {
        return !TextUtils.isEmpty(firstName);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getOrgId() {
        return orgId;
    }

    /**
     * Joins first and last name with a single space only when a last name exists: "A" and "B" give
     * "A B", while "A" with an empty last name gives "A".
     */
    public String getName() {
        if (!TextUtils.isEmpty(lastName)) {
            return firstName + " " + lastName;
        }
        return firstName;
    }

    private static final transient String PREFS_ID = "User.id";
    private static final transient String PREFS_FIRST_NAME = "User.firstName";
    private static final transient String PREFS_LAST_NAME = "User.lastName";
    /**
     * Package-visible because Organization.saveOrg also writes the organization id under this key.
     */
    static final transient String PREFS_ORG_ID = "user.orgId";

    static User getSavedUser(Context context) {
        // Only the id decides whether a user exists; the other fields fall back to defaults when
        // they are missing.
        int id = Prefs.with(context).read(PREFS_ID, NO_USER);

        User user = null;
        if (id != NO_USER) {
            user = new User(id);

            user.authToken = AuthUtils.readEncryptedPref(context, PREFS_AUTH_TOKEN_KEY, PREFS_AUTH_TOKEN_CIPHER_TEXT);
            user.firstName = Prefs.with(context).read(PREFS_FIRST_NAME, "");
            user.lastName = Prefs.with(context).read(PREFS_LAST_NAME, "");
            user.orgId = Prefs.with(context).read(PREFS_ORG_ID, Organization.NO_ORG);
        }

        return user;
    }

    /**
     * Empty names are not written, so an empty value leaves any previously stored name in place.
     * The token is written last, through AuthUtils.
     */
    private static void saveUser(Context context, User user) {
        Prefs.with(context).write(PREFS_ID, user.getId());
        if (!TextUtils.isEmpty(user.firstName)) {
            Prefs.with(context).write(PREFS_FIRST_NAME, user.firstName);
        }
        if (!TextUtils.isEmpty(user.lastName)) {
            Prefs.with(context).write(PREFS_LAST_NAME, user.lastName);
        }
        Prefs.with(context).write(PREFS_ORG_ID, user.orgId);

        AuthUtils.writeEncryptedPref(context, user.getAuthToken(), PREFS_AUTH_TOKEN_KEY, PREFS_AUTH_TOKEN_CIPHER_TEXT);
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * When a user is saved, it is returned at once and no request is made. Otherwise the request
     * is built inside flatMap, so it starts only on subscription, and the user is saved in
     * doOnNext before downstream observers receive it.
     */
    public static Observable<User> create(final Context context, String name) {
        Validate.notNull(context, "context");

        User user = getSavedUser(context);

        if (user != null) {
            return Observable.just(user);
        }

        final UserWebService userWebService = new UserWebService(context);

        final Integer organizationId;
        // An organization id of 0 or below is passed to createUser as null.
        if (ZensaRixSDK.getInstance().getOrganizationId() <= 0) {
            organizationId = null;
        } else {
            organizationId = ZensaRixSDK.getInstance().getOrganizationId();
        }

        return Observable.just(name)
                .flatMap(new Func1<String, Observable<User>>() {
                    @Override
                    public Observable<User> call(String name) {
                        return userWebService.createUser(name, organizationId);
                    }
                })
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        saveUser(context, user);
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Local state is cleared as soon as this method is called, before the returned deletion
     * request is subscribed to or succeeds.
     */
    public Observable<Void> destroy(final Context context) {
        clearUser(context);

        AuthUtils.clearEncryptedPref(context, PREFS_AUTH_TOKEN_KEY, PREFS_AUTH_TOKEN_CIPHER_TEXT);

        final UserWebService userWebService = new UserWebService(context);
        return userWebService.delete();
    }

    public Observable<Integer> setPhoneNumber(Context context, PhoneNumber phoneNumber) {
        Validate.notNull(context, "context");
        Validate.notNull(phoneNumber, "phoneNumber");

        UserWebService userWebService = new UserWebService(context);

        return userWebService.addPhone(phoneNumber).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Emits this same User instance after its names have been updated from the server's reply.
     */
    public Observable<User> submitPhoneVerificationCode(Context context, int phoneId, String code) {
        Validate.notNull(context, "context");

        UserWebService userWebService = new UserWebService(context);

        return userWebService.verifyPhone(phoneId, code)
                .doOnNext(new Action1<Name>() {
                    @Override
                    public void call(Name name) {
                        updateUserData(name);
                    }
                })
                .map(new Func1<Name, User>() {
                    @Override
                    public User call(Name name) {
                        return User.this;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * A null name changes nothing, and a null first or last name becomes an empty string. The save
     * uses the SDK instance's context, not the caller's.
     */
    private void updateUserData(Name name) {
        if (name != null) {
            if (name.getFirstName() == null) {
                firstName = "";
            } else {
                firstName = name.getFirstName();
            }

            if (name.getLastName() == null) {
                lastName = "";
            } else {
                lastName = name.getLastName();
            }

            saveUser(ZensaRixSDK.getInstance().getContext(), this);
        }
    }

    public Observable<Name> setName(final Context context, String firstName, String lastName) {
        Validate.notNull(context, "context");
        // A null or empty first name is rejected before any request is made.
        Validate.bool(!TextUtils.isEmpty(firstName), "firstName");

        UserWebService userWebService = new UserWebService(context);

        return userWebService.updateUser(firstName, lastName)
                .doOnNext(new Action1<Name>() {
                    @Override
                    public void call(Name name) {
                        updateUserData(name);
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * hashedKey is read before the whole Prefs store is cleared and written back afterwards; in
     * any other order its value would be lost. Everything else written through
     * Prefs.with(context), including the saved organization JSON, is removed.
     */
    static void clearUser(Context context) {
        String hash = Prefs.with(context).read("hashedKey");
        Prefs.with(context).clear();
        Prefs.with(context).write("hashedKey", hash);
    }

    /**
     * Delegates to the SDK singleton; this class holds no update logic of its own.
     */
    public static void updateUser() {
        ZensaRixSDK.getInstance().updateUser();
    }
}
