/*
 * Part of the backend stand-in (see StandInServer): goods, home, search, messages, the app version (issue: home tab, search and goods).
 */
package standin;

class GoodsApi {

    static void register(final StandInServer server) {
    }
}
