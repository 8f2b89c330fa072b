/*
 * Shows a floor-map image that can be dragged and flung inside a fixed viewport, and paints
 * semi-transparent booth rectangles over it. Touches go to a gesture detector whose callbacks
 * drive an OverScroller. computeScroll copies the scroller's position into positionX/positionY and
 * scrolls the view to it. onDraw picks booths by floorId, or by roomID when roomID is non-blank,
 * and records the ones it draws. In floor mode a tap hit-tests that record and opens the matching
 * exhibitor's details. setViewPortSize, a drawable and setdBoothList are needed before scrolling
 * or drawing.
 */
package ws.e2m.main.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.Exhibitor_Sponsor_Details_Fragment;

public class ScrollableImageView extends ImageView {

    private GestureDetectorCompat gestureDetector;
    private OverScroller overScroller;

    /**
     * Current scroll offset in image pixels. onScroll, onFling and the tap hit test read it, and
     * computeScroll overwrites it from the scroller.
     */
    public int positionX=0;
    public int positionY=0;
    /**
     * Viewport size from setViewPortSize, subtracted from the drawable size to get the scroll
     * range.
     */
    private int screenW, screenH;
    private String floorId = "";
    /**
     * A non-blank room ID switches onDraw to room mode and turns off tap handling.
     */
    private String roomID = "";
    Paint paint = new Paint();
    private Context context;
    Fragment frag;
    /**
     * Booths supplied by the caller. onDraw iterates this list on every draw, so it must be set
     * before the first draw.
     */
    ArrayList<DynamicBooth> dBoothList;

    public ArrayList<DynamicBooth> getdBoothList() {
        return dBoothList;
    }

    public void setdBoothList(ArrayList<DynamicBooth> dBoothList) {
        this.dBoothList = dBoothList;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    /**
     * Needs an attached fragment because it takes the fragment's activity as context. floorId and
     * roomID stay empty until setFloorId is called.
     */
    public ScrollableImageView(Fragment ctx) {
        super(ctx.getActivity());
        frag=ctx;
        context=ctx.getActivity();
        util = UtilClass.getInstance();
        gestureDetector = new GestureDetectorCompat(ctx.getActivity(), gestureListener);

        this.overScroller = new OverScroller(ctx.getActivity());
    }

    /**
     * rooId fills roomID, so a non-blank value selects room mode.
     */
    public ScrollableImageView(Fragment ctx, String floorId, String rooId) {
        super(ctx.getActivity());
        frag=ctx;
        context=ctx.getActivity();
        this.floorId = floorId;
        this.roomID=rooId;
        util = UtilClass.getInstance();
        gestureDetector = new GestureDetectorCompat(ctx.getActivity(), gestureListener);

        this.overScroller = new OverScroller(ctx.getActivity());
    }

    public void setViewPortSize(int w, int h) {
        this.screenW = w;
        this.screenH = h;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // 按下
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Stopping any running fling on touch-down lets the finger catch the moving map.
            overScroller.forceFinished(true);
            ViewCompat.postInvalidateOnAnimation(ScrollableImageView.this);
            return true;
        }

        // 抛出、推动
        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
            overScroller.forceFinished(true);

            // The velocities are negated because dragging right must lower the scroll offset. The
            // scroller keeps the fling within 0..max on each axis.
            overScroller.fling(positionX,
                    positionY,
                    (int) -velocityX,
                    (int) -velocityY,
                    0,
                    getMaxHorizontal(),
                    0,
                    getMaxVertical());

            ViewCompat.postInvalidateOnAnimation(ScrollableImageView.this);
            return true;
        }

        // 滑动
        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
            overScroller.forceFinished(true);

            int disX = (int) distanceX;
            int disY = (int) distanceY;

            // cX/cY is where the offset would land. If it leaves 0..max, the step is shortened to
            // stop at the edge. For example, positionX 10 with distanceX -25 gives cX -15, so disX
            // becomes -25 - (-15) = -10 and the offset ends at 0. With max 100, positionX 95 and
            // distanceX 20, cX is 115, the overshoot is 15, and disX becomes 5.
            int cX = positionX + disX;
            int cY = positionY + disY;

            if (cX < 0) {
                //应移距离 = 应移距离 - 已移距离
                disX = disX - cX;
            } else if (cX > getMaxHorizontal()) {
                //->已移出界的距离
                cX = cX - getMaxHorizontal();
                disX = disX - cX;
            }

            if (cY < 0) {
                disY = disY - cY;
            } else if (cY > getMaxVertical()) {
                cY = cY - getMaxVertical();
                disY = disY - cY;
            }

            // A zero-duration scroll jumps straight to the target, and computeScroll applies the
            // new position on the next frame.
            overScroller.startScroll(positionX, positionY,
                    disX, disY,
                    0);

            ViewCompat.postInvalidateOnAnimation(ScrollableImageView.this);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Taps are handled only in floor mode.
            if (roomID.trim().toString().length() == 0) {
                Point endPoint = new Point();
                // Adding the scroll offset turns the view-relative tap into image coordinates, the
                // same space the booth rectangles use.
                endPoint.x = (int) event.getX() + positionX;
                endPoint.y = (int) event.getY() + positionY;
                // Uses the booths recorded by the last onDraw, and the first booth containing the
                // point wins.
                for (DynamicBooth booth : drawnRectangleColl) {
                    if (booth.boothRect.contains(endPoint.x, endPoint.y)) {
                        Bundle data = new Bundle();
                        // Stores the scroll position in the shared UtilClass instance before
                        // navigating away.
                        util.currFloorScrXpos = positionX;
                        util.currFloorScrYpos = positionY;
                        System.out.println("util.currFloorScrXpos: " + util.currFloorScrXpos + "util.currFloorScrYpos: " + util.currFloorScrYpos);

                        ((MainHome_Activity)context).databaseHandler.open();
                        // The context is cast to MainHome_Activity, so this view must live in that
                        // activity. The database is opened only around this single lookup by
                        // event, floor map and room.
                        DynamicMapping mapping = ((MainHome_Activity)context).databaseHandler.getDynamicMappingObject(
                                ((MainHome_Activity)context).util.currentevents.eventID, "", booth.FloorMapID, booth.RoomID, "");
                        ((MainHome_Activity)context).databaseHandler.close();
                        // Without a mapping the tap does nothing, but the loop still stops at this
                        // booth.
                        if (mapping != null) {
                            data.putString("EXHIBITORID", mapping.ExhibitorID);
                            System.out.println("ExhibitorID: " + mapping.ExhibitorID);
                            data.putBoolean("DynamicFlrBoothExh", true);
                            Exhibitor_Sponsor_Details_Fragment eDetFrag = new Exhibitor_Sponsor_Details_Fragment();
                            // On tablets the arguments are attached here and the details open in
                            // the tablet pane. On phones the bundle is passed to startFragment
                            // together with the host fragment.
                            if (util.isTablet) {
                                eDetFrag.setArguments(data);
                                ((MainHome_Activity)context).util.startTabletDetailsFragment((MainHome_Activity)context, eDetFrag,
                                        "ex_sp_Detail", true, true);
                            } else {
                                ((MainHome_Activity)context).util.startFragment(frag, eDetFrag, "ex_sp_Detail", data);
                            }
                        }
                        break;
                    }
                }
            }
            return true;
        }

    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Every event goes to the gesture detector, which scrolls on a drag or fling and runs the
        // booth hit test (onSingleTapUp) only on a tap.
        gestureDetector.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.i("MotionEvent", "ACTION_DOWN");
                System.out.println("event.getX():" + event.getX() + "event.getY():" + event.getY());

                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("MotionEvent", "ACTION_MOVE");

            case MotionEvent.ACTION_UP:
                Log.i("MotionEvent", "ACTION_UP");

        }
        // Requests a redraw, which also runs computeScroll to apply any scroller movement.
        invalidate();
        // Returning true claims the gesture, so move and up events keep arriving.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        System.out.println("positionX" + positionX + "\npositionY:" + positionY);
        // While the scroller is animating, its position becomes the new offset and the view
        // content scrolls by it, so the image and the booth rectangles move together.
        if (overScroller.computeScrollOffset()) {
            positionX = overScroller.getCurrX();
            positionY = overScroller.getCurrY();

            scrollTo(positionX, positionY);
        } else {
            // Once the scroller is idle, springBack starts a return animation if the offset lies
            // outside 0..max, and does nothing otherwise.
            overScroller.springBack(positionX, positionY,
                    0, //minX
                    getMaxHorizontal(), //maxX
                    0, // top
                    getMaxVertical()); //bottom
        }
    }

    /**
     * Largest horizontal offset: drawable width minus viewport width, floored at 0 so an image
     * narrower than the viewport cannot scroll. A 1200-wide image in an 800 viewport gives 400. A
     * drawable must be set.
     */
    private int getMaxHorizontal() {
        int dis = getDrawable().getBounds().width() - screenW;
        dis = Math.max(0, dis);
        return dis;
    }

    /**
     * Same as getMaxHorizontal, but with the drawable height and viewport height.
     */
    private int getMaxVertical() {
        int dis = getDrawable().getBounds().height() - screenH;
        dis = Math.max(0, dis);
        return dis;
    }

    /**
     * Booths drawn in the latest onDraw, each with boothRect filled in.
     */
    private ArrayList<DynamicBooth> drawnRectangleColl;
    UtilClass util;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilding the list each frame keeps the tap hit test in step with what is currently
        // painted.
        drawnRectangleColl = new ArrayList<>();
        canvas.save();
        canvas.translate(1, 1);
        canvas.restore();
        canvas.save();
        // Floor mode draws booths whose FloorMapID equals floorId exactly. Room mode draws those
        // whose RoomID matches roomID, ignoring case.
        if (roomID.trim().toString().length() == 0) {
            for (DynamicBooth booth : dBoothList) {
                if (floorId.equals(booth.FloorMapID)) {
                    Rect rect = new Rect();
                    paint.setColor(context.getResources().getColor(R.color.title_backgound));
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(3);
                    // Setting alpha after the colour keeps the fill semi-transparent, so the map
                    // shows through.
                    paint.setAlpha(150);
                    // Booth edges are strings parsed as integers in image coordinates, and a
                    // non-numeric edge makes parseInt throw.
                    rect.set(Integer.parseInt(booth.Left), Integer.parseInt(booth.Top), Integer.parseInt(booth.Right), Integer.parseInt(booth.Bottom));
                    booth.boothRect = rect;
                    drawnRectangleColl.add(booth);
                    canvas.drawRect(rect, paint);
                }
            }
        } else {
            for (DynamicBooth booth : dBoothList) {
                if (roomID.equalsIgnoreCase(booth.RoomID)) {
                    Rect rect = new Rect();
                    paint.setColor(context.getResources().getColor(R.color.title_backgound));
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(3);
                    paint.setAlpha(150);
                    rect.set(Integer.parseInt(booth.Left), Integer.parseInt(booth.Top), Integer.parseInt(booth.Right), Integer.parseInt(booth.Bottom));
                    booth.boothRect = rect;
                    drawnRectangleColl.add(booth);
                    canvas.drawRect(rect, paint);
                }
            }
        }
    }
}
