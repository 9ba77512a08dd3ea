/*
 * Pairs a title with a path; StaticContent keeps one pair per locale key.
 */
package com.obreto.carsharefx.config

data class TitleAndPath(
        val title: String,
        val path: String
)
