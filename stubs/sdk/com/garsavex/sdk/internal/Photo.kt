// Stand-in for the Garsavex SDK's photo: CameraView names it Photo, WebRtcCameraView PhotoRequest; one class.
package com.garsavex.sdk.internal

typealias Photo = PhotoRequest
