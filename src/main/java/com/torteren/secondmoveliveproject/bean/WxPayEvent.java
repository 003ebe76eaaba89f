/*
 * Carries a single, immutable success flag from the WeChat payment callback to whoever listens for
 * it.
 */
package com.torteren.secondmoveliveproject.bean;

/** The outcome of a WeChat payment, posted when WeChat answers the app. */
public class WxPayEvent {
    private final boolean result;

    public WxPayEvent(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
