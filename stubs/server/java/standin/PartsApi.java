/*
 * Part of the backend stand-in (see StandInServer): parts inquiries and quotes.
 */
package standin;

class PartsApi {

    static void register(final StandInServer server) {
    }
}
