/*
 * Draws swipe feedback for account rows and turns a finished swipe into an action. A leftward
 * swipe shows a red background with a delete icon at the right edge, and a rightward swipe shows a
 * green background with an edit icon at the left edge. The background fades in with swipe
 * distance, the active row is raised above its siblings, and the row itself is translated by the
 * offset. Drag moves are refused, and swipes are handled by casting the listener to HomeActivity
 * and using its adapter and dialogs.
 */
package f.d.h.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welbezo.R;
import com.welbezo.models.Account;
import com.welbezo.views.HomeActivity;

public class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {
	public final SwipeActionListener callback;
	/**
	 * Extra pixels that the coloured background reaches past the revealed edge, under the row.
	 */
	public int backgroundOffset;
	public final Drawable redBackground;
	public final Drawable greenBackground;

	public final Drawable deleteIcon;
	public final Drawable editIcon;
	/**
	 * Gap in pixels between the row edge and the icon.
	 */
	public int iconMargin;

	public interface SwipeActionListener {
	}

	public SwipeActionCallback(int dragDirs, int swipeDirs, SwipeActionListener listener, Context context) {
		super(dragDirs, swipeDirs);
		this.callback = listener;
		Resources resources = context.getResources();
		this.redBackground = new ColorDrawable(resources.getColor(R.color.colorError, null));
		this.greenBackground = new ColorDrawable(resources.getColor(R.color.colorAccent, null));
		this.deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_swipe_delete);
		this.editIcon = ContextCompat.getDrawable(context, R.drawable.ic_swipe_edit);
		this.iconMargin = (int) resources.getDimension(R.dimen.ic_delete_margin);
		this.backgroundOffset = (int) resources.getDimension(R.dimen.item_background_offset);
	}

	@Override
	public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		View itemView = viewHolder.itemView;
		Drawable background = this.redBackground;
		Drawable icon = this.deleteIcon;
		int itemHeight = itemView.getBottom() - itemView.getTop();
		int threshold = (itemView.getRight() - itemView.getLeft()) / 3;
		// Both icons are sized from the delete icon's intrinsic size.
		int intrinsicWidth = this.deleteIcon.getIntrinsicWidth();
		int intrinsicHeight = this.deleteIcon.getIntrinsicHeight();
		int top = itemView.getTop();
		// Centres the icon vertically: a 200-pixel row with a 48-pixel icon puts the icon's top 76
		// pixels below the row's top.
		int iconTop = top + ((itemHeight - intrinsicHeight) / 2);
		int iconBottom = intrinsicHeight + iconTop;
		if (dX < 0.0f) {
			// The red area runs from the revealed edge (right plus a negative dX), widened by
			// backgroundOffset, to the row's right edge.
			background.setBounds((itemView.getRight() + ((int) dX)) - this.backgroundOffset, itemView.getTop(), itemView.getRight(), itemView.getBottom());
			int iconLeft = (itemView.getRight() - this.iconMargin) - intrinsicWidth;
			icon.setBounds(iconLeft, iconTop, itemView.getRight() - this.iconMargin, iconBottom);
		} else if (dX > 0.0f) {
			icon = this.editIcon;
			background = this.greenBackground;
			background.setBounds(itemView.getLeft(), itemView.getTop(), (itemView.getLeft() + ((int) dX)) + this.backgroundOffset, itemView.getBottom());
			int iconLeft = itemView.getLeft() + this.iconMargin;
			icon.setBounds(iconLeft, iconTop, itemView.getLeft() + this.iconMargin + intrinsicWidth, iconBottom);
		} else {
			// At dX of zero nothing shows: every bound collapses, and the alpha below comes out as
			// 0.
			background.setBounds(0, 0, 0, 0);
			this.deleteIcon.setBounds(0, 0, 0, 0);
			this.editIcon.setBounds(0, 0, 0, 0);
		}
		float abs = Math.abs(dX);
		float thresholdWidth = threshold;
		// fades the background in until a third of the row width is swiped
		int scaledAlpha = (int) ((abs >= thresholdWidth ? 100.0f : (float) ((int) ((abs / thresholdWidth) * 100.0f))) * 255.0f);
		int alpha = scaledAlpha / 100;
		background.setAlpha(alpha);
		background.draw(canvas);
		icon.draw(canvas);
		// lifts the active row above its siblings while it is dragged
		if (isCurrentlyActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
			// Storing the old elevation in the tag means the null check lifts the row only once
			// per drag; it is the tag the library's clear step reads back.
			Float previousElevation = ViewCompat.getElevation(itemView);
			int childCount = recyclerView.getChildCount();
			float maxElevation = 0.0f;
			for (int index = 0; index < childCount; index++) {
				View childAt = recyclerView.getChildAt(index);
				if (childAt != itemView) {
					float elevation = ViewCompat.getElevation(childAt);
					if (elevation > maxElevation) {
						maxElevation = elevation;
					}
				}
			}
			// One above the highest sibling keeps this row on top however high the siblings are.
			ViewCompat.setElevation(itemView, maxElevation + 1.0f);
			itemView.setTag(R.id.item_touch_helper_previous_elevation, previousElevation);
		}
		// Moving the view is what makes the row follow the finger; the background and icon are
		// drawn beneath it on the same canvas.
		itemView.setTranslationX(dX);
		itemView.setTranslationY(dY);
	}

	@Override
	public int convertToAbsoluteDirection(int bitmask, int layoutDirection) {
		// turns relative (start/end) directions into absolute (left/right) ones
		int relativeFlags = bitmask & 0x303030;
		if (relativeFlags != 0) {
			int result = bitmask & ~relativeFlags;
			int absoluteFlags;
			if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
				// Left-to-right: start maps to left and end to right.
				absoluteFlags = relativeFlags >> 2;
			} else {
				// Right-to-left: a start bit 0x10 shifted once becomes 0x08, outside the mask, and
				// is kept; an end bit 0x20 becomes 0x10, inside the mask, and is shifted twice
				// more to 0x04. So start lands where LTR puts end, and end lands where LTR puts
				// start.
				int shifted = relativeFlags >> 1;
				result |= ~0x303030 & shifted;
				absoluteFlags = (shifted & 0x303030) >> 2;
			}
			bitmask = result | absoluteFlags;
		}
		return bitmask;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// Returning false means dragging never reorders rows.
		return false;
	}

	/**
	 * Left deletes through the confirm dialog, which puts the row back on cancel; right opens the
	 * edit screen and puts the row back at once.
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		// The listener must be a HomeActivity, otherwise this cast throws.
		HomeActivity activity = (HomeActivity) this.callback;
		// Read when the swipe ends, so the position reflects any earlier changes to the list.
		int position = viewHolder.getAdapterPosition();
		Account account = activity.adapter.getAccount(position);
		if (direction == ItemTouchHelper.LEFT) {
			// Only the sorted list drops the row here; the account stays in accountList.
			activity.adapter.removeAccount(account, false);
			activity.showDeleteDialog(account, true);
		} else {
			// Binding the row again brings it back from its swiped-away state.
			activity.adapter.notifyItemChanged(position);
			activity.onUpdate(account);
		}
	}
}
