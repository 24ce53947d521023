package app.ui.sheet;

import viewcompat.ViewCompatHelper;
import viewcompat.ViewRegistry;

import listener.OnDragChangeListener;

import position.DrawerPosition;

import task.DispatchRunnable;

import android.view.View;

import com.bumptech.glide.c_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.widget.PhotoViewContainer;
import com.lxj.xpopup.widget.PopupDrawerLayout;

import java.util.WeakHashMap;

public final class DragCallback extends c_2 {
    public final int kind;
    public final Object target;

    /**
     * Only kind 2 gets the drawer clamp in i and the value 1 from z; H, I, b0 and j reach the
     * drawer through their default branches, so kind 3 or higher acts as a drawer there but not in
     * i or z.
     */
    public DragCallback(int kind, Object target) {
        super(9);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Called only from the drawer branch of H, with the drawer's new left or the dragged child's
     * left.
     */
    public void onDrawerMoved(int left) {
        PopupDrawerLayout popupDrawerLayout = (PopupDrawerLayout) target;
        DrawerPosition drawerPosition = popupDrawerLayout.g;
        // The drawer widths are read but the results are not used.
        if (drawerPosition == DrawerPosition.Left) {
            popupDrawerLayout.f.getMeasuredWidth();
            popupDrawerLayout.f.getMeasuredWidth();
            popupDrawerLayout.f.getMeasuredWidth();
        } else if (drawerPosition == DrawerPosition.Right) {
            popupDrawerLayout.getMeasuredWidth();
            popupDrawerLayout.f.getMeasuredWidth();
            popupDrawerLayout.getMeasuredWidth();
        }
    }

    @Override
    public void G(int newState) {
        switch (kind) {
            case 0: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                // Only the sheet reacts here: when newState is 1 and E is set it calls z(1); other
                // kinds ignore the callback.
                if (newState == 1 && bottomSheetBehavior.E) {
                    bottomSheetBehavior.z(1);
                }
                return;
            }
        }
    }

    @Override
    public final void H(View changedView, int left, int top, int dx, int dy) {
        switch (kind) {
            case 0: {
                ((BottomSheetBehavior) target).u(top);
                return;
            }
            case 1: {
                PhotoViewContainer photoViewContainer = (PhotoViewContainer) target;
                // Keeps e in step with the dragged child: when another child moves, e is shifted
                // by the same dy.
                if (changedView != photoViewContainer.e) {
                    photoViewContainer.e.offsetTopAndBottom(dy);
                }
                // f is the drag distance as a fraction of g; with g = 400 and top = -200, f = 0.5,
                // so the scale is 0.9 and the listener's views get alpha 0.5.
                float f = Math.abs(top) * 1.0f / photoViewContainer.g;
                float transY = 1 - 0.2F * f;
                photoViewContainer.e.setScaleX(transY);
                photoViewContainer.e.setScaleY(transY);
                changedView.setScaleX(transY);
                changedView.setScaleY(transY);
                OnDragChangeListener popupInterface = photoViewContainer.h;
                if (popupInterface != null) {
                    ImageViewerPopupView imageViewerPopupView = (ImageViewerPopupView) popupInterface;
                    View view = imageViewerPopupView.v;
                    float alpha = 1 - f;
                    view.setAlpha(alpha);
                    View view2 = imageViewerPopupView.L;
                    if (view2 != null) {
                        view2.setAlpha(alpha);
                    }
                    if (imageViewerPopupView.J) {
                        imageViewerPopupView.w.setAlpha(alpha);
                    }
                    // The background blends from M toward 0 by f * 0.8, so even at f = 1 it goes
                    // only 80% of the way.
                    imageViewerPopupView.t.setBackgroundColor((int) imageViewerPopupView.y.evaluate(f * 0.8F, imageViewerPopupView.M, 0));
                }
                return;
            }
            default: {
                PopupDrawerLayout popupDrawerLayout = (PopupDrawerLayout) target;
                // Dragging e does not move e: it is laid back at 0,0 at its measured size, and f
                // is shifted by dx instead after its new left passes through PopupDrawerLayout.a.
                if (changedView == popupDrawerLayout.e) {
                    popupDrawerLayout.e.layout(0, 0, popupDrawerLayout.e.getMeasuredWidth(), popupDrawerLayout.e.getMeasuredHeight());
                    int newLeft = PopupDrawerLayout.a(popupDrawerLayout, popupDrawerLayout.f.getLeft() + dx);
                    popupDrawerLayout.f.layout(
                            newLeft,
                            popupDrawerLayout.f.getTop(),
                            popupDrawerLayout.f.getMeasuredWidth() + newLeft,
                            popupDrawerLayout.f.getBottom());
                    onDrawerMoved(newLeft);
                } else {
                    onDrawerMoved(left);
                }
                return;
            }
        }
    }

    @Override
    public final void I(View releasedChild, float xvel, float yvel) {
        switch (kind) {
            case 0: {
                int top;
                final int targetState;
                final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                // On an upward fling without b, the sheet stops at y when its top is still below
                // y, and otherwise at w(); with b it goes to x.
                if (yvel < 0.0f) { // Moving up
                    if (!bottomSheetBehavior.b) { // if not fit to contents
                        int top2 = releasedChild.getTop(); // Current top of the bottom sheet
                        if (top2 > bottomSheetBehavior.y) { // If the sheet is below the half-expanded nominal boundary
                            top = bottomSheetBehavior.y;
                            targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                        } else {
                            top = bottomSheetBehavior.w();
                            targetState = BottomSheetBehavior.STATE_EXPANDED;
                        }
                    } else {
                        top = bottomSheetBehavior.x;
                        targetState = BottomSheetBehavior.STATE_EXPANDED;
                    }
                } else if (bottomSheetBehavior.C && bottomSheetBehavior.C(releasedChild, yvel)) {
                    if (!(Math.abs(xvel) < Math.abs(yvel)) || !(yvel > 500.0F)) {
                        int top2 = releasedChild.getTop();
                        // Otherwise position decides: at or above the midpoint of w() and M the
                        // sheet settles expanded or half-expanded, and below it hides. With w() =
                        // 100 and M = 1900 the midpoint is 1000, so top 1200 hides and top 600
                        // stays open.
                        if (top2 <= (bottomSheetBehavior.w() + bottomSheetBehavior.M) / 2) {
                            if (bottomSheetBehavior.b) {
                                top = bottomSheetBehavior.x;
                                targetState = BottomSheetBehavior.STATE_EXPANDED;
                            } else {
                                // Picks whichever of w() and y is closer to the current top.
                                if (Math.abs(releasedChild.getTop() - bottomSheetBehavior.w()) < Math.abs(releasedChild.getTop() - bottomSheetBehavior.y)) {
                                    top = bottomSheetBehavior.w();
                                    targetState = BottomSheetBehavior.STATE_EXPANDED;
                                } else {
                                    top = bottomSheetBehavior.y;
                                    targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                                }
                            }
                        } else {
                            top = bottomSheetBehavior.M;
                            targetState = BottomSheetBehavior.STATE_HIDDEN;
                        }
                    } else {
                        top = bottomSheetBehavior.M;
                        targetState = BottomSheetBehavior.STATE_HIDDEN;
                    }
                } else {
                    // A release with no vertical speed, or with more horizontal than vertical
                    // speed, snaps to the nearest resting top; with b, x = 200, A = 1500 and top
                    // 700, x is 500 away and A is 800 away, so the sheet expands.
                    if (yvel == 0.0F || Math.abs(xvel) > Math.abs(yvel)) {
                        top = releasedChild.getTop();
                        if (bottomSheetBehavior.b) {
                            if (Math.abs(top - bottomSheetBehavior.x) < Math.abs(top - bottomSheetBehavior.A)) {
                                top = bottomSheetBehavior.x;
                                targetState = BottomSheetBehavior.STATE_EXPANDED;
                            } else {
                                top = bottomSheetBehavior.A;
                                targetState = BottomSheetBehavior.STATE_COLLAPSED;
                            }
                        } else {
                            int currentTop = bottomSheetBehavior.y;
                            if (top < currentTop) {
                                // Above y, the top value itself is weighed against its distance to
                                // A: top 300 with A = 1500 gives 300 < 1200, so the sheet expands
                                // to w().
                                if (top < Math.abs(top - bottomSheetBehavior.A)) {
                                    top = bottomSheetBehavior.w();
                                    targetState = BottomSheetBehavior.STATE_EXPANDED;
                                } else {
                                    top = bottomSheetBehavior.y;
                                    targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                                }
                            } else {
                                if (Math.abs(top - currentTop) < Math.abs(top - bottomSheetBehavior.A)) {
                                    top = bottomSheetBehavior.y;
                                    targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                                } else {
                                    top = bottomSheetBehavior.A;
                                    targetState = BottomSheetBehavior.STATE_COLLAPSED;
                                }
                            }
                        }
                    } else {
                        // A downward fling that does not hide never expands: with b it collapses
                        // to A, and otherwise it takes the nearer of y and A.
                        if (bottomSheetBehavior.b) {
                            top = bottomSheetBehavior.A;
                            targetState = BottomSheetBehavior.STATE_COLLAPSED;
                        } else {
                            int top2 = releasedChild.getTop();
                            if (Math.abs(top2 - bottomSheetBehavior.y) < Math.abs(top2 - bottomSheetBehavior.A)) {
                                top = bottomSheetBehavior.y;
                                targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                            } else {
                                top = bottomSheetBehavior.A;
                                targetState = BottomSheetBehavior.STATE_COLLAPSED;
                            }
                        }
                    }
                }
                // Every path above sets both top and targetState before this single hand-off to D.
                bottomSheetBehavior.D(releasedChild, targetState, top, true);
                return;
            }
            case 1: {
                // A release farther than f from 0 in either direction calls e() on the listener
                // when one is set; a shorter one slides both e and the released child back to 0,0.
                if (Math.abs(releasedChild.getTop()) > ((PhotoViewContainer) target).f) {
                    OnDragChangeListener popupInterface = ((PhotoViewContainer) target).h;
                    if (popupInterface != null) {
                        ((ImageViewerPopupView) popupInterface).e();
                    }
                } else {
                    ((PhotoViewContainer) target).d.smoothSlideViewTo(((PhotoViewContainer) target).e, 0, 0);
                    ((PhotoViewContainer) target).d.smoothSlideViewTo(releasedChild, 0, 0);
                    // The registry is read before posting, which loads its class first.
                    WeakHashMap registry = ViewRegistry.views;
                    ViewCompatHelper.postInvalidateOnAnimation((PhotoViewContainer) target);
                }
                return;
            }
            default: {
                int realevaX = 0;
                final PopupDrawerLayout popupDrawerLayout = (PopupDrawerLayout) target;
                // Releasing e with no horizontal speed returns without any slide, posting a
                // DispatchRunnable only when q is set. A quick leftward release of f (xvel below
                // -500) with o set and p clear posts the same runnable and also returns.
                if (releasedChild == popupDrawerLayout.e && xvel == 0) {
                    if (popupDrawerLayout.q) {
                        popupDrawerLayout.post(
                                new DispatchRunnable(
                                        21,
                                        popupDrawerLayout));
                    }
                    return;
                }
                if (releasedChild == popupDrawerLayout.f && popupDrawerLayout.o && !popupDrawerLayout.p && xvel < -500) {
                    popupDrawerLayout.post(
                            new DispatchRunnable(
                                    21,
                                    popupDrawerLayout));
                    return;
                }
                // realevaX stays 0 unless changed, so a left drawer settles at left 0. It goes to
                // -width, wholly left of 0, on a fling below -1000 or when more than half lies
                // left of 0: width 600 gives a threshold of -300, so left -350 goes to -600 and
                // left -200 goes to 0.
                if (popupDrawerLayout.g == DrawerPosition.Left) {
                    if (xvel < -1000) {
                        realevaX = -popupDrawerLayout.f.getMeasuredWidth();
                    } else if (popupDrawerLayout.f.getLeft()
                            < (-popupDrawerLayout.f.getMeasuredWidth()) / 2) {
                        realevaX = -popupDrawerLayout.f.getMeasuredWidth();
                    }
                } else if (xvel > 1000) {
                    realevaX = popupDrawerLayout.getMeasuredWidth();
                } else if (releasedChild.getLeft()
                        < (popupDrawerLayout.getMeasuredWidth()
                        - popupDrawerLayout.f.getMeasuredWidth() / 2)) {
                    realevaX = popupDrawerLayout.getMeasuredWidth()
                            - popupDrawerLayout.f.getMeasuredWidth();
                } else {
                    realevaX = popupDrawerLayout.getMeasuredWidth();
                }
                // Always slides f, even when e was the released child, and keeps the released
                // child's top.
                popupDrawerLayout.d.smoothSlideViewTo(popupDrawerLayout.f, realevaX, releasedChild.getTop());
                // The registry is read before posting, which loads its class first.
                WeakHashMap registry = ViewRegistry.views;
                ViewCompatHelper.postInvalidateOnAnimation(popupDrawerLayout);
                return;
            }
        }
    }

    @Override
    public final boolean b0(View child, int pointerId) {
        switch (kind) {
            case 0: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                boolean z = false;
                // The sheet refuses capture while F is 1 or T is set. It also refuses while
                // expanded with pointer R down if the view in O can still scroll toward its top;
                // otherwise only the view held in N may be captured.
                if (bottomSheetBehavior.F == 1 || bottomSheetBehavior.T) {
                    return false;
                }
                if (bottomSheetBehavior.F == BottomSheetBehavior.STATE_EXPANDED
                        && bottomSheetBehavior.R == pointerId) {
                    View view = bottomSheetBehavior.O != null
                            ? (View) bottomSheetBehavior.O.get()
                            : null;
                    if (view != null && view.canScrollVertically(-1)) {
                        return false;
                    }
                }
                return bottomSheetBehavior.N != null && bottomSheetBehavior.N.get() == child;
            }
            case 1: {
                PhotoViewContainer photoViewContainer = (PhotoViewContainer) target;
                // Any child is accepted unless i is set.
                if (photoViewContainer.i) {
                    return false;
                }
                return true;
            }
            default: {
                PopupDrawerLayout popupDrawerLayout = (PopupDrawerLayout) target;
                // Capture is allowed only when continueSettling(true) on d returns false.
                return !popupDrawerLayout.d.continueSettling(true);
            }
        }
    }

    @Override
    public int i(View child, int left) {
        switch (kind) {
            case 0: {
                // Returning the current left pins the sheet horizontally; kind 1 has no case here,
                // so it uses the superclass result.
                return child.getLeft();
            }
            case 2: {
                PopupDrawerLayout popupDrawerLayout = (PopupDrawerLayout) target;
                // e may move freely across, while every other child's left passes through
                // PopupDrawerLayout.a.
                if (child == popupDrawerLayout.e) {
                    return left;
                }
                return left = PopupDrawerLayout.a(popupDrawerLayout, left);
            }
            default: {
                return super.i(child, left);
            }
        }
    }

    @Override
    public int j(View child, int top, int dy) {
        switch (kind) {
            case 0: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                // Clamps the proposed top between w() and a bottom bound, which is M when C is set
                // and A otherwise; with w() = 100, A = 1500 and C clear, top 1700 becomes 1500 and
                // top 50 becomes 100.
                int topBound = bottomSheetBehavior.w();
                int bottomBound =
                        bottomSheetBehavior.C
                                ? bottomSheetBehavior.M
                                : bottomSheetBehavior.A;
                if (top < topBound) {
                    top = topBound;
                } else if (top > bottomBound) {
                    top = bottomBound;
                }
                return top;
            }
            case 1: {
                PhotoViewContainer photoViewContainer = (PhotoViewContainer) target;
                // The proposed top is discarded: e's current top moves by half of dy, truncated
                // toward zero, and is then clamped to plus or minus g. With e at 390, dy 40 and g
                // 400, the sum 410 clamps to 400.
                top = photoViewContainer.e.getTop();
                int yOffset = dy / 2;
                int consumeY = top + yOffset;
                if (consumeY >= 0) {
                    consumeY = Math.min(consumeY, photoViewContainer.g);
                } else {
                    consumeY = -Math.min(-consumeY, photoViewContainer.g);
                }
                top = consumeY;
                break;
            }
            default: {
                return super.j(child, top, dy);
            }
        }
        return top;
    }

    @Override
    public int A() {
        switch (kind) {
            case 0: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                // Matches the bottom bound that j applies for the sheet.
                if (bottomSheetBehavior.C) {
                    return bottomSheetBehavior.M;
                } else {
                    return bottomSheetBehavior.A;
                }
            }
            case 1: {
                return 1;
            }
            default: {
                return super.A();
            }
        }
    }

    @Override
    public int z(View child) {
        switch (kind) {
            // Only kind 2 returns 1; every other kind, including the sheet and photo kinds, uses
            // the superclass value.
            case 2: {
                return 1;
            }
            default: {
                return super.z(child);
            }
        }
    }
}
