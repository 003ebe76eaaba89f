/*
 * A plain holder read field by field; id is text, while action and laudCount are numbers.
 */
package com.torteren.secondmoveliveproject.bean;

/** One article of an author's list; action 1 means the user likes it. */
public class DynamicBean {
    public String id;
    public String title;
    public String content;
    public int action;
    public int laudCount;
}
