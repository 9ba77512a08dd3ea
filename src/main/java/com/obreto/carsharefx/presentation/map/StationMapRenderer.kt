/*
 * Draws clustered station markers with fixed drawable icons, one for a single station and another
 * for a grouped cluster, and leaves all other rendering to DefaultClusterRenderer.
 */
package com.obreto.carsharefx.presentation.map

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.obreto.carsharefx.R

class StationMapRenderer(
        context: Context?,
        map: GoogleMap,
        clusterManager: ClusterManager<MapClusterItem>
) : DefaultClusterRenderer<MapClusterItem>(context, map, clusterManager) {

    override fun onBeforeClusterItemRendered(item: MapClusterItem, markerOptions: MarkerOptions) {
        // Every single station gets the same pin icon, whichever station it is.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin))
    }

    override fun onBeforeClusterRendered(cluster: Cluster<MapClusterItem>, markerOptions: MarkerOptions) {
        // Clusters get one shared icon whatever their size, since the cluster is not read here.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_collect))
    }

}
