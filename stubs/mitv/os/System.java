// Stand-in for the TV framework class mitv.os.System, which only the device's system image
// provides. Off the device the values come from Java system properties (null / -1 when unset).
package mitv.os;

public final class System {

    private System() {
    }

    /**
     * The TV content operator: 0 icntv, 1 gitv; -1 when none is set.
     */
    public static int getOperatorId() {
        return Integer.getInteger("mitv.os.operatorId", -1);
    }

    public static String getPlatform() {
        return java.lang.System.getProperty("mitv.os.platform");
    }

    public static String getDeviceID() {
        return java.lang.System.getProperty("mitv.os.deviceId");
    }
}
