/*
 * An item-animation adapter known to this app only by this name, wrapping the list's adapter:
 * items fade in, run by the served jp.wasabeef:recyclerview-animators (see b_2).
 */
package f.a.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class c_2 extends b_2 {

    public c_2(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
    }
}
