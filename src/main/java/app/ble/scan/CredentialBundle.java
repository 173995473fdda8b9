package app.ble.scan;

/** What the secure element's file system is loaded with: the certificates and the token. */
public final class CredentialBundle {

    private final byte[][] certificates;
    private final byte[] token;

    /**
     * Both arrays are kept by reference and may be null. The has methods treat null the same as
     * empty.
     */
    public CredentialBundle(byte[][] certificates, byte[] token) {
        this.certificates = certificates;
        this.token = token;
    }

    /**
     * Uses zero-length arrays, so the getters of this bundle never return null.
     */
    public static CredentialBundle createEmpty() {
        return new CredentialBundle(new byte[0][], new byte[0]);
    }

    public boolean hasCertificates() {
        return certificates != null && certificates.length > 0;
    }

    public byte[][] getCertificates() {
        return certificates;
    }

    public boolean hasToken() {
        return token != null && token.length > 0;
    }

    public byte[] getToken() {
        return token;
    }
}
