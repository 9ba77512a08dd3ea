/*
 * Enumerates four target environments, ranging from local host to production.
 */
package com.obreto.carsharefx.key.service

enum class OtaEnvironment {
    LOCALHOST, SANDBOX, QA, PRODUCTION
}
