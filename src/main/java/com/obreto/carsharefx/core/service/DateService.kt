/*
 * Declares a single source of the current time as a Date.
 */
package com.obreto.carsharefx.core.service

import java.util.Date

interface DateService {
    fun now() : Date
}
