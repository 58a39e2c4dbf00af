// Stand-in for the device-id library's device.id.provider.util.impl.DeviceIdProvider (not served):
// the device's id is read from the device, Android's Settings.Secure ANDROID_ID.
package device.id.provider.util.impl;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdProvider {

    /**
     * @return the device's ANDROID_ID, or null when the device has none
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
