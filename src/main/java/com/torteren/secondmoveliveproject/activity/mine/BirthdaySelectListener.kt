/*
 * Takes a picked date, writes it into the birthday field as year-month-day with a two-digit month
 * and day, then saves the profile.
 */
package com.torteren.secondmoveliveproject.activity.mine

import com.torteren.secondmoveliveproject.dialog.DateDialog

class BirthdaySelectListener(private val activity: EditDataActivity) :
    DateDialog.DateSelectListener {
    override fun onDateSelected(dateArray: IntArray) {
        activity.selectType = 3
        // Values below 10 get a leading zero, so [1990, 3, 7] becomes "1990-03-07".
        activity.tv_birthday.text = "" + dateArray[0] + "-" + (
                if (dateArray[1] > 9) dateArray[1] else "0" + dateArray[1]) + "-" + (
                if (dateArray[2] > 9) dateArray[2] else "0" + dateArray[2])
        activity.saveUserData()
    }
}
