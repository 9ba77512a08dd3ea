/*
 * Stand-in for the TACS SDK's ConfigBulkMetadataContainer (the SDK is not served): the JSON
 * metadata of a config bulk, {"configBulkMetadata": {"anchor": ..., "revision": ...}}.
 */
package com.teldetec.secureaccess.ble.mock;

class ConfigBulkMetadataContainer {

    ConfigBulkMetadata configBulkMetadata;

    static class ConfigBulkMetadata {
        String anchor;
        String revision;
    }
}
