/*
 * Wraps a provider code string so it can be stored as a Serializable value.
 */
package com.obreto.carsharefx.provider.model

import java.io.Serializable

data class ProviderCode( val providerCode: String):Serializable{
}
