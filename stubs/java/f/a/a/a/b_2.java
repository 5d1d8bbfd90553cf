/*
 * An item-animation adapter known to this app only by this name: it hands on to the served
 * jp.wasabeef:recyclerview-animators. D sets first-only, C the duration, E the interpolator.
 */
package f.a.a.a;

import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

public abstract class b_2 extends AnimationAdapter {

    protected b_2(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    public void D(boolean firstOnly) {
        setFirstOnly(firstOnly);
    }

    public void C(int duration) {
        setDuration(duration);
    }

    public void E(Interpolator interpolator) {
        setInterpolator(interpolator);
    }
}
