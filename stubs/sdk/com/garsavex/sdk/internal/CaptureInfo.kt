// Stand-in for the Garsavex SDK's capture information, which the camera model keeps; nothing reads its content.
package com.garsavex.sdk.internal

class CaptureInfo
