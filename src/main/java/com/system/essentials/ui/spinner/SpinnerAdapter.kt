/*
 * Shows each GroupMode as a black, localized title, falling back to the "unknown" string whenever
 * looking up the mode's resource fails.
 */
package com.system.essentials.ui.spinner

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.system.essentials.R
import com.system.essentials.scan.type.GroupMode

class SpinnerAdapter(private val activity: Activity, resource: Int, items: List<GroupMode>) : ArrayAdapter<GroupMode>(activity, resource, items) {

    /**
     * Positions are read from this list rather than from ArrayAdapter's own storage.
     */
    var items: List<GroupMode> = items
        private set

    init {
        LayoutInflater.from(context)
    }

    override fun getItem(position: Int): GroupMode? {
        return items[position]
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The drop-down reuses ArrayAdapter's view built from the constructor's resource, while
        // the closed spinner uses view_spinner_item.
        val title = super.getView(position, convertView, parent) as TextView ?: TextView(context)
        title.setTextColor(Color.BLACK)
        // A resourceId that cannot be resolved throws, and the catch then shows the "unknown"
        // string.
        try {
            title.text = activity.getString(items[position].resourceId)
        } catch (e: Exception) {
            title.text = activity.getString(R.string.unknown)
        }
        return title
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var currentConvertView = convertView
        // A recycled view is reused as it is; only a missing one is inflated.
        if (currentConvertView == null) {
            val inflater = activity.layoutInflater
            currentConvertView = inflater.inflate(R.layout.view_spinner_item, null)
        }

        // The layout must contain a TextView with the id text.
        val title = currentConvertView!!.findViewById<View>(R.id.text) as TextView
        title.setTextColor(Color.BLACK)

        try {
            title.text = activity.getString(items[position].resourceId)
        } catch (e: Exception) {
            title.text = activity.getString(R.string.unknown)
        }

        return currentConvertView
    }
}
