/*
 * Builds a TacsInterface whose TacsCallback queues every vehicle status update. It then drives the
 * interface the way the key service does: useAccessGrant with a keyring from TestLeases,
 * searchAndConnect, then door and immobilizer commands, waiting for a matching status after each
 * one. awaitStatus drains the queue for at most ten seconds in total and skips updates that don't
 * match. The @After hook cancels the connection after each test. One test runs the normal commands
 * and checks the doorsLocked log event; the other checks that each command reports an expired
 * lease.
 */
package com.teldetec.tacs.mobile

import android.app.Application
import com.obreto.carsharefx.key.service.IgnoreDeviceStatus
import com.obreto.carsharefx.key.service.TacsCallback
import com.teldetec.TestLeases
import com.teldetec.secureaccess.ble.log.LoggingInterface
import com.teldetec.tacs.mobile.VehicleAccessInterface.DoorStatus
import com.teldetec.tacs.mobile.VehicleAccessInterface.ImmobilizerStatus
import com.teldetec.tacs.mobile.log.TacsLogID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A TACS key used through the SDK entry points the app's key service calls, against the simulated vehicle. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TacsInterfaceTest {

    private val updates = LinkedBlockingQueue<TacsInterface.VehicleStatus>()
    /**
     * JUnit creates a new test instance per test, so each test gets its own interface and its own
     * queue.
     */
    private val tacs = TacsInterface.Builder(TacsCallback({ updates.add(it) }, IgnoreDeviceStatus), RuntimeEnvironment.getApplication()).build()

    @After
    fun disconnect() = tacs.cancelConnection()

    private fun awaitStatus(what: String, matches: (TacsInterface.VehicleStatus) -> Boolean): TacsInterface.VehicleStatus {
        // One deadline covers all polls: ten seconds in total, not per update.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Waits only for the time still left and fails with the awaited state's name once it
            // runs out.
            val status = updates.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS) ?: throw AssertionError("no status update with $what")
            // Updates that don't match are dropped from the queue.
            if (matches(status)) return status
        }
    }

    private fun connect(grantId: String, leaseEnd: Long) {
        // The keyring must be accepted for the grant before connecting.
        assertTrue(tacs.useAccessGrant(grantId, TestLeases.keyring(grantId, leaseEnd)))
        tacs.searchAndConnect()
        awaitStatus("connected") { it.connectionStatus.isConnected }
    }

    @Test
    fun aTacsKeyLocksAndUnlocksTheSimulatedVehicleAndReportsItsStatus() {
        val events = LinkedBlockingQueue<LoggingInterface.LogEvent>()
        // The callback is registered and DEBUG set before connecting, so the events of the whole
        // session are queued.
        tacs.logging().registerEventCallback { events.add(it) }
        tacs.logging().setLogLevel(LoggingInterface.LogLevel.DEBUG)
        connect("grant-1", Long.MAX_VALUE)

        tacs.vehicleAccess().unlockDoors()
        awaitStatus("doors unlocked") { it.doorStatus == DoorStatus.DOORS_UNLOCKED }
        tacs.vehicleAccess().controlImmobilizer(false)
        awaitStatus("engine start possible") { it.immobilizerStatus == ImmobilizerStatus.VEHICLE_START_POSSIBLE }
        tacs.vehicleAccess().lockDoors()
        awaitStatus("doors locked") { it.doorStatus == DoorStatus.DOORS_LOCKED }
        tacs.vehicleAccess().controlImmobilizer(true)
        awaitStatus("engine start impossible") { it.immobilizerStatus == ImmobilizerStatus.VEHICLE_START_IMPOSSIBLE }

        tacs.vehicleAccess().requestCurrentVehicleStatus()
        // Takes whichever update comes next.
        val status = awaitStatus("vehicle status") { true }
        assertEquals(DoorStatus.DOORS_LOCKED, status.doorStatus)
        assertEquals(ImmobilizerStatus.VEHICLE_START_IMPOSSIBLE, status.immobilizerStatus)

        // The first doorsLocked event, whose parameters hold the status and the sorcID as strings.
        val locked = events.first { it.logID == TacsLogID.doorsLocked }
        assertEquals("DOORS_LOCKED", locked.parameters["doorStatus"])
        assertEquals(TestLeases.sorcId.toString(), locked.parameters["sorcID"])
        assertTrue(locked.toString(), locked.toString().contains("doorsLocked") && locked.toString().contains("Doors locked"))
    }

    @Test
    fun anExpiredLeaseIsReportedAsLeaseExpired() {
        // The lease ended one second ago; connecting still succeeds, and the expiry is reported
        // per command.
        connect("grant-2", System.currentTimeMillis() - 1000)

        tacs.vehicleAccess().unlockDoors()
        awaitStatus("doors lease expired") { it.doorStatus == DoorStatus.DOORS_LEASE_EXPIRED }
        tacs.vehicleAccess().controlImmobilizer(false)
        awaitStatus("engine lease expired") { it.immobilizerStatus == ImmobilizerStatus.VEHICLE_START_LEASE_EXPIRED }
    }
}
