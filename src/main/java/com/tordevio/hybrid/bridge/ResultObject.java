package com.tordevio.hybrid.bridge;

/**
 * The answer sent back to the web page as JSON: the value, and the serial number of the call it
 * answers (res_sn).
 */
public class ResultObject {

    private Object value;
    private String res_sn;

    public void setValue(final Object value) {
        this.value = value;
    }

    public void setRes_sn(final String resSn) {
        this.res_sn = resSn;
    }
}
