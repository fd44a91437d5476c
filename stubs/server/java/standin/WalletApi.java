/*
 * Part of the backend stand-in (see StandInServer): wallet, bank cards, bills and the pay password.
 */
package standin;

class WalletApi {

    static void register(final StandInServer server) {
    }
}
