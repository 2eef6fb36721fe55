package br.com.wellaren.cluberlibrary;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tr.xip.errorview.ErrorView;

/**
 * The library's screens: the action bar's up arrow, and an error view that stands in for the data
 * view when there is nothing to show.
 */
public class BaseActivity extends AppCompatActivity {

    private ErrorView errorView;
    private View dataView;
    private SwipeRefreshLayout swipeRefreshLayout;

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp, boolean homeButtonEnabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
            actionBar.setHomeButtonEnabled(homeButtonEnabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as Back, so a screen's onBackPressed decides where it goes.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the error view, the data view it stands in for, and the SwipeRefreshLayout that holds
     * the error view.
     */
    public void setupErrorView(int errorViewId, int dataViewId, int swipeRefreshId) {
        errorView = findViewById(errorViewId);
        dataView = findViewById(dataViewId);
        swipeRefreshLayout = findViewById(swipeRefreshId);
    }

    public void showEmptyView(String message) {
        showEmptyView(message, null, null);
    }

    /**
     * Shows the error view with the message instead of the data view. With a listener, a retry
     * button labelled retryText and pulling the view down both call it.
     */
    public void showEmptyView(String message, String retryText, final ErrorView.RetryListener listener) {
        errorView.setSubtitle(message);
        errorView.showRetryButton(listener != null);
        errorView.setRetryButtonText(retryText);
        errorView.setOnRetryListener(listener);

        swipeRefreshLayout.setEnabled(listener != null);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                listener.onRetry();
            }
        });

        dataView.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        swipeRefreshLayout.setVisibility(View.GONE);
        dataView.setVisibility(View.VISIBLE);
    }
}
