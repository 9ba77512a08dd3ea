@file:JvmName("DriversLicenseVerificationKt")

package com.obreto.carsharefx.user.model

import com.obreto.carsharefx.util.PackageManager

// Prefers the Android-specific link when it is present and can be opened on this device
fun PackageManager.chooseVerificationUrl(driversLicenseVerification: DriversLicenseVerification): String {
    // A null android link, null url or unopenable url yields the generic url.
    return driversLicenseVerification.android?.url?.takeIf(this::canOpenUrl) ?: driversLicenseVerification.url
}
