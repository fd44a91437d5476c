package com.jalrevex.jingystore.bean;

/**
 * EventBus payload for a new goods search; the static values hold order ids between screens.
 */
public class MsgEvent {
    /**
     * Static, so one value is shared by every instance across the whole process. It stays null
     * until set, and each set replaces the previous value.
     */
    private static String string;
    private static String something;

    public String cid;
    public String searchName;
    public int type;

    public MsgEvent(String cid, String searchName, int type) {
        this.cid = cid;
        this.searchName = searchName;
        this.type = type;
    }

    public static String getString() {
        return string;
    }

    public static void setString(String string) {
        MsgEvent.string = string;
    }

    public static String getSomething() {
        return something;
    }

    public static void setSomething(String something) {
        MsgEvent.something = something;
    }
}
