// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.domain.EndpointParameters;

import java.util.Objects;

/** What the secure element says about the endpoint: identity, server and versions. */
public class EndpointInfo {

    /** The personalisation data stored with the endpoint. */
    public interface Metadata {
        int type();

        String seosId();

        String directDownloadUrl();

        String username();
    }

    private final Metadata metadata;
    private final Environment environment;
    private final EndpointParameters parameters;
    private final ApduResult selectionResult;
    private final String url;
    private final Object context;
    private long lastServerSyncTime;

    public EndpointInfo(Metadata metadata, Environment environment, EndpointParameters parameters,
                        ApduResult selectionResult, String url, Object context) {
        this.metadata = metadata;
        this.environment = environment;
        this.parameters = parameters;
        this.selectionResult = selectionResult;
        this.url = url;
        this.context = context;
    }

    public boolean isPersonalized() {
        return metadata != null && metadata.seosId() != null && !metadata.seosId().isEmpty();
    }

    public String getSeosId() {
        return metadata == null ? null : metadata.seosId();
    }

    public String getDirectDownloadURL() {
        return metadata == null ? null : metadata.directDownloadUrl();
    }

    public String getUsername() {
        return metadata == null ? null : metadata.username();
    }

    /** Display name of the server environment the endpoint is set up against. */
    public String getServer() {
        return environment == null ? null : environment.displayName();
    }

    /** Code of the environment the endpoint was set up against. */
    public int b0413Г0413041304130413() {
        return metadata == null ? -1 : metadata.type();
    }

    public HashAlgorithm getHashAlgorithm() {
        return HashAlgorithm.fromId(parameters.hashAlgorithmId());
    }

    public EncryptionAlgorithm getEncryptionAlgorithm() {
        return EncryptionAlgorithm.fromId(parameters.encryptionAlgorithmId());
    }

    public String getAllocatedFileSystemSize() {
        return String.valueOf(parameters.allocatedFileSystemSize());
    }

    public String getEndpointAppVersion() {
        return String.valueOf(parameters.applicationVersion());
    }

    public String getToolsVersion() {
        return String.valueOf(parameters.toolsVersion());
    }

    public String getFileSystemVersion() {
        return String.valueOf(parameters.fileSystemVersion());
    }

    public String getUrl() {
        return url;
    }

    public ApduResult getSelectionResult() {
        return selectionResult;
    }

    /** Records when the endpoint last synchronised with its server. */
    public void b0431ббббб(long time) {
        this.lastServerSyncTime = time;
    }

    public long getLastServerSyncTime() {
        return lastServerSyncTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EndpointInfo)) {
            return false;
        }
        EndpointInfo other = (EndpointInfo) o;
        return Objects.equals(getSeosId(), other.getSeosId())
                && Objects.equals(getDirectDownloadURL(), other.getDirectDownloadURL())
                && Objects.equals(getServer(), other.getServer());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getSeosId(), getDirectDownloadURL(), getServer());
    }
}
