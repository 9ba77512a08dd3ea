package com.obreto.carsharefx.key.service

/**
 * [KeyService] is a base interface for vehicle control. It combines [BaseKeyService], [KeyServiceProvider],
 * [KeyServiceKeyProvider] and [ParamsProvider].
 */
interface KeyService : BaseKeyService, KeyServiceProvider, KeyServiceKeyProvider, ParamsProvider
