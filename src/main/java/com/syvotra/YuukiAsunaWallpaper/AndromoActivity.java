package com.syvotra.YuukiAsunaWallpaper;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * This is the base activity of the app's screens.
 * <p>It sets the content view and the toolbar, and navigates Up to the parent activity when it is reachable.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * This method is invoked when activity is created: it sets the layout and the toolbar's Up button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout is set before anything else, so subclasses can call findViewById
        // right after super.onCreate, as Gallery150987_Content does.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, and then no Up button
        // is shown.
        if (actionBar != null && isToolbarEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * This sets the content view of the activity.
     */
    protected abstract void setContentView();

    /**
     * Sets the title shown in the toolbar
     *
     * @param titleId the title string resource
     */
    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * This method is called to re-apply ads after a delayed ad load.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * This method specifies whether the activity handles a custom window color.
     */
    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Indicates the name of the activity for analytics tracking
     */
    protected abstract String getActivityTitleForAnalytics();

    /**
     * Indicates the type of the activity for analytics tracking
     */
    protected abstract String getActivityTypeForAnalytics();

    /**
     * Indicates the possible levels on which this activity could be in the activity hierarchy, as class names.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * This method returns whether the activity is actually the detail activity.
     */
    protected abstract boolean isDetailActivity();

    /**
     * This method indicates whether the parent activity is actually reachable.
     */
    protected abstract boolean isParentReachable();

    /**
     * This method indicates whether the toolbar is enabled for the activity.
     */
    protected abstract boolean isToolbarEnabled();

    /**
     * This is the method invoked from the options menu: Up returns to the parent activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled only under the same conditions that showed the button. Any other item
        // falls through to the superclass.
        if (item.getItemId() == android.R.id.home && isToolbarEnabled() && isParentReachable()) {
            // Finishing returns to the activity below in the back stack instead of starting the
            // parent again.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This helper tells whether an activity has a parent to navigate Up to.
     */
    public static class NavigationHelper {

        /**
         * Finds a parent among the activity's parent class names, other than the activity itself.
         *
         * @param activity        the activity
         * @param navigationValue the navigation compatibility mode
         * @return true if a parent activity is reachable, false otherwise
         */
        public boolean isReachable(AndromoActivity activity, String navigationValue) {
            // This returns true at the first class name that differs from this activity's own. An
            // empty array, or one listing only this activity, means there is no parent.
            for (String className : activity.getParentClassNamesArray()) {
                if (!className.equals(activity.getClass().getName())) {
                    return true;
                }
            }
            return false;
        }
    }
}
