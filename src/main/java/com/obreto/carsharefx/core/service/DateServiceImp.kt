/*
 * Returns a new Date holding the system clock's current time on each call.
 */
package com.obreto.carsharefx.core.service

import java.util.Date

class DateServiceImp : DateService {
    override fun now(): Date = Date()
}
