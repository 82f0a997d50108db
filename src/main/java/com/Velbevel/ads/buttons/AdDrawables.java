package com.Velbevel.ads.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Placeholder art for the ad buttons: one solid shape per ButtonType, with the button's word in
 * white. Each button has its own colour; a DISABLE state is the same word on grey. Every call
 * returns a new Drawable, as one type is placed in several views and state lists.
 */
public class AdDrawables {
    private static AdDrawables instance;

    public static synchronized AdDrawables getInstance() {
        if (instance == null) {
            instance = new AdDrawables();
        }
        return instance;
    }

    public Drawable getDrawable(Context context, ButtonType type) {
        float density = context.getResources().getDisplayMetrics().density;
        switch (type) {
            case TOOLBAR_BACKGROUND:
                return new ShapeDrawable(0xFF263238, null, false, density, 360, 48);
            case TOOLBAR_WAYSTORM_LOGO:
                return new ShapeDrawable(0xFFEF6C00, "Ad", true, density, 36, 36);
            case TOOLBAR_BACK_BUTTON:
                return new ShapeDrawable(0xFF1565C0, "Back", false, density, 64, 36);
            case TOOLBAR_FORWARD_BUTTON:
                return new ShapeDrawable(0xFF2E7D32, "Next", false, density, 64, 36);
            case TOOLBAR_RELOAD_BUTTON:
                return new ShapeDrawable(0xFF00838F, "Reload", false, density, 64, 36);
            case TOOLBAR_CLOSE_BUTTON:
                return new ShapeDrawable(0xFFC62828, "Close", false, density, 64, 36);
            case TOOLBAR_BACK_BUTTON_DISABLE:
                return new ShapeDrawable(0xFF757575, "Back", false, density, 64, 36);
            case TOOLBAR_FORWARD_BUTTON_DISABLE:
                return new ShapeDrawable(0xFF757575, "Next", false, density, 64, 36);
            case TOOLBAR_RELOAD_BUTTON_DISABLE:
                return new ShapeDrawable(0xFF757575, "Reload", false, density, 64, 36);
            case TOOLBAR_CLOSE_BUTTON_DISABLE:
                return new ShapeDrawable(0xFF757575, "Close", false, density, 64, 36);
            case GENERIC_CLOSE_BUTTON:
                return new ShapeDrawable(0xFFD32F2F, "X", true, density, 27, 27);
            case EXPANDO_SOUND_BUTTON:
                return new ShapeDrawable(0xFF388E3C, "Sound", true, density, 40, 40);
            case EXPANDO_SOUND_BUTTON_DISABLE:
                return new ShapeDrawable(0xFF757575, "Mute", true, density, 40, 40);
            case INTERSTITIAL_CLOSE_BUTTON:
                return new ShapeDrawable(0xFFB71C1C, "X", true, density, 30, 30);
            case INTERSTITIAL_SOUND_BUTTON:
                return new ShapeDrawable(0xFF43A047, "Sound", true, density, 40, 40);
            case INTERSTITIAL_SOUND_DISABLE_BUTTON:
                return new ShapeDrawable(0xFF616161, "Mute", true, density, 40, 40);
            case INTERSTITIAL_VIDEO_FULLSCREEN_BUTTON:
                return new ShapeDrawable(0xFF5E35B1, "Full", false, density, 40, 40);
            case INTERSTITIAL_VIDEO_FULLSCREEN_DISABLE_BUTTON:
                return new ShapeDrawable(0xFF616161, "Full", false, density, 40, 40);
            case INTERSTITIAL_BIG_CLOSE_BUTTON:
                return new ShapeDrawable(0xFFB71C1C, "Close", false, density, 64, 40);
            case INTERSTITIAL_VIDEO_ICON:
            default:
                return new ShapeDrawable(0xFF6A1B9A, "Video", false, density, 64, 48);
        }
    }

    /**
     * A filled oval or rounded rectangle of one colour, with an optional centred word.
     */
    private static class ShapeDrawable extends Drawable {
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String word;
        private final boolean oval;
        private final int width;
        private final int height;

        ShapeDrawable(int colour, String word, boolean oval, float density, int widthDp, int heightDp) {
            fill.setColor(colour);
            text.setColor(0xFFFFFFFF);
            text.setTextAlign(Paint.Align.CENTER);
            text.setFakeBoldText(true);
            this.word = word;
            this.oval = oval;
            this.width = (int) (widthDp * density);
            this.height = (int) (heightDp * density);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            RectF r = new RectF(b);
            if (oval) {
                canvas.drawOval(r, fill);
            } else {
                float radius = Math.min(b.width(), b.height()) / 6f;
                canvas.drawRoundRect(r, radius, radius, fill);
            }
            if (word != null && b.height() > 0) {
                text.setTextSize(Math.min(b.height() * 0.45f, b.width() * 1.6f / Math.max(word.length(), 2)));
                canvas.drawText(word, b.exactCenterX(), b.exactCenterY() - (text.ascent() + text.descent()) / 2, text);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            fill.setAlpha(alpha);
            text.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            fill.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
