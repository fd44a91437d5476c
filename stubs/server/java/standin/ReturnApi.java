/*
 * Part of the backend stand-in (see StandInServer): after-sale returns.
 */
package standin;

class ReturnApi {

    static void register(final StandInServer server) {
    }
}
