package com.obreto.carsharefx.presentation.widget
