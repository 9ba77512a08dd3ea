/*
 * Bundles billing address, payment method and voucher settings into one profile configuration.
 */
package com.obreto.carsharefx.config

data class ProfileConfig(
        val billingAddresses: BillingAddressesConfig,
        val paymentMethods: PaymentMethodsConfig,
        val vouchers: VouchersConfig
)
