/*
 * Live wallpaper that fills the screen with black. Each engine draws when its surface changes and
 * when it becomes visible, and while visible it keeps redrawing every 500 ms through a handler
 * loop. Hiding, surface loss and destruction each remove the pending redraw, and the last two also
 * clear the visible flag.
 */
package com.zennora.password.style.wallpaper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class WallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallEngine();
    }

    private class WallEngine extends Engine {
        private final Handler       handler      = new Handler();
        private final Runnable      drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        /**
         * Holds the last visibility report; drawFrame schedules the next frame only while this is
         * true.
         */
        private       boolean       visible      = false;

        /**
         * lockCanvas can return null when the surface isn't ready; then nothing is drawn and
         * nothing is posted. The finally block posts a locked canvas even if drawing throws.
         * Removing before reposting keeps at most one redraw pending, even when a callback calls
         * this while a frame is already queued.
         */
        private void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    Paint p = new Paint();
                    p.setColor(Color.BLACK); //BackGround Color
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
                }
            } finally {
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }
            handler.removeCallbacks(drawRunnable);
            if (visible) {
                handler.postDelayed(drawRunnable, 500);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops the redraw loop so no frame is queued after the engine is gone.
            visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }
    }
}
