/*
 * Stores the tapped occupation's position as selectedJobIndex and rebinds the job list to move the
 * highlight.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View

internal class JobClickListener(private val adapter: JobListAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.activity.selectedJobIndex = position
        adapter.notifyDataSetChanged()
    }
}
