package com.torteren.secondmoveliveproject.activity.dongtai;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/** The report screen, opened with "leixing", "JubaoID" and "identity". */
public class ReportActivity extends BaseActivityNew {
}
