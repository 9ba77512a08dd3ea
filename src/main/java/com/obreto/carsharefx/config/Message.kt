package com.obreto.carsharefx.config

/**
 * A message the config supplies for a screen, with a title and a text.
 */
data class Message(
    val title: String?,
    val text: String?
)
