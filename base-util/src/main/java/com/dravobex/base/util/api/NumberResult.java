/*
 * Mutable holder for one numeric result, of any Number subtype or null.
 */
package com.dravobex.base.util.api;

public class NumberResult {

    private Number result;

    public Number getResult() {
        return result;
    }

    public void setResult(Number result) {
        this.result = result;
    }
}
