/*
 * Checks TelematicsAgent's answers to telematics queries when the agent is built over a
 * SorcInterface. The SorcInterface callback releases a latch on CONNECTED, and the agent's
 * callback puts each delivered collection of TelematicsData into a blocking queue that the test
 * thread polls. Each test therefore calls connect with the TestLeases token and blob, waits on the
 * latch, queries, takes one answer from the queue and disconnects before asserting. Only
 * updateTelematicsData is recorded; location updates and the other SORC events are dropped.
 */
package com.teldetec.telematics.mobile

import android.app.Application
import com.teldetec.TestLeases
import com.teldetec.location.mobile.LocationInterface
import com.teldetec.secureaccess.ble.SorcInterface
import com.teldetec.secureaccess.ble.SorcInterfaceConfig
import com.teldetec.secureaccess.ble.model.mobile_bulk.MobileBulkResponse
import com.teldetec.secureaccess.ble.network_layers.SessionInterface
import com.teldetec.telematics.mobile.TelematicsInterface.TelematicsData
import com.teldetec.telematics.mobile.TelematicsInterface.TelematicsDataType
import com.teldetec.telematics.mobile.TelematicsInterface.TelematicsStatusCode
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TelematicsAgentTest {

    /**
     * The count is one, so the first CONNECTED status releases await and later ones change
     * nothing. JUnit 4 makes a new instance of the class for each test, so every test starts with
     * its own unreleased latch, queue, SorcInterface and agent.
     */
    private val connected = CountDownLatch(1)
    private val sorc = SorcInterface(object : SessionInterface.BleSessionCallback {
        override fun onConnectionStateChanged(status: SorcInterface.SorcStatusCode, errorCode: SorcInterface.SorcErrorCode) {
            // Other statuses and the error code are ignored, so a connect that fails shows up only
            // as the 10-second await returning false.
            if (status == SorcInterface.SorcStatusCode.CONNECTED) connected.countDown()
        }
        override fun onServiceGrantResult(serviceGrantId: Short, resultCode: SorcInterface.ServiceGrantResultCode, resultData: String) = Unit
        override fun onError(errorCode: SorcInterface.InterfaceErrorCode) = Unit
        override fun onSignalStrengthChange(signalStrength: Int) = Unit
        override fun onBulkResponse(response: MobileBulkResponse) = Unit
    }, SorcInterfaceConfig())
    /**
     * Holds one entry per updateTelematicsData call. A poll with a timeout gives null when nothing
     * arrives within 10 seconds, and the !! after it then throws, which fails the test.
     */
    private val results = LinkedBlockingQueue<Collection<TelematicsData>>()
    private val agent = TelematicsAgent(object : TelematicsInterface.TelematicsCallback {
        override fun updateTelematicsData(telematicsData: Collection<TelematicsData>) { results.add(telematicsData) }
        override fun updateLocationData(locationData: LocationInterface.LocationData?) = Unit
    }, sorc)

    @Test
    fun telematicsQueriesAreAnsweredFromTheSimulatedVehiclesTripData() {
        sorc.connect(TestLeases.leaseToken(), TestLeases.blob())
        assertTrue(connected.await(10, TimeUnit.SECONDS))

        agent.queryTelematicsData(listOf(TelematicsDataType.ODOMETER, TelematicsDataType.FUEL_LEVEL_PERCENTAGE, TelematicsDataType.FUEL_LEVEL_ABSOLUTE))
        // When two entries share a type, associate keeps the last one. Each value is joined to its
        // unit by a space, so 12345.6 and meter give "12345.6 meter".
        val data = results.poll(10, TimeUnit.SECONDS)!!.associate { it.type() to "${it.value()} ${it.unit()}" }
        // The disconnect runs before the asserts, so a failing comparison still leaves the
        // connection closed.
        sorc.disconnect()

        assertEquals(
            mapOf(
                TelematicsDataType.ODOMETER to "12345.6 meter",
                TelematicsDataType.FUEL_LEVEL_PERCENTAGE to "67.89 percent",
                TelematicsDataType.FUEL_LEVEL_ABSOLUTE to "23.45 liter"
            ),
            data
        )
    }

    @Test
    fun aQueryBeforeConnectingEndsNotConnectedAndOneAfterConnectingIsAnswered() {
        agent.queryTelematicsData(listOf(TelematicsDataType.ODOMETER))
        // Before connect, the test expects exactly one entry whose status is ERROR_NOT_CONNECTED.
        // single() throws if the collection holds none or more than one.
        assertEquals(TelematicsStatusCode.ERROR_NOT_CONNECTED, results.poll(10, TimeUnit.SECONDS)!!.single().statusCode())

        sorc.connect(TestLeases.leaseToken(), TestLeases.blob())
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        // The test expects the same agent to answer once the latch shows the connection is up, so
        // the earlier refusal must leave nothing that blocks later queries.
        agent.queryTelematicsData(listOf(TelematicsDataType.ODOMETER))
        val data = results.poll(10, TimeUnit.SECONDS)!!.single()
        sorc.disconnect()

        // value() is compared as text; it is the same odometer reading the first test expects,
        // here without its unit.
        assertEquals("12345.6", data.value())
    }
}
