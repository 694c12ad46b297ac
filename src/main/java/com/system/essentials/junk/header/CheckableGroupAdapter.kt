/*
 * Shows scan results as an expandable RecyclerView list of HeaderResult groups whose
 * ScannedResultMinimal children carry checkbox state, while subclasses supply the holders and
 * child layout. Bulk check methods change the model flags first and then send notifications with a
 * "checked" payload, which the payload-aware onBindViewHolder passes to the holders' WithPayload
 * binders. setGroups swaps the group list in place and carries each group's expanded flag over by
 * position.
 */
package com.system.essentials.junk.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.system.essentials.R
import com.system.essentials.media.base.misc.CheckboxState
import com.system.essentials.scan.result.HeaderResult
import com.system.essentials.scan.result.ScannedResultMinimal
import com.system.essentials.thumbnail.VideoThumbnailHandler
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition

/**
 * Every group is cast to HeaderResult and every child to ScannedResultMinimal while binding or
 * checking, so any other type fails with a ClassCastException.
 */
abstract class CheckableGroupAdapter<GVH : BaseGroupViewHolder, CVH : BaseItemViewHolder>(groups: List<ExpandableGroup<*>>?, private val listener: HeaderListener) : ExpandableRecyclerViewAdapter<GVH, CVH>(groups) {

    protected lateinit var picassoVideoInstance: Picasso

    /**
     * Only the child layout varies; group rows always inflate item_header_checkbox.
     */
    abstract fun getChildLayoutId(): Int
    protected abstract fun createGroupViewHolder(view: View): GVH
    protected abstract fun createChildViewHolder(view: View): CVH

    override fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int): GVH {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_header_checkbox, parent, false)
        return createGroupViewHolder(view)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): CVH {
        val view = LayoutInflater.from(parent?.context).inflate(this.getChildLayoutId(), parent, false)
        // A new Picasso over the shared thumbnail handler is built for each child holder, so
        // getPicasso throws until the first child holder exists.
        // (built on the Java side: Kotlin cannot resolve Picasso.Builder's own return types)
        picassoVideoInstance = imageCache.newPicasso(parent!!.context)
        return this.createChildViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Turns the adapter position into a group or child position that counts the rows of
        // expanded groups only.
        val flat = expandableList.getUnflattenedPosition(position)
        val group = expandableList.getExpandableGroup(flat)
        val type = flat.type
        when (type) {
            // group row
            ExpandableListPosition.GROUP -> {
                val gvh = holder as BaseGroupViewHolder
                this.bindGroupItem(gvh as GVH, position, group, payloads)

                // Holders are recycled, so the expand or collapse look is set again on every bind
                // to match the model.
                if (isGroupExpanded(group)) gvh.expand() else gvh.collapse()
            }
            // child row
            ExpandableListPosition.CHILD -> {
                val cvh = holder as CVH
                val itemIndex = flat.childPos
                this.bindChildItem(cvh, position, group, itemIndex, payloads)
            }
        }
    }

    override fun onBindChildViewHolder(holder: CVH?, position: Int, group: ExpandableGroup<*>?, childIndex: Int) {
        // The library's no-payload bind path uses this and the method below, which call bindItem
        // and bindHeader without payloads.
        val item = group?.items?.get(childIndex) as ScannedResultMinimal
        val header = group as HeaderResult
        holder?.bindItem(item, header, childIndex)
    }

    override fun onBindGroupViewHolder(holder: GVH?, position: Int, group: ExpandableGroup<*>?) {
        val header = group as HeaderResult
        holder?.bindHeader(header)
    }

    private fun bindGroupItem(holder: GVH?, position: Int, group: ExpandableGroup<*>?, payload: List<Any>) {
        val header = group as HeaderResult
        holder?.bindHeaderWithPayload(header, payload)
    }

    private fun bindChildItem(holder: CVH?, position: Int, group: ExpandableGroup<*>?, childIndex: Int, payload: List<Any>) {
        val item = group?.items?.get(childIndex) as ScannedResultMinimal
        val header = group as HeaderResult
        holder?.bindItemWithPayload(item, header, childIndex, payload)
    }

    fun getListener(): HeaderListener {
        return listener
    }

    /**
     * Updates every group with a matching name, not just the first, and redraws only its header
     * row.
     */
    fun setGroupState(name: String, state: CheckboxState) {
        val size = groups.size
        for (i in 0..size - 1) {
            val header: HeaderResult = groups.get(i) as HeaderResult
            if (header.name == name) {
                header.checkboxState = state
                notifyItemChanged(expandableList.getFlattenedGroupIndex(header), "checked")
            }
        }
    }

    /**
     * Only the child flags change, and the group row is left alone; when the group is collapsed no
     * rows are notified because none are shown.
     */
    fun setChildrenChecked(name: String, checked: Boolean) {
        val size = groups.size
        for (i in 0..size - 1) {
            val header: HeaderResult = groups.get(i) as HeaderResult
            if (header.name == name) {
                var pos = expandableList.getFlattenedGroupIndex(header)
                for (result in header.items) {
                    result.isSelected = checked
                }
                if (isGroupExpanded(header)) {
                    // Children sit just below their group row: for a group at flat index 3 with 4
                    // children, rows 4 to 7 are refreshed.
                    pos++
                    notifyItemRangeChanged(pos, header.items.size, "checked")
                }
            }
        }
    }

    /**
     * Like setChildrenChecked, but for every group; the header checkbox states are not touched.
     */
    fun setAllChecked(checked: Boolean) {
        val size = groups.size
        for (i in 0..size - 1) {
            val header: HeaderResult = groups.get(i) as HeaderResult
            var pos = expandableList.getFlattenedGroupIndex(header)
            for (result in header.items) {
                result.isSelected = checked
            }
            if (isGroupExpanded(header)) {
                pos++
                notifyItemRangeChanged(pos, header.items.size, "checked")
            }
        }
    }

    /**
     * Flags are carried over by index: old [true, false, true] with 5 new groups gives [true,
     * false, true, false, false], and with 2 new groups gives [true, false].
     */
    private fun restoreExpandedState(expandedState: ArrayList<Boolean>) {
        expandableList.expandedGroups = BooleanArray(groups.size)
        val size = groups.size
        for (i in 0..size - 1) {
            if (i < expandedState.size)
                expandableList.expandedGroups[i] = expandedState[i]
            else
                expandableList.expandedGroups[i] = false
        }
    }

    fun setGroups(groups: List<HeaderResult>) {
        val expandedState: ArrayList<Boolean> = ArrayList()
        // States are read before clearing, because isGroupExpanded looks the group up in the
        // current list.
        val size = getGroups().size
        for (i in 0..size - 1) {
            expandedState.add(isGroupExpanded(getGroups().get(i)))
        }
        (getGroups() as MutableList<HeaderResult>).clear()
        (getGroups() as MutableList<HeaderResult>).addAll(groups.toList())

        // Restore group expanded states
        restoreExpandedState(expandedState)
        // A full refresh is needed because both the row count and the expanded flags may have
        // changed.
        notifyDataSetChanged()
    }

    /**
     * Created with the adapter, so it already exists when onCreateChildViewHolder runs.
     */
    private val imageCache: VideoThumbnailHandler = VideoThumbnailHandler()

    /**
     * Returns the Picasso built by the latest onCreateChildViewHolder call, even to holders
     * created earlier.
     */
    protected fun getPicasso(): Picasso {
        return this.picassoVideoInstance
    }
}
