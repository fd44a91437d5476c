/*
 * Part of the backend stand-in (see StandInServer): online help topics and questions.
 *
 * data.json "help": "types" (type_id, name, img) and "questions" (type_id, title, info, and
 * "common" for the ones the help home lists).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

class HelpApi {

    static void register(final StandInServer server) {
        // The help home: the problem types and the common questions.
        server.method("ins_online_info", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject help = server.db.getJSONObject("help");
                JSONObject data = new JSONObject();
                data.put("type_json", help.getJSONArray("types"));
                data.put("info_josn", questions(help, null, null));
                return StandInServer.ok(data);
            }
        });
        // The questions of one type ("tId"), or those matching every word of "kWords".
        server.method("ins_online_oper", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject param = call.param();
                String[] words = param.has("kWords") ? param.getString("kWords").trim().split("\\s+") : null;
                JSONObject data = new JSONObject();
                data.put("info_josn", questions(server.db.getJSONObject("help"), param.optString("tId", null), words));
                return StandInServer.ok(data);
            }
        });
    }

    /** The questions of that type, or matching all the words, or (both null) the common ones. */
    private static JSONArray questions(JSONObject help, String typeId, String[] words) throws Exception {
        JSONArray all = help.getJSONArray("questions");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject question = all.getJSONObject(i);
            boolean match;
            if (words != null) {
                String text = question.getString("title") + question.getString("info");
                match = true;
                for (String word : words) match &= text.contains(word);
            } else if (typeId != null) {
                match = typeId.equals(question.getString("type_id"));
            } else {
                match = question.optBoolean("common");
            }
            if (match) {
                found.put(new JSONObject().put("title", question.getString("title")).put("info", question.getString("info")));
            }
        }
        return found;
    }
}
