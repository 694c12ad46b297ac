package app.recycler.anim;

import androidx.recyclerview.widget.RecyclerView;

import f.h.n.z_2;

/**
 * Receives start and finish events for add and remove animations of an item.
 */
public interface AnimationListener {
	void onAddStarting(RecyclerView.d0_2 item, z_2 animation);

	void onAddFinished(RecyclerView.d0_2 item);

	void onRemoveStarting(RecyclerView.d0_2 item, z_2 animation);

	void onRemoveFinished(RecyclerView.d0_2 item);
}
