/*
 * Names each tab that a TabLayoutMediator creates, using the reader's tabTitles list by position.
 */
package callbacks;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import id.weldelin.kbk3545a86.main.Reader;

public final class ReaderTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final Reader reader;

    public ReaderTabStrategy(Reader reader) {
        this.reader = reader;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // Position indexes tabTitles directly, so the list needs at least as many entries as there
        // are pages, or get throws.
        tab.setText(reader.tabTitles.get(position));
    }
}
