/*
 * Wraps the user REST endpoints: each public method builds a request body or path values, calls
 * the UserService created in the constructor and returns an Observable that runs the request on
 * the io scheduler and delivers results on the Android main thread. Except for createUser, every
 * method reads the current user's id from ZensaRixSDK when it is called, not when the Observable
 * is subscribed, so that user must already exist. Several methods reshape the response, for
 * example reducing the phone response to its verification id or replacing an empty organization
 * response with the requested id.
 */
package com.dorralio.livesafesdk.login;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.base.User;
import com.dorralio.livesafesdk.common.Name;
import com.dorralio.livesafesdk.common.PhoneNumber;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.livesafesdk.utils.ActivityHelper;
import com.dorralio.livesafesdk.utils.Validate;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class UserWebService {

    private static final String TAG = UserWebService.class.getSimpleName();

    /**
     * Built once per instance from the REST adapter; every method below shares it.
     */
    private final UserService userService;
    private String appVersion;

    public UserWebService(Context context) {
        userService = new ZensaRixRestAdapter().build(context).create(UserService.class);
        // The app version is read once here and sent by both createUser and updateDeviceToken.
        appVersion = ActivityHelper.getAppVersion(context);
    }

    public Observable<User> createUser(String deviceToken,
                                       Integer organizationId) {
        CreateUserBody createUserBody = new CreateUserBody();

        createUserBody.deviceToken = deviceToken;
        createUserBody.organizationId = organizationId;
        createUserBody.appVersion = appVersion;

        createUserBody.os = new OS();
        createUserBody.os.version = Build.VERSION.RELEASE;

        // fromString splits this literal into major 5, minor 0 and patch 0.
        createUserBody.sdkVersionNumber = SdkVersion.fromString("5.0.0");

        // subscribeOn moves the request off the main thread, and observeOn brings results back to
        // it so callers can update views in their callbacks.
        return userService.createUser(createUserBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Integer> addPhone(PhoneNumber phoneNumber) {
        // A null number fails here, before the user id is read or any request is built.
        Validate.notNull(phoneNumber, "phoneNumber");
        return userService.addPhone(ZensaRixSDK.getInstance().getUser().getId(), phoneNumber).map(new Func1<VerificationId, Integer>() {
            @Override
            public Integer call(VerificationId verificationId) {
                // Unwraps the response object so subscribers receive only the id as an Integer.
                return verificationId.verificationId;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Name> verifyPhone(int verificationId, String verificationCode) {
        Validate.bool(!TextUtils.isEmpty(verificationCode), "verificationCode cannot be null or empty!");
        // Ids of zero or less are rejected before any request; an empty code is rejected as well.
        Validate.bool(verificationId > 0, "invalid verification id: " + verificationId);
        final VerificationCodeBody requestBody = new VerificationCodeBody();
        requestBody.code = verificationCode;
        return userService.verifyPhone(ZensaRixSDK.getInstance().getUser().getId(), verificationId, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Integer> setOrganization(final int orgId) {
        Validate.bool(orgId > 0, "invalid organization id: " + orgId);
        // The response has no body, so map swaps it for the requested orgId; subscribers learn
        // which organization was set.
        return userService.setOrganization(ZensaRixSDK.getInstance().getUser().getId(), orgId)
                .map(new Func1<Void, Integer>() {
                    @Override
                    public Integer call(Void aVoid) {
                        return orgId;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Void> updateDeviceToken(String deviceToken) {
        Validate.bool(!TextUtils.isEmpty(deviceToken), "deviceToken cannot be null or empty!");


        // The same body type as createUser, but organizationId stays null; only the token, app
        // version, OS and SDK version are filled.
        CreateUserBody createUserBody = new CreateUserBody();

        createUserBody.deviceToken = deviceToken;
        createUserBody.appVersion = appVersion;
        createUserBody.os = new OS();
        createUserBody.os.version = Build.VERSION.RELEASE;

        createUserBody.sdkVersionNumber = SdkVersion.fromString("5.0.0");

        return userService.updateDeviceToken(ZensaRixSDK.getInstance().getUser().getId(), createUserBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Name> updateUser(final String firstName, final String lastName) {
        Validate.bool(!TextUtils.isEmpty(firstName), "firstName cannot be null or empty!");
        // Only firstName is checked, so lastName may be null or empty; the emitted Name is rebuilt
        // from the arguments, not taken from the server.
        return userService.updateName(ZensaRixSDK.getInstance().getUser().getId(), new Name(firstName, lastName))
                .map(new Func1<Void, Name>() {
                    @Override
                    public Name call(Void aVoid) {
                        return new Name(firstName, lastName);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Void> delete() {
        // Deletes the current user, whose id is read from ZensaRixSDK at call time.
        return userService.delete(ZensaRixSDK.getInstance().getUser().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static class CreateUserBody {
        private String deviceToken;
        private Integer organizationId;
        private String appVersion;
        private OS os;
        private SdkVersion sdkVersionNumber;
    }

    private static class OS {
        private String version;
        /**
         * Only version changes between requests; type is always "android".
         */
        private String type = "android";
    }

    /**
     * Version made of three ints; equals compares all three, so 5.0.0 equals another 5.0.0 but not
     * 5.0.1.
     */
    static class SdkVersion {
        private int major;
        private int minor;
        private int patch;

        SdkVersion(int major, int minor, int patch) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
        }

        public static SdkVersion fromString(String sdkVersion) {
            // split takes a regex, so the dot is escaped: "5.0.0" becomes ["5", "0", "0"].
            String[] tokens = sdkVersion.split("\\.");
            SdkVersion version;
            try {
                version = new SdkVersion(Integer.parseInt(tokens[0]), Integer.parseInt(tokens[1]),
                        Integer.parseInt(tokens[2]));
            } catch (Exception e) {
                Log.d(TAG, "Malformed SDK version string " + sdkVersion + "; falling back to 5.0.0");
                version = new SdkVersion(5, 0, 0);
            }
            return version;
        }

        @Override
        public boolean equals(Object o) {
            // instanceof also returns false for null, so a null argument is simply not equal.
            if (!(o instanceof SdkVersion)) {
                return false;
            }
            SdkVersion otherVersion = (SdkVersion)o;
            return this.major == otherVersion.major && this.minor == otherVersion.minor && this.patch == otherVersion.patch;
        }
    }

    private static class VerificationCodeBody {
        private String code;
    }

    private static class VerificationId {
        /**
         * Filled from the addPhone response; addPhone passes on only this number.
         */
        private int verificationId;
    }

    public interface UserService {
        @POST("users")
        Observable<User> createUser(@Body CreateUserBody createUserBody);

        @POST("users/{userId}/phone")
        Observable<VerificationId> addPhone(@Path("userId") int userId, @Body PhoneNumber phoneNumber);

        @POST("users/{userId}/phone/verify/{verificationId}")
        Observable<Name> verifyPhone(@Path("userId") int userId, @Path("verificationId") int verificationId,
                                     @Body VerificationCodeBody requestBody);

        @POST("users/{userId}/organizations/{orgId}")
        Observable<Void> setOrganization(@Path("userId") int userId, @Path("orgId") int orgId);

        @PUT("users/{userId}")
        Observable<Void> updateName(@Path("userId") int userId, @Body Name name);

        @PUT("users/{userId}/devices")
        Observable<Void> updateDeviceToken(@Path("userId") int userId, @Body CreateUserBody createUserBody);

        @DELETE("users/{userId}")
        Observable<Void> delete(@Path("userId") int userId);
    }
}
