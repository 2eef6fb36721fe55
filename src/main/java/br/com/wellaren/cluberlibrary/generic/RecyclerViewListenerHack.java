package br.com.wellaren.cluberlibrary.generic;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row listeners of the RecyclerViews, which have none of their own, and their divider.
 */
public class RecyclerViewListenerHack {

    public interface OnClickListener {
        void onClickListener(View view, int position);
    }

    public interface OnLongClickListener {
        void onLongClickListener(View view, int position);
    }

    /**
     * The platform's list divider between rows, inset left and right by the given dp.
     */
    public static RecyclerView.ItemDecoration createDivider(Context context, int orientation, int leftDp, int rightDp) {
        DividerItemDecoration divider = new DividerItemDecoration(context, orientation);
        float density = context.getResources().getDisplayMetrics().density;
        divider.setDrawable(new InsetDrawable(divider.getDrawable(), Math.round(leftDp * density), 0, Math.round(rightDp * density), 0));
        return divider;
    }
}
