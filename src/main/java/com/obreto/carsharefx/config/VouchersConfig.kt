/*
 * Holds one enabled flag; ProfileConfig embeds it as its vouchers setting.
 */
package com.obreto.carsharefx.config

data class VouchersConfig(
        val enabled: Boolean
)
