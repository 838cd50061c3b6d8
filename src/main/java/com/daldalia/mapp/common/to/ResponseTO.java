/*
 * Holder wrapping one untyped ListResultTO under a result property, with a getter and setter.
 */
package com.daldalia.mapp.common.to;

public class ResponseTO {
    private ListResultTO result;

    public ListResultTO getResult() {
        return result;
    }

    public void setResult(ListResultTO result) {
        this.result = result;
    }
}
