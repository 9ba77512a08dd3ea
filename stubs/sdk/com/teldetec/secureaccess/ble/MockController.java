/*
 * Stand-in for the TACS SDK's MockController (the SDK is not served): the settings of the
 * simulated vehicle that MockSessionLayer implements.
 */
package com.teldetec.secureaccess.ble;

import com.teldetec.secureaccess.ble.mock.SimulationScenario;

public interface MockController {

    void setSimulatedScenario(SimulationScenario scenario);

    void setSimulateTimeToConnect(int simulatedTimeToConnect);

    void setSimulateTimeForCRAM(int simulatedTimeForCRAM);

    void setSimulateBlobTransfer(int simulateBlobTransferTime);

    void setSimulateTimeToScan(int simulateScanTime);

    void setSimulatedConnectionTermination(int millisecsToDisconnect);

    void setSimulatedServiceGrantResponse(short scopeId, SorcInterface.ServiceGrantResultCode result);
}
