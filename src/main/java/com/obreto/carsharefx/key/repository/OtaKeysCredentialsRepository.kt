package com.obreto.carsharefx.key.repository

import com.obreto.carsharefx.key.model.OtaKeysCredentials

/**
 * Keeps one set of credentials rather than one per booking, since load takes no booking id.
 */
interface OtaKeysCredentialsRepository {

    /**
     * Saves the [OtaKeysCredentials].
     */
    fun save(credentials: OtaKeysCredentials)

    /**
     * Loads the [OtaKeysCredentials] or returns `null` if no credentials could be found.
     */
    fun load(): OtaKeysCredentials?

    /**
     * Deletes the stored [OtaKeysCredentials].
     */
    fun delete()

}
