// Stand-in for the Garsavex SDK's catalogue of analytics events (camera steps, captures, hints, errors).
package com.garsavex.sdk.internal

object AnalyticsEvents {
    @JvmStatic fun portraitStep() = AnalyticsEvent("portrait_step")
    @JvmStatic fun passportStep() = AnalyticsEvent("passport_step")
    @JvmStatic fun frontStep() = AnalyticsEvent("front_step")
    @JvmStatic fun backStep(featureFlags: FeatureFlags) = AnalyticsEvent("back_step", mapOf("featureFlags" to featureFlags))
    @JvmStatic fun portraitWithDocumentStep() = AnalyticsEvent("portrait_with_document_step")
    @JvmStatic fun nfcScanStep() = AnalyticsEvent("nfc_scan_step")
    @JvmStatic fun barcodeScanStep() = AnalyticsEvent("barcode_scan_step")
    @JvmStatic fun barcodeScanned() = AnalyticsEvent("barcode_scanned")

    @JvmStatic fun faceCaptured() = AnalyticsEvent("face_captured")
    @JvmStatic fun documentFrontCaptured() = AnalyticsEvent("document_front_captured")
    @JvmStatic fun documentBackCaptured() = AnalyticsEvent("document_back_captured")
    @JvmStatic fun documentAndFaceCaptured() = AnalyticsEvent("document_and_face_captured")

    @JvmStatic fun lowLight() = AnalyticsEvent("hint_low_light")
    @JvmStatic fun lowLightSecondary() = AnalyticsEvent("hint_low_light_secondary")
    @JvmStatic fun multiplePersons() = AnalyticsEvent("hint_multiple_persons")
    @JvmStatic fun noPerson() = AnalyticsEvent("hint_no_person")

    @JvmStatic fun fromError(report: ErrorReport) = AnalyticsEvent("error", mapOf(
        "origin" to report.origin,
        "severity" to report.severity,
        "message" to report.exception.message
    ))
}
