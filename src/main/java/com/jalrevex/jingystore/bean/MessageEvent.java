package com.jalrevex.jingystore.bean;

/**
 * EventBus payload carrying the car model chosen in the car chooser.
 */
public class MessageEvent {
    /**
     * Fields are public and mutable, so every subscriber holding the same instance sees changes
     * another makes.
     */
    public String carName;
    public String bid;
    public String fname;
    public String cname;
    public String name;

    public MessageEvent(String carName, String bid, String fname, String cname, String name) {
        this.carName = carName;
        this.bid = bid;
        this.fname = fname;
        this.cname = cname;
        this.name = name;
    }
}
