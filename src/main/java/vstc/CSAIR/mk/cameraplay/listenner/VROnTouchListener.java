/*
 * Maps touch gestures on a fisheye view onto a FisheyeRenderer, switching between a rotatable
 * zoomed view and a mode tracked by get180Open. Pinches change the scale in steps of change and,
 * when they cross thresholds, flip that mode; a one-finger drag rotates the view when the scale is
 * above 1 and otherwise nudges the scale by swipe direction. On release the code detects double
 * taps from the time since the previous release, calls selected to flip the mode, and snaps the
 * angles back toward limits from GetMaxBase. mPreviousX and mPreviousY are rewritten after every
 * event, so drag rotation uses per-event deltas.
 */
package vstc.CSAIR.mk.cameraplay.listenner;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import vstc.CSAIR.fisheye.FisheyeRenderer;
import vstc.CSAIR.utils.LogTools;

public class VROnTouchListener implements View.OnTouchListener {


    private boolean isDown = false;
    private float mPreviousY;
    private float mPreviousX;
    private float mCurrentPosY;
    private float mCurrentPosX;
    private float mDownY;
    private float mDownX;
    private float mDownY2;
    private float mDownX2;
    float tempX;
    /**
     * Set true on each touch-down, and set false when a release lands within 300 ms of the
     * previous release.
     */
    public static boolean isSinglePoint = true;
    int _clickFlag = 0;
    float base = 1.5f;
    private FisheyeRenderer mFisheyeRenderer;
    private int flag = 0;

    /**
     * Upper scale limit for pinch-out: set to 4 whenever the 180 mode is set to 1, and to 3
     * whenever it is set to 0.
     */
    private int MaxZomm = 4;


    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private float oldDist;

    private int mode = 0;
    /**
     * Scale step for each pinch or swipe step; because it is public static, every listener
     * instance shares one value.
     */
    public static float change = 0.1f;

    /**
     * clickTime is the time of the last touch-down; doublicClickTime is the time of the last
     * release, or 0 before the first touch.
     */
    private long clickTime = 0;
    private long doublicClickTime = 0;

    private Handler doublePointHandler;

    public  VROnTouchListener(FisheyeRenderer mFisheyeRenderer, Handler doublePointHandler){
        this.mFisheyeRenderer = mFisheyeRenderer;
        this.doublePointHandler = doublePointHandler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float y = event.getY();
        float x = event.getX();

        if (!isDown) {
            isDown = true;
        }

        int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Fingers closer than 10 pixels do not start a zoom; otherwise the current spread
                // becomes the oldDist baseline.
                if (caluDist(event) > 10) {
                    mode = ZOOM;
                    oldDist = caluDist(event);
                }
                break;
            case MotionEvent.ACTION_DOWN:// 按下
                isSinglePoint = true;
                clickTime = System.currentTimeMillis();
                // Seeding this 300 ms before the press keeps the first release from counting as a
                // double tap: a release at time u gives u - (down - 300), which is at least 300.
                if(doublicClickTime == (long)0){
                    doublicClickTime = clickTime - 300;
                }


                mode = DRAG;
                mDownX = event.getX();
                mDownY = event.getY();

                if (event.getPointerCount() == 2) {
                    mode = ZOOM;
                } else if (event.getPointerCount() == 1) {
                    mode = DRAG;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    float newDist = caluDist(event);
                    float dDown = newDist - oldDist;
                    if(dDown == 0)
                        break;
                    // A step needs a spread change above 15 pixels from oldDist. Branches that
                    // break leave oldDist unchanged, so each further move still past the threshold
                    // repeats the step.
                    if (Math.abs(dDown) > 15) {
                        if (dDown > 0) {
                            // Spreading adds change to both scales unless scaleX is already above
                            // MaxZomm; with MaxZomm 3, a scale of 3.05 stops growing. If the 180
                            // mode is not 0 it is set to 0; otherwise the distance change goes to
                            // wheelEvent.
                            if (!(mFisheyeRenderer.getScaleX() > MaxZomm)) {
                                mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() + change);
                                mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() + change);

                                if (mFisheyeRenderer.get180Open() != 0) {
                                    mFisheyeRenderer.set180Open(0);
                                    mFisheyeRenderer.Open180();
                                    MaxZomm = 3;
                                } else {
                                    mFisheyeRenderer.wheelEvent(dDown);
                                }
                            }
                        } else {
                            // Pinching in above miniScaleX shrinks by change, except that when
                            // tempX lies beyond plus or minus base and base is 3 or 1.5, the scale
                            // snaps to its initial values instead.
                            if (mFisheyeRenderer.getScaleX() > mFisheyeRenderer.miniScaleX) {
                                if (tempX > base || tempX < -base) {
                                    if (base == 3 || base == 1.5) {
                                        mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);
                                        mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
                                        tempX = 0;
                                        break;
                                    }
                                }
                                mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                                mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                                mFisheyeRenderer.wheelEvent(dDown);
                            } else if (mFisheyeRenderer.get180Open() != 1) {
                                mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                                mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                                if (mFisheyeRenderer.getScaleX() < 1) {
                                    mFisheyeRenderer.set180Open(1);
                                    mFisheyeRenderer.Open180();
                                    MaxZomm = 4;
                                    _clickFlag = 0;
                                }
                                break;
                            } else {
                                mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);
                                mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
                                break;
                            }

                        }
                        oldDist = newDist;
                    }
                } else if (mode == DRAG) {
                    // Above scale 1 the drag rotates: the angles move by a tenth of the pixel
                    // delta since the previous event, so 20 pixels to the right adds 2 to angleX.
                    if (mFisheyeRenderer.getScaleX() > 1) {
                        float dy = y - mPreviousY;
                        float dx = x - mPreviousX;
                        mFisheyeRenderer.MoveAngle(mFisheyeRenderer.getAngleX() + dx * .1f, mFisheyeRenderer.getAngleY() + dy * .1f);
                        flag = 0;
                    } else if (mFisheyeRenderer.getScaleX() <= 1) {
                        if (flag == 0) {
                            flag = 1;
                        }
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        float movePosX = mCurrentPosX - mDownX;
                        float movePosY = mCurrentPosY - mDownY;
                        // A swipe counts only while its off-axis drift stays under 10 pixels. A
                        // right or up swipe shrinks the scale while it is at or above scaleInitX,
                        // and a left swipe does nothing.
                        if (movePosX > 0 && Math.abs(movePosY) < 10) {
                            if (mFisheyeRenderer.getScaleX() >= mFisheyeRenderer.scaleInitX) {
                                mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                                mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                            }
                        } else if (movePosX < 0 && Math.abs(movePosY) < 10) {
                        } else if (movePosY > 0 && Math.abs(movePosX) < 10) {
                            flag = 2;

                            // A down swipe grows the scale by change minus 0.07, which is 0.03
                            // with the default change, and sets the 180 mode to 0.
                            mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() + change - 0.07f);
                            mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() + change - 0.07f);

                            if (mFisheyeRenderer.get180Open() != 0) {
                                mFisheyeRenderer.set180Open(0);
                                mFisheyeRenderer.Open180();
                                MaxZomm = 3;
                            }
                        } else if (movePosY < 0 && Math.abs(movePosX) < 10) {
                            if (mFisheyeRenderer.getScaleX() >= mFisheyeRenderer.scaleInitX) {
                                mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                                mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                            }
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts from a pinch, no mode remains, so the remaining finger
                // neither zooms nor drags until the next touch-down.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:// Motion end
                long time = System.currentTimeMillis();
                // A release less than 300 ms after the previous release is a double tap; this
                // release then becomes the reference for the next one.
                if(time - doublicClickTime < 300){
                    isSinglePoint = false;
                    selected();
                }
                // A press shorter than 100 ms sends message 2 after a 300 ms delay.
                if(time - clickTime < 100 ){ //Simple click
                    if(doublePointHandler!=null){
                        doublePointHandler.sendEmptyMessageDelayed(2,300);
                    }
                }
                doublicClickTime = time;



                if (mode == DRAG) {
                    mDownX2 = event.getX();
                    // mDownX2 is always updated, but mDownY2 only when horizontal travel stays
                    // under 6 pixels; selected reads both on the next double tap.
                    if (Math.abs(mDownX - mDownX2) < 6) {
                        mDownY2 = event.getY();

                    }
                    // A flat drag at scale 1 or below snaps the scale back to its initial values,
                    // while a down swipe (flag 2) keeps its zoom.
                    if (flag == 1) {
                        mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);
                        mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
                        flag = 0;
                    }
                    // With the 180 mode at 0, the angles are pulled back inside limits from
                    // GetMaxBase; the Y target is plus or minus base, capped at 13 once base
                    // reaches 20.
                    if (mFisheyeRenderer.get180Open() == 0) {
                        base = mFisheyeRenderer.GetMaxBase();
                        LogTools.e("AAAA:", "ScaleX:" + String.valueOf(mFisheyeRenderer.getScaleX()) + " base:" + String.valueOf(base));
                        // When angleX passes base - 10, X snaps to base, and Y does too if it is
                        // out of range; for example, base 25 with angleY -30 gives a Y target of
                        // -13.
                        if (mFisheyeRenderer.getAngleX() > base - 10) {
                            float unFlag = 0;
                            boolean bY = false;
                            if (mFisheyeRenderer.getAngleY() < -base) {
                                if (base >= 20) {
                                    unFlag = -13f;
                                } else {
                                    unFlag = -base;
                                }
                                bY = true;
                            }
                            // This upper check compares angleY with 20 rather than with base, then
                            // sets the target from base with the same cap of 13.
                            if(mFisheyeRenderer.getAngleY() > 20)
                            {
                                unFlag = base;
                                if(unFlag >= 20)
                                {
                                    unFlag = 13f;
                                }
                                bY = true;
                            }
                            mFisheyeRenderer.setAngleIng(base, true, unFlag, bY);
                        } else if (mFisheyeRenderer.getAngleX() < -base) {
                            float unFlag = 0;
                            boolean bY = false;
                            if (mFisheyeRenderer.getAngleY() > base) {
                                if (base >= 20) {
                                    unFlag = 13f;
                                } else {
                                    unFlag = base;
                                }
                                bY = true;
                            }
                            if (mFisheyeRenderer.getAngleY() < -base) {
                                if (base >= 20) {
                                    unFlag = -13f;
                                } else {
                                    unFlag = -base;
                                }
                                bY = true;
                            }
                            mFisheyeRenderer.setAngleIng(-base, true, unFlag, bY);
                        }
                        else if (mFisheyeRenderer.getAngleY() > base)
                        {
                            if (base >= 20) {
                                base = 13f;
                            }
                            mFisheyeRenderer.setAngleIng(0, false, base, true);
                        } else if (mFisheyeRenderer.getAngleY() < -base)
                        {
                            if (base >= 20) {
                                base = 13f;
                            }
                            mFisheyeRenderer.setAngleIng(0, false, -base, true);
                        }


                    }

                }

                break;
        }
        // Recorded after every event, including touch-down, so the first move of a drag measures
        // from the touch-down point.
        mPreviousY = y;
        mPreviousX = x;

        int count = event.getPointerCount();

        return true;
    }

    /**
     * Flips the 180 mode. Moving from a non-zero mode with _clickFlag 0 first offsets the angles
     * by a tenth of the gap between the point saved at an earlier drag release and the last touch
     * point, then calls Open180ing(0) and DelayedCruise with MaxZomm 3. From mode 0 it calls
     * Open180ing(1) with MaxZomm 4. If the mode is 1 and _clickFlag is already 1, neither branch
     * runs.
     */
    public void selected(){
        if (mFisheyeRenderer.get180Open() != 0 && _clickFlag == 0) {
            float touchY = mDownY2 - mPreviousY;
            float touchX = mDownX2 - mPreviousX;
            mFisheyeRenderer.setAngleX(mFisheyeRenderer.getAngleX() + touchX * .1f);
            mFisheyeRenderer.setAngleY(mFisheyeRenderer.getAngleY() + touchY * .1f);
            _clickFlag = 1;

            mFisheyeRenderer.Open180ing(0);
            MaxZomm = 3;
            mFisheyeRenderer.DelayedCruise();
        } else if (mFisheyeRenderer.get180Open() != 1) {
            mFisheyeRenderer.Open180ing(1);
            MaxZomm = 4;
            _clickFlag = 0;
        }
    }

    /**
     * Distance between pointers 0 and 1, so the event must carry at least two pointers.
     */
    public float caluDist(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


}
