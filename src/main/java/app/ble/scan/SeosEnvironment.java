package app.ble.scan;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.mobilekeys.common.invitation.InvitationCode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SeosEnvironment extends Environment {

    private static final SeosEnvironment TEST = new SeosEnvironment(
            codec.decodeWithStringCipher("", 'w', '\0'),
            codec.decodeWithStringCipher("", 'Ç', '\u0004'), 1,
            codec.decodeWithCharCipher("", '(', 't', '\u0003')
    );

    private static final SeosEnvironment STAGING = new SeosEnvironment(
            codec.decodeWithStringCipher("", '_', '\u0005'),
            codec.decodeWithCharCipher("", '\u001a', '\u00e5', '\u0003'), 2,
            codec.decodeWithCharCipher("", 'C', '\t', '\u0001')
    );

    private static final SeosEnvironment PREPRODUCTION = new SeosEnvironment(
            codec.decodeWithStringCipher("", 't', '\u0002'),
            codec.decodeWithStringCipher("", '\u001b', '\u0002'), 3,
            codec.decodeWithStringCipher("", '\u00bc', '\u0004')
    );

    private static final SeosEnvironment LEGACY = new SeosEnvironment(
            codec.decodeWithCharCipher("", 'D', '÷', '\0'),
            codec.decodeWithStringCipher("", '¾', '\u0004'), 6,
            codec.decodeWithCharCipher("", 'c', 'Ó', '\u0002')
    );

    public static final List<Environment> ALL_ENVIRONMENTS = Collections.unmodifiableList(
            Arrays.asList(PROD, INTEGRATION, LEGACY, TEST, STAGING, PREPRODUCTION)
    );

    private static final int MAX_CODE = 15;

    private SeosEnvironment(String name, String url, int code, String displayName) {
        super(name, url, code, displayName);
    }

    public SeosEnvironment(String name, String url, String displayName) {
        super(name, url, displayName);
    }

    public static Environment fromCode(int code) {
        if (code == 4) {
            throw new IllegalArgumentException(codec.decodeWithStringCipher("", '§', '\0'));
        }

        if (code < 0 || code > 15) {
            throw new IllegalArgumentException(codec.decodeWithStringCipher("", 'ò', '\0'));
        }

        Environment env = null;
        for (Environment candidate : ALL_ENVIRONMENTS) {
            if (candidate.code() == code) {
                env = candidate;
            }
        }

        if (env != null) {
            return env;
        }
        throw new IllegalArgumentException(new StringBuilder(codec.decodeWithCharCipher("", '¬', 'Ô', '\u0002')).append(code).toString());
    }

    public static void checkCode(final int invitationCode, final Environment environment) throws ApiException {
        if (invitationCode != environment.code()) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
    }

    public static Environment fromDisplayName(String name) {
        Environment environment = NONE;
        for (Environment candidate : ALL_ENVIRONMENTS) {
            if (candidate.displayName().equals(name)) {
                environment = candidate;
            }
        }
        return environment;
    }

    public static void checkPersonalized(Environment environment, EndpointInfo info) throws ApiException {
        if (info.isPersonalized() && (info.b0413Г0413041304130413() != environment.code())) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
    }

    public static void checkInvitationCode(Environment environment, String invitationCode) throws ApiException {
        int code = InvitationCode.environmentFromCode(invitationCode);
        checkCode(code, environment);
    }

    public static Environment environmentFromInvitation(String invitationCode) throws ApiException {
        Environment environment;
        try {
            int environmentCode = InvitationCode.environmentFromCode(invitationCode);
            environment = fromCode(environmentCode);
        } catch (IllegalArgumentException e) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
        return environment;
    }
}
