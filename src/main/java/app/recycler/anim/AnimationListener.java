/*
 * Callback contract for recycler item add and remove animations, reporting when each starts, with
 * its animator listener, and when each finishes.
 */
package app.recycler.anim;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewPropertyAnimatorListener;

public interface AnimationListener {
	void onAddStarting(RecyclerView.ViewHolder item, ViewPropertyAnimatorListener animation);

	void onAddFinished(RecyclerView.ViewHolder item);

	void onRemoveStarting(RecyclerView.ViewHolder item, ViewPropertyAnimatorListener animation);

	void onRemoveFinished(RecyclerView.ViewHolder item);
}
