// Stand-in for the Garsavex SDK's photo contexts (what a photo shows) and their kinds.
package com.garsavex.sdk.internal

enum class PhotoContext(private val kind: Kind) {
    FACE(Kind.PHOTO),
    FACE_SECOND(Kind.PHOTO),
    DOCUMENT_FRONT(Kind.PHOTO),
    DOCUMENT_FRONT_SECOND(Kind.PHOTO),
    DOCUMENT_BACK(Kind.PHOTO),
    DOCUMENT_BACK_SECOND(Kind.PHOTO),
    DOCUMENT_AND_FACE(Kind.PHOTO),
    DOCUMENT_AND_FACE_SECOND(Kind.PHOTO),
    BARCODE(Kind.SCAN_BARCODE),
    BARCODE_SECOND(Kind.SCAN_BARCODE),
    NFC_CHIP(Kind.SCAN_NFC),
    NFC_CHIP_SECOND(Kind.SCAN_NFC);

    fun kind() = kind

    enum class Kind {
        PHOTO,
        SCAN_BARCODE,
        SCAN_NFC
    }
}
