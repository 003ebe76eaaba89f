/*
 * The choices arrive as display text, not numbers.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** The annual incomes a user can choose. */
public class EditNianShouRuBean {
    private List<String> data;

    public List<String> getData() { return data; }
}
