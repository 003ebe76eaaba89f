/*
 * Wraps every API answer, keeping the payload type T generic so one class serves each endpoint;
 * data may be absent when code is not 0.
 */
package com.torteren.secondmoveliveproject.bean;

/** The API's answer: code 0 is success, msg explains a failure, data is the payload. */
public class WrapperBean<T> {
    public int code;
    public String msg;
    public T data;
    /**
     * A second text beside msg; nothing here says when it is filled.
     */
    public String desc;
}
