package app.callbacks;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Strategy used to configure the title of each tab in a {@link TabLayout}.
 * Implements {@link TabLayoutMediator.TabConfigurationStrategy} to assign
 * predefined text titles to each tab based on its position.
 */
public final class TabTitleStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final String[] titles;

    /**
     * Constructs a new instance of {@code TabTitleStrategy}.
     *
     * @param titles An array of titles to be assigned to the tabs in order.
     */
    public TabTitleStrategy(String[] titles) {
        this.titles = titles;
    }

    /**
     * Sets the title of the specified tab based on its position.
     *
     * @param tab      The tab to be configured.
     * @param position The index of the tab in the layout.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // The position indexes titles directly, so the array needs one entry per tab. A shorter
        // array throws ArrayIndexOutOfBoundsException.
        tab.setText(titles[position]);
    }
}
