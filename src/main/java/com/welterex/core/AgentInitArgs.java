/*
 * Holds the agent's startup settings in one object built through the nested Builder. The Builder
 * starts from defaults and replaces null strings with those defaults, and the private constructor
 * then copies every field. All values except partnerID are fixed once the object is built. build
 * does not call validate, so the caller must call validate to reject a negative API version and to
 * shorten partnerID; until then getPartnerID returns the unshortened value.
 */
package com.welterex.core;

import com.welterex.platform.NetworkProvider;
import com.welterex.platform.StorageProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Agent initialization arguments. Create via {@link Builder}.
 */
public class AgentInitArgs {
    private static final Logger log = LoggerFactory.getLogger(AgentInitArgs.class);

    private final String rwParamPath;
    private final boolean logEnabled;
    private final boolean noDelayOnStart;
    private final String logLevel;
    private final int androidApiVersion;
    /**
     * Not final because validate may replace it with a 36-character prefix after construction.
     */
    private String partnerID;

    private final NetworkProvider networkProvider;
    private final StorageProvider storageProvider;

    public int getAndroidApiVersion() {
        return androidApiVersion;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public NetworkProvider getNetworkProvider() {
        return networkProvider;
    }

    public String getPartnerID() {
        return partnerID;
    }

    public String getRwParamPath() {
        return rwParamPath;
    }

    public StorageProvider getStorageProvider() {
        return storageProvider;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isNoDelayOnStart() {
        return noDelayOnStart;
    }

    /**
     * Validates the arguments and truncates an overlong partner ID.
     *
     * @throws IllegalArgumentException if the Android API version is negative
     */
    public void validate() throws IllegalArgumentException {
        // Zero, the Builder default, passes; only values below zero are rejected.
        if (androidApiVersion < 0) {
            throw new IllegalArgumentException("Bad input: AndroidApiVersion");
        }

        // PartnerID max length is 36 characters, truncate if needed
        if (partnerID != null && partnerID.length() > 36) {
            log.warn("PartnerID truncated from {} to 36 characters", partnerID.length());
            // Keeps characters 0 through 35: a 40-character ID logs 40 and becomes its first 36
            // characters, while an ID of exactly 36 is left as is.
            partnerID = partnerID.substring(0, 36);
        }
    }

    /**
     * Copies the Builder's current values, so setters called on the same Builder after build leave
     * earlier instances unchanged, and one Builder can produce several instances.
     */
    private AgentInitArgs(Builder b) {
        this.rwParamPath = b.rwParamPath;
        this.logEnabled = b.logEnabled;
        this.noDelayOnStart = b.noDelayOnStart;
        this.logLevel = b.logLevel;
        this.androidApiVersion = b.androidApiVersion;
        this.partnerID = b.partnerID;
        this.networkProvider = b.networkProvider;
        this.storageProvider = b.storageProvider;
    }

    /**
     * Builder for {@link AgentInitArgs}. Sole construction path — no public constructor exists.
     */
    public static class Builder {
        private String rwParamPath = "";
        private boolean logEnabled = false;
        private boolean noDelayOnStart = false;
        /**
         * These defaults match the null fallbacks in the setters: empty strings for the path and
         * partner ID and "CRITICAL" for the level; the providers stay null unless set.
         */
        private String logLevel = "CRITICAL";
        private int androidApiVersion = 0;
        private String partnerID = "";
        private NetworkProvider networkProvider = null;
        private StorageProvider storageProvider = null;

        public Builder androidApiVersion(int androidApiVersion) {
            this.androidApiVersion = androidApiVersion;
            return this;
        }

        public AgentInitArgs build() {
            return new AgentInitArgs(this);
        }

        public Builder logEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder logLevel(String logLevel) {
            // A null argument restores the default level instead of storing null, so getLogLevel
            // never returns null.
            this.logLevel = logLevel != null ? logLevel : "CRITICAL";
            return this;
        }

        /**
         * Stored as given, including null; nothing in this class checks that a provider was
         * supplied.
         */
        public Builder networkProvider(NetworkProvider networkProvider) {
            this.networkProvider = networkProvider;
            return this;
        }

        public Builder noDelayOnStart(boolean noDelayOnStart) {
            this.noDelayOnStart = noDelayOnStart;
            return this;
        }

        public Builder partnerID(String partnerID) {
            this.partnerID = partnerID != null ? partnerID : "";
            return this;
        }

        public Builder rwParamPath(String rwParamPath) {
            this.rwParamPath = rwParamPath != null ? rwParamPath : "";
            return this;
        }

        public Builder storageProvider(StorageProvider storageProvider) {
            this.storageProvider = storageProvider;
            return this;
        }
    }
}
