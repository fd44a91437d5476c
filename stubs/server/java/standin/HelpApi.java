/*
 * Part of the backend stand-in (see StandInServer): online help topics and questions.
 */
package standin;

class HelpApi {

    static void register(final StandInServer server) {
    }
}
