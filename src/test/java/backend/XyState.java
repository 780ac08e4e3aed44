package backend;

/** Tests read the SMS code the Xy stand-in sent (there is no SMS here; the stand-in also prints it). */
public final class XyState {
    private XyState() {
    }

    public static String smsCode(String type, String phone) {
        XyServer.Code code = XyServer.CODES.get(type + "|" + phone);
        return code == null ? null : code.value;
    }
}
