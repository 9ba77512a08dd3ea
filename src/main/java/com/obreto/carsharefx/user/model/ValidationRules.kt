package com.obreto.carsharefx.user.model
