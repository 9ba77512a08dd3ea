/*
 * Six tab constants; their declared order fixes ordinal values and the order of values().
 */
package com.obreto.carsharefx.presentation.core;

public enum Tab {
    WELCOME,
    SEARCH,
    LOGIN,
    BOOKINGS,
    PROFILE,
    INFO
}
