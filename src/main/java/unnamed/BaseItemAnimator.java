/*
 * Base RecyclerView item animator that turns the framework's appear, disappear, change and move
 * callbacks into four abstract animate*Impl calls, choosing between them by comparing the recorded
 * left and top coordinates of the holders. Subclasses supply the animations and report progress
 * through the final dispatch methods, each of which runs the matching overridable on* hook; the
 * finished variants then also call OOOoooo on the holder. The only state is the
 * supportsChangeAnimations flag, which OoOoooo reads.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemAnimator extends RecyclerView.ItemAnimator {

    /**
     * Public and mutable; when it is false, OoOoooo returns true for every holder whatever the
     * holder's own state.
     */
    public boolean supportsChangeAnimations = true;

    public abstract boolean animateRemoveImpl(RecyclerView.ViewHolder holder);

    public abstract boolean animateAddImpl(RecyclerView.ViewHolder holder);

    public abstract boolean animateMoveImpl(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY);

    public abstract boolean animateChangeImpl(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                              int fromLeft, int fromTop, int toLeft, int toTop);

    public void onRemoveFinished(RecyclerView.ViewHolder item) {
    }

    public void onAddFinished(RecyclerView.ViewHolder item) {
    }

    public void onMoveFinished(RecyclerView.ViewHolder item) {
    }

    public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
    }

    public void onRemoveStarting(RecyclerView.ViewHolder item) {
    }

    public void onAddStarting(RecyclerView.ViewHolder item) {
    }

    public void onMoveStarting(RecyclerView.ViewHolder item) {
    }

    public void onChangeStarting(RecyclerView.ViewHolder item, boolean oldItem) {
    }

    /**
     * The hook runs before OOOoooo, and these dispatchers are final, so overriding a hook cannot
     * skip that call.
     */
    public final void dispatchRemoveFinished(RecyclerView.ViewHolder item) {
        onRemoveFinished(item);
        OOOoooo(item);
    }

    public final void dispatchAddFinished(RecyclerView.ViewHolder item) {
        onAddFinished(item);
        OOOoooo(item);
    }

    public final void dispatchMoveFinished(RecyclerView.ViewHolder item) {
        onMoveFinished(item);
        OOOoooo(item);
    }

    public final void dispatchChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
        onChangeFinished(item, oldItem);
        OOOoooo(item);
    }

    public final void dispatchRemoveStarting(RecyclerView.ViewHolder item) {
        onRemoveStarting(item);
    }

    public final void dispatchAddStarting(RecyclerView.ViewHolder item) {
        onAddStarting(item);
    }

    public final void dispatchMoveStarting(RecyclerView.ViewHolder item) {
        onMoveStarting(item);
    }

    public final void dispatchChangeStarting(RecyclerView.ViewHolder item, boolean oldItem) {
        onChangeStarting(item, oldItem);
    }

    @Override
    public boolean ooooooo(RecyclerView.ViewHolder item, ItemHolderInfo fromInfo, ItemHolderInfo toInfo) {
        // A non-null fromInfo whose left or top differs from toInfo is a move, e.g. (0,100) to
        // (0,240), and toInfo is read only in that case. A null fromInfo or matching coordinates
        // fall through to an add.
        if (fromInfo != null && (fromInfo.ooooooo != toInfo.ooooooo || fromInfo.Ooooooo != toInfo.Ooooooo)) {
            // We changed position in list
            return animateMoveImpl(item, fromInfo.ooooooo, fromInfo.Ooooooo, toInfo.ooooooo, toInfo.Ooooooo);
        }

        return animateAddImpl(item);
    }

    @Override
    public boolean oOooooo(RecyclerView.ViewHolder item, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        final int fromLeft = preInfo.ooooooo;
        final int fromTop = preInfo.Ooooooo;
        View itemView = item.oOooooo;

        final int toLeft = postInfo == null ? itemView.getLeft() : postInfo.ooooooo;
        final int toTop = postInfo == null ? itemView.getTop() : postInfo.Ooooooo;
        if (!item.oOOOOoo() && (fromLeft != toLeft || fromTop != toTop)) {
            // The view is laid out at its destination with its size kept before the move is
            // started from the old coordinates; a 300x100 view going from (0,0) to (0,150) gets
            // layout(0,150,300,250).
            itemView.layout(toLeft, toTop, toLeft + itemView.getWidth(), toTop + itemView.getHeight());
            return animateMoveImpl(item, fromLeft, fromTop, toLeft, toTop);
        } else {
            // Reached when item.oOOOOoo() is true or the coordinates match, including a null
            // postInfo with the view still at fromLeft and fromTop.
            return animateRemoveImpl(item);
        }

    }

    @Override
    public boolean Ooooooo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        final int fromLeft = preInfo.ooooooo;
        final int fromTop = preInfo.Ooooooo;
        final int toLeft, toTop;
        // When newHolder.ooOOoOo() is true, the destination is set to the source, so
        // animateChangeImpl gets zero displacement and postInfo is not read.
        if (newHolder.ooOOoOo()) {
            toLeft = preInfo.ooooooo;
            toTop = preInfo.Ooooooo;
        } else {
            toLeft = postInfo.ooooooo;
            toTop = postInfo.Ooooooo;
        }
        return animateChangeImpl(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
    }

    @Override
    public boolean OOooooo(RecyclerView.ViewHolder item, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        final int fromLeft = preInfo.ooooooo;
        final int toLeft = postInfo.ooooooo;
        if (fromLeft == toLeft && preInfo.Ooooooo == postInfo.Ooooooo) {
            // Position unchanged: finish the move right away
            dispatchMoveFinished(item);
            // False tells RecyclerView that nothing is pending for this holder, since the finish
            // was already dispatched.
            return false;
        }
        return animateMoveImpl(item, fromLeft, preInfo.Ooooooo, toLeft, postInfo.Ooooooo);
    }

    @Override
    public boolean OoOoooo(RecyclerView.ViewHolder item) {
        return !supportsChangeAnimations || item.ooOOOoo();
    }

}
