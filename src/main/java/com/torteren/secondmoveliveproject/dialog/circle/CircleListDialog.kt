/*
 * Shows a list of CircleBean items in a RecyclerView inside an AlertDialog built by DialogUtils.
 * The constructor inflates the layout, binds the list to a CircleListAdapter and builds the
 * dialog. Callers show it through the public dialog field and get picks by passing a listener to
 * setListener, which hands it to the adapter.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.AlertDialog
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleListAdapter
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.CircleListBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils
import java.util.ArrayList

class CircleListDialog(
    private val activity: AppCompatActivity,
    circleList: ArrayList<CircleBean>
) {
    lateinit var dialog: AlertDialog
    private var binding: CircleListBinding
    private var adapter: CircleListAdapter

    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_circle_list, null, false)
        // A missing rv_circle id stops construction at once, with the resource name in the
        // exception message.
        val rvCircle = view.findViewById<RecyclerView>(R.id.rv_circle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_circle))
        // The cast requires the layout root to be a LinearLayout; any other root throws
        // ClassCastException.
        binding = CircleListBinding(view as LinearLayout, rvCircle)
        dialog =
            DialogUtils.createAlertDialog(
                activity,
                binding.rootView,
                20,
                true
            )
        adapter = CircleListAdapter(activity, circleList)
        binding.rvCircle.layoutManager = LinearLayoutManager(activity)
        binding.rvCircle.adapter = adapter

    }

    fun setListener(listener: CircleListAdapter.OnCircleSelectListener) {
        adapter.listener = listener
    }
}
