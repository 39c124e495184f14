package support.lib.core;

public class RequestCodes {
    /**
     * Consecutive request codes 4096 to 4101. The fields are static but not final.
     */
    public static int REQUEST_CODE_1 = 4096;
    public static int REQUEST_CODE_2 = 4097;
    public static int REQUEST_CODE_3 = 4098;
    public static int ACCESS = 4099;
    public static int ACCESS_REQUEST = 4100;
    public static int PREMIUM_REQUEST = 4101;
}
