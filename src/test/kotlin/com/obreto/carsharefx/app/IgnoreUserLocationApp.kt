package com.obreto.carsharefx.app

import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.config.MapConfig

/** The app as configured, but with config.map.ignoreUserLocation switched on. */
class IgnoreUserLocationApp : App() {
    override fun getApplicationModule(): AppModule = object : AppModule(this) {
        override fun providesConfig(application: App): Config =
            super.providesConfig(application).copy(map = MapConfig(ignoreUserLocation = true))
    }
}
