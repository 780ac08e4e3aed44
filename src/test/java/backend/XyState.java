package backend;

/** Tests read the SMS code the Xy stand-in sent (there is no SMS here; the stand-in also prints it), and put an ID card on record. */
public final class XyState {
    private XyState() {
    }

    public static String smsCode(String type, String phone) {
        XyServer.Code code = XyServer.CODES.get(type + "|" + phone);
        return code == null ? null : code.value;
    }

    /** An adult's ID card on record for an account, as user/bindcard leaves it. */
    public static void idCardOnRecord(String account) {
        XyServer.Account a = XyServer.ACCOUNTS.get(account);
        a.realName = "李四";
        a.idNo = "110101199003071241";
        a.age = XyServer.age(a.idNo);
    }
}
