/*
 * Filled by ObjectCallBack; status -1 with the error text in msg comes from a failed call.
 */
package com.torteren.secondmoveliveproject.bean;

/** The API's answer as read by status: 0 is success. */
public class BaseObjectBean<T> {
    public int status;
    public String msg;
    public T data;
}
