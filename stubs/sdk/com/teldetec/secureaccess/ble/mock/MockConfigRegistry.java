/*
 * Stand-in for the TACS SDK's MockConfigRegistry (the SDK is not served): the simulated vehicle's
 * configuration store. A config bulk stages a configuration (anchor, revision); an apply bulk makes
 * the staged one active, or changes nothing when none is staged or it is already active.
 */
package com.teldetec.secureaccess.ble.mock;

import com.teldetec.secureaccess.ble.model.mobile_bulk.BulkConstants;

public final class MockConfigRegistry {

    public enum ConfigChangeResult {
        MOCK_SORC_SUCCESS,
        MOCK_SORC_NO_CHANGE,
        MOCK_SORC_RESTART
    }

    private static final MockConfigRegistry INSTANCE = new MockConfigRegistry();

    private String stagedConfig;
    private String activeConfig;

    private MockConfigRegistry() { }

    public static MockConfigRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized BulkConstants.BulkResponseCode processConfigBulkData(String anchor, String revision) {
        if (anchor == null || revision == null) {
            return BulkConstants.BulkResponseCode.BULK_METADATA_ERROR;
        }
        stagedConfig = anchor + "/" + revision;
        return BulkConstants.BulkResponseCode.CONFIG_UPDATE_SUCCESS;
    }

    /** With expectCrash the simulated vehicle restarts while applying and keeps its configuration. */
    public synchronized ConfigChangeResult processApplyBulk(boolean expectCrash) {
        if (expectCrash) {
            return ConfigChangeResult.MOCK_SORC_RESTART;
        }
        if (stagedConfig == null || stagedConfig.equals(activeConfig)) {
            return ConfigChangeResult.MOCK_SORC_NO_CHANGE;
        }
        activeConfig = stagedConfig;
        stagedConfig = null;
        return ConfigChangeResult.MOCK_SORC_SUCCESS;
    }
}
