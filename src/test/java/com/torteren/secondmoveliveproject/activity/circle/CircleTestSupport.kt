/*
 * Shared helpers for the circle screen tests. They start an activity from an intent built by a
 * lambda and fetch a circle from the API as a CircleBean. They find the newest showing dialog that
 * holds a view and read or click action-sheet items by label. They lay out a RecyclerView so a
 * row's view holder exists, and step the main looper clock while waiting for a condition.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * setup() takes the activity through create, start and resume before returning, so its first load
 * has already begun.
 */
fun <T : Activity> start(type: Class<T>, extras: Intent.() -> Unit): T =
    Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).apply(extras)).setup().get()

/** The circle as the API describes it to userId. */
fun ApiServer.circle(userId: Int, groupId: Int): CircleBean =
    Gson().fromJson(call("circle/info", mapOf("userId" to userId, "groupId" to groupId)).getJSONObject("data").toString(), CircleBean::class.java)

/** The latest dialog still showing that holds view id. */
fun shown(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

/** Picks label in the open action sheet. */
fun choose(label: String) {
    // The sheet is the newest showing dialog holding ll_items, and each child is treated as a
    // TextView. first throws if no item carries the label.
    val items = shown(R.id.ll_items).findViewById<ViewGroup>(R.id.ll_items)
    (0 until items.childCount).map { items.getChildAt(it) as TextView }.first { it.text == label }.performClick()
}

/**
 * Returns the sheet labels from top to bottom, so tests can compare whole menus by role.
 */
fun sheetItems(): List<String> {
    val items = shown(R.id.ll_items).findViewById<ViewGroup>(R.id.ll_items)
    return (0 until items.childCount).map { (items.getChildAt(it) as TextView).text.toString() }
}

/** Row i of the list, laid out. */
fun RecyclerView.row(i: Int): View {
    // A fixed 1080 by 6000 size lets the list bind many rows. findViewHolderForAdapterPosition
    // gives null for rows not laid out, which the !! then turns into an exception.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 6000)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** Like waitUntil, but also moves the clock on for animations. */
fun waitClock(condition: () -> Boolean) {
    // Runs up to 200 rounds of 100 ms virtual time, about 20 s of animations in all. The condition
    // is checked after each step.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (condition()) return
        // The short real sleep lets work outside the main looper move on between steps.
        Thread.sleep(10)
    }
    // Throws IllegalStateException once the rounds run out.
    error("condition not met")
}
