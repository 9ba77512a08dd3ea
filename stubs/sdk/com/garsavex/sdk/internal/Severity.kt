// Stand-in for the Garsavex SDK's error severity.
package com.garsavex.sdk.internal

enum class Severity {
    ERROR
}
