package anim.tween.base.core.easing;

/**
 * Quadratic ease-out: value at time t of a move from b by c over duration d.
 */
public class Easing {
    public double ease(double t, double b, double c, double d) {
        t = Math.min(t / d, 1.0);
        return -c * t * (t - 2) + b;
    }
}
