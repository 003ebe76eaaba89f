/*
 * A single public field, read directly after the order answer is parsed.
 */
package com.torteren.secondmoveliveproject.bean;

/** An order paid on WeChat's web page: the page to open. */
public class H5WXPayBean {
    public String mwebUrl;
}
