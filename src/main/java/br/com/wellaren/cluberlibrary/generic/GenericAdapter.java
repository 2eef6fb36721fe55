/*
 * A base RecyclerView adapter that holds the rows' list, a LayoutInflater built once from the
 * context, and optional tap and long-press listeners for subclasses to use when binding and
 * handling rows. onClick hands a row tap to the tap listener with its position, and does nothing
 * when no listener was given.
 */
package br.com.wellaren.cluberlibrary.generic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list that may be null, handing row taps to the listener given.
 */
public abstract class GenericAdapter<T, VH extends GenericViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mList;
    protected LayoutInflater mLayoutInflater;
    protected RecyclerViewListenerHack.OnClickListener mOnClickListener;
    protected RecyclerViewListenerHack.OnLongClickListener mOnLongClickListener;

    public GenericAdapter(Context c, List<T> l) {
        this(c, l, null, null);
    }

    public GenericAdapter(Context c, List<T> l,
                          RecyclerViewListenerHack.OnClickListener onClickListener,
                          RecyclerViewListenerHack.OnLongClickListener onLongClickListener) {
        mList = l;
        // Only the inflater is kept, not the context, so subclasses inflate their row layouts
        // through it.
        mLayoutInflater = LayoutInflater.from(c);
        mOnClickListener = onClickListener;
        mOnLongClickListener = onLongClickListener;
    }

    public void onClick(View view, int position) {
        if (mOnClickListener != null) {
            mOnClickListener.onClickListener(view, position);
        }
    }
}
