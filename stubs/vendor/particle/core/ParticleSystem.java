/*
 * Stand-in for the particle (confetti) library the code names as vendor.particle.core, which no
 * registry serves: a small working replacement with the members the app calls. It draws
 * maxParticles copies of a drawable that fly from the emit point with a random speed and angle,
 * fall with the given acceleration and vanish after the time to live.
 */
package vendor.particle.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private float speedMin, speedMax;
    private int angleMin, angleMax;
    private int rotation;
    private float acceleration;
    private int accelerationAngle;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = activity.getResources().getDrawable(drawableRes, activity.getTheme());
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedRange(float min, float max, int minAngle, int maxAngle) {
        speedMin = min;
        speedMax = max;
        angleMin = minAngle;
        angleMax = maxAngle;
        return this;
    }

    public ParticleSystem setRotation(int degrees) {
        rotation = degrees;
        return this;
    }

    public ParticleSystem setAcceleration(float value, int angle) {
        acceleration = value;
        accelerationAngle = angle;
        return this;
    }

    /** Emits particlesPerSecond for emittingTime ms (at most maxParticles) from (x, y). */
    public void emit(int x, int y, int particlesPerSecond, int emittingTime) {
        int count = Math.min(maxParticles, Math.max(1, particlesPerSecond * emittingTime / 1000));
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(new Field(activity, x, y, count), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class Field extends View {
        private final float[] vx, vy, start;
        private final float x, y;
        private final long begin = SystemClock.uptimeMillis();

        Field(Context context, int x, int y, int count) {
            super(context);
            this.x = x;
            this.y = y;
            vx = new float[count];
            vy = new float[count];
            start = new float[count];
            for (int i = 0; i < count; i++) {
                double angle = Math.toRadians(angleMin + random.nextInt(Math.max(1, angleMax - angleMin + 1)));
                float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
                vx[i] = (float) (speed * Math.cos(angle));
                vy[i] = (float) (speed * Math.sin(angle));
                start[i] = random.nextFloat() * 360;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long t = SystemClock.uptimeMillis() - begin;
            if (t > timeToLive) {
                ((ViewGroup) getParent()).removeView(this);
                return;
            }
            double a = Math.toRadians(accelerationAngle);
            float ax = (float) (acceleration * Math.cos(a)), ay = (float) (acceleration * Math.sin(a));
            int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
            for (int i = 0; i < vx.length; i++) {
                float px = x + vx[i] * t + ax * t * t / 2, py = y + vy[i] * t + ay * t * t / 2;
                canvas.save();
                canvas.rotate(start[i] + rotation * t / 1000f, px, py);
                drawable.setBounds((int) px - w / 2, (int) py - h / 2, (int) px + w / 2, (int) py + h / 2);
                drawable.draw(canvas);
                canvas.restore();
            }
            postInvalidateOnAnimation();
        }
    }
}
