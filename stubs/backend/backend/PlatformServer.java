/* Part of the server stand-in (see Backend): the remote URL-config file and the platform server. */
package backend;

final class PlatformServer {
    private PlatformServer() {
    }

    static void register(Backend backend) {
    }
}
