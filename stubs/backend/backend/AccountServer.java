/* Part of the server stand-in (see Backend): the platform's account-SDK server. */
package backend;

final class AccountServer {
    private AccountServer() {
    }

    static void register(Backend backend) {
    }
}
