/* Part of the server stand-in (see Backend): the Xy SDK's server. */
package backend;

final class XyServer {
    private XyServer() {
    }

    static void register(Backend backend) {
    }
}
