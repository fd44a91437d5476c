/*
 * Part of the backend stand-in (see StandInServer): orders.
 */
package standin;

class OrderApi {

    static void register(final StandInServer server) {
    }
}
