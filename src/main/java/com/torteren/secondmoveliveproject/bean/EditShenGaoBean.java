/*
 * Values are kept as text, as sent, ready to show in a picker.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** The heights a user can choose. */
public class EditShenGaoBean {
    private List<String> data;

    public List<String> getData() { return data; }
}
