/*
 * Pairs one VinMsgBean with an int position; both are set once in the constructor and have no
 * setters.
 */
package com.jalrevex.jingystore.bean;

public class VinEvent {
    private VinMsgBean vinBean;
    private int position;

    public VinEvent(VinMsgBean vinBean, int position) {
        this.vinBean = vinBean;
        this.position = position;
    }

    public VinMsgBean getVinBean() {
        return vinBean;
    }

    public int getPosition() {
        return position;
    }
}
