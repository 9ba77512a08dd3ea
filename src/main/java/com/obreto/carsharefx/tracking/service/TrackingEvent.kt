/*
 * Lists every event the app can track, each paired with the id string that the services send.
 */
package com.obreto.carsharefx.tracking.service

/**
 * Only id leaves the app, so renaming a constant keeps reported data unchanged, but editing an id
 * string changes it.
 */
enum class TrackingEvent(val id: String) {
    WELCOME_SCREEN_VIEWED("WelcomeScreenViewed"),
    MAP_SCREEN_VIEWED("MapScreenViewed"),
    LOGIN_COMPLETED("LoginCompleted"),
    REGISTRATION_BUTTON_TAPPED("RegistrationButtonTapped"),
    REGISTRATION_CREDENTIALS_COMPLETED("RegistrationCredentialsCompleted"),
    REGISTRATION_PERSONAL_DATA_COMPLETED("RegistrationPersonalDataCompleted"),
    REGISTRATION_PAYMENT_DIRECT_DEBIT_SELECTED("RegistrationPaymentDirectDebitSelected"),
    REGISTRATION_PAYMENT_CREDIT_CARD_SELECTED("RegistrationPaymentCreditCardSelected"),
    REGISTRATION_PAYMENT_COMPLETED("RegistrationPaymentCompleted"),
    REGISTRATION_DRIVERS_LICENSE_COMPLETED("RegistrationDriversLicenseCompleted"),
    REGISTRATION_COMPLETED("RegistrationCompleted"),
    BOOKING_COMPLETED("BookingCompleted"),
    BOOKING_STARTED("BookingStarted"),
    /**
     * The constant name and its id are spelled differently, and services send the id.
     */
    CALENDER_VIEWED("CalendarViewed"),
    /**
     * These three ids do not follow their constant names, so search by id when matching reported
     * events.
     */
    DATE_TIME_PICKER_BOOKING_OFFERS("TimePickerOfferListViewed"),
    DATE_TIME_PICKER_BOOKING_OFFER("TimePickerCarDetailsViewed"),
    DATE_TIME_PICKER_BOOKING_DETAILS("TimePickerBookingDetailsViewed"),
}
