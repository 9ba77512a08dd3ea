package com.obreto.carsharefx.presentation.core

/**
 * Base interface for all WebInterface objects
 */
interface WebInterface
