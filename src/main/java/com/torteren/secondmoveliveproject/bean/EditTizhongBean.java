/*
 * Values are kept as text as sent, so sorting or arithmetic needs parsing first.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** The weights a user can choose. */
public class EditTizhongBean {
    private List<String> data;

    public List<String> getData() { return data; }
}
