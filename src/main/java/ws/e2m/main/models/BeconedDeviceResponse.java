/*
 * Response holder for a success flag, messages and a device count, all kept as strings.
 */
package ws.e2m.main.models;

public class BeconedDeviceResponse {
    public String IsSuccess = "", Message = "", DeviceCount="", ReturnMessage = "",ReturnMessageTitle = "";
    public BeconedDeviceResponse(){

    }
    /**
     * Prints only DeviceCount, so logging the object shows the count alone.
     */
    @Override
    public String toString() {
        return DeviceCount;
    }
}
