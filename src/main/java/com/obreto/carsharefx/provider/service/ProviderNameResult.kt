/*
 * Reply body of the provider name request; only name is read.
 */
package com.obreto.carsharefx.provider.service

data class ProviderNameResult constructor(val name: String)
