package com.obreto.carsharefx.booking.model
