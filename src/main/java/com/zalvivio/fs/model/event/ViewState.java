/*
 * Pairs a boolean view flag with an int tag, neither checked.
 */
package com.zalvivio.fs.model.event;

public class ViewState {
    public boolean viewFlag;
    public int tag;


    public ViewState(boolean viewFlag, int tag) {
        this.viewFlag = viewFlag;
        this.tag = tag;
    }

}
