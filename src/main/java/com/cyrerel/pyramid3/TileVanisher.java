/*
 * Plays a fade-and-grow animation on a card tile, then either removes the tile or shows the next
 * card beneath it. startVanish stores the view and mode in fields and starts the animation, and
 * the fade's end listener posts vanishTask. vanishTask reads those fields together with
 * MainActivity's static omoteIndex, uraCardIds and cardDrawables, then calls showBlockedCards.
 * vanishTask reads the fields only when it runs, so a new startVanish call before the fade ends
 * points the pending task at the new view and mode.
 */
package com.cyrerel.pyramid3;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

// タイル消えるアニメーション
public class TileVanisher {
    /**
     * Any value other than 1 or 2 takes the final branch of vanishTask.
     */
    private int mode = 0;
    private ImageView tileView;
    private final Handler handler = new Handler();

    private final Runnable vanishTask = new Runnable() {
        @Override
        public void run() {
            if(mode == 2) {
                Log.i("TEST", "vanish0");
                tileView.setImageResource(0);
                tileView.bringToFront();
                if(MainActivity.omoteIndex == 0) {
                    tileView.setBackgroundResource(0);
                }
                // Walks down from just below omoteIndex, skipping slots marked 999, and the first
                // real card becomes the background and the new omoteIndex. Example: omoteIndex 3,
                // uraCardIds[2] is 999, uraCardIds[1] is 5, so the background becomes
                // cardDrawables[5] and omoteIndex becomes 1. If every slot is 999, the background
                // is cleared at i 0 and omoteIndex stays unchanged.
                for (int i = MainActivity.omoteIndex-1; i >= 0; i--) {
                    if (MainActivity.uraCardIds[i] == 999) {
                        if(i == 0) {
                            tileView.setBackgroundResource(0);
                            tileView.bringToFront();
                        }
                        continue;
                    }
                    tileView.setBackgroundResource(MainActivity.cardDrawables[MainActivity.uraCardIds[i]]);
                    tileView.bringToFront();
                    MainActivity.omoteIndex = i;
                    break;
                }
                MainActivity.showBlockedCards();
            }
            else if(mode == 1) {
                Log.i("TEST", "vanish2");
                tileView.setImageResource(0);
                tileView.bringToFront();
                if(MainActivity.omoteIndex == 0) {
                    tileView.setBackgroundResource(0);
                }
                for (int i = MainActivity.omoteIndex-1; i >= 0; i--) {
                    if (MainActivity.uraCardIds[i] == 999) {
                        if(i == 0) {
                            tileView.setBackgroundResource(0);
                            tileView.bringToFront();
                        }
                        continue;
                    }
                    tileView.setBackgroundResource(MainActivity.cardDrawables[MainActivity.uraCardIds[i]]);
                    tileView.bringToFront();
                    MainActivity.omoteIndex = i;
                    break;
                }
                MainActivity.showBlockedCards();
            }
            else {
                Log.i("TEST", "vanish");
                tileView.setImageResource(0);
                tileView.setBackgroundResource(0);
                tileView.setVisibility(View.GONE);
                MainActivity.showBlockedCards();
            }
        }
    };

    // タイル消えるアニメーション設定 mode 0：完全に消える 1,2：下のカードを表示
    public void startVanish(ImageView imageView, int mode){
        this.tileView = imageView;
        this.mode = mode;

        // The pivot 50,50 is in pixels from the view's top-left, not a fraction of its size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1, 1.5f, 1, 1.5f,
                50, 50);
        scaleAnimation.setDuration(250);

        final Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(250);
        this.tileView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener(){
            public void onAnimationEnd(Animation anim) {
                // A zero delay still defers vanishTask until after this callback returns, running
                // it on the looper the Handler was created on.
                handler.postDelayed(vanishTask, 0);
            }
            public void onAnimationRepeat(Animation anim) {}
            public void onAnimationStart(Animation anim) {}
        });

        // false lets each child keep its own interpolator; both last 250 ms and run together.
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(scaleAnimation);
        as.addAnimation(animation);
        this.tileView.startAnimation(as);
    }
}
