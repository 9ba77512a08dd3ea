package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.key.model.KeyServiceMetadata

/**
 * The implementor class must provide a mechanism for converting metadata objects into request
 * parameters.
 */
interface ParamsProvider {
    /**
     * Converts the provided metadata to valid request parameters.
     * @param metadata The metadata map to convert into request params.
     * @return A converted map of request parameters.
     */
    fun toRequestParams(metadata: Map<KeyServiceMetadata, Any>): Map<String, String>
}
