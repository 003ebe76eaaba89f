/*
 * Selecting a work category replaces jobList with that category's occupations and resets
 * selectedJobIndex to 0, so the first job is highlighted. Both lists are then rebound.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View


internal class WorkClickListener(private val adapter: WorkListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.jobList.clear()
        adapter.activity.selectedJobIndex = 0
        adapter.activity.selectedWorkIndex = position
        adapter.activity.jobList.addAll(adapter.activity.workList.get(position).getZhiyeList())

        adapter.notifyDataSetChanged()
        adapter.activity.jobAdapter.notifyDataSetChanged()
    }
}
