/*
 * Part of the backend stand-in (see StandInServer): cart, checkout and payment.
 */
package standin;

class CartApi {

    static void register(final StandInServer server) {
    }
}
