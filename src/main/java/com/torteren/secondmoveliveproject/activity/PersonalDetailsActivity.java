package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/** A user's details: opened with "userid", "isSelfOrOther" (kept as sourceType) and "identity". */
public class PersonalDetailsActivity extends BaseActivityNew {
    public String sourceType;
    public String userid;
    public String sex;
}
