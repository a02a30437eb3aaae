/*
 * Builds a fixed-size window that lists the challenges for a set of item types, each as an
 * ItemWidget with a label and a progress value. It then offers sizing, placement, visibility and
 * focus calls on that window. The constructor runs buildEntries to create the window, panels and
 * widgets, and only then sizes the header panel and window to their preferred sizes. Resizing
 * keeps the header filling the content area and the list pinned to its bottom.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuLayout {
    private final GameInstance host;
    private String title;
    private List itemTypes;
    Window container;
    Panel headerBox;
    Panel listBox;
    private List entries = new ArrayList();

    public MenuLayout(GameInstance host, String title, List itemTypes) {
        this.host = host;
        this.title = title;
        this.itemTypes = itemTypes;
        buildEntries();
        // This needs buildEntries to have run first, because container and headerBox are null
        // until then.
        headerBox.setSize(headerBox.getPreferredSize());
        container.setSize(container.getPreferredSize());
    }

    private void buildEntries() {
        container = new Window(null, this.title);
        container.setResizable(false);
        container.setBorderWidth(container.getBorderWidth()+2);
        container.setTitleHeight(container.getTitleHeight());
        headerBox = new Panel();
        container.add(headerBox);
        headerBox.add(GameContext.getHealthBar(), GameContext.getCamera());
        listBox = new Panel();
        headerBox.add(listBox);
        List modeChallenges = new ArrayList();
        // Types with no entry in Challenges.BY_TYPE add nothing, and the lists for several types
        // are appended in itemTypes order.
        for (Iterator typeIt = itemTypes.iterator();typeIt.hasNext();) {
            ItemType type = (ItemType)typeIt.next();
            List found = (List)Challenges.BY_TYPE.get(type);
            if (found != null) {
                modeChallenges.addAll(found);
            }
        }
        // Of a challenge and its prerequisite, only one is listed: the challenge once the prerequisite is accepted, otherwise the prerequisite.
        List filteredChallenges = new ArrayList(modeChallenges);
        Challenges filter = host.getChallenges();
        // The loop walks the unfiltered list, so removals from the copy do not disturb it; remove
        // drops only the first matching occurrence.
        for (Iterator challengeIt = modeChallenges.iterator();challengeIt.hasNext();) {
            Challenge challenge = (Challenge)challengeIt.next();
            Challenge prereq = challenge.getPrerequisite();
            if (prereq != null) {
                if (filter.isCompleted(prereq)) {
                    filteredChallenges.remove(prereq);
                    continue;
                }
                filteredChallenges.remove(challenge);
            }
        }
        for (Iterator builtChallengeIt = filteredChallenges.iterator();builtChallengeIt.hasNext();) {
            Challenge challenge = (Challenge)builtChallengeIt.next();
            String challengeLabel = null;
            float challengeProgress = 0;
            if (challenge.hasState()) {
                // A throwaway state is started only to read its label and progress, then stopped
                // again.
                ItemState state = challenge.getStateType().createState(host);
                state.start();
                challengeLabel = state.getLabel();
                challengeProgress = state.getProgress();
                state.stop();
            }
            // A completed challenge shows full progress, 1, whatever its state reported.
            if (filter.isCompleted(challenge)) {
                challengeProgress = 1;
            }
            ItemWidget entry = new ItemWidget(host, challenge, challengeLabel);
            entry.setProgress(challengeProgress);
            listBox.add(entry);
            entries.add(entry);
        }
        // Every entry is given the largest width and the largest height found; for example,
        // entries of 80x20 and 60x30 both become 80x30.
        Dimension entrySize = new Dimension();
        for (Iterator sizedEntryIt = entries.iterator();sizedEntryIt.hasNext();) {
            ItemWidget entry = (ItemWidget)sizedEntryIt.next();
            if (entry.getWidth() > entrySize.width) {
                entrySize.width = entry.getWidth();
            }
            if (entry.getHeight() > entrySize.height) {
                entrySize.height = entry.getHeight();
            }
        }
        int x = 0;
        int y = 0;
        // Entries are stacked from last to first, so the last sits at y 0. With three 30-high
        // entries, entries 2, 1 and 0 get y 0, 30 and 60.
        for (int i = entries.size()-1;i >= 0;i--) {
            ItemWidget entry = (ItemWidget)entries.get(i);
            entry.setSize(entrySize);
            entry.setLocation(x, y);
            y += entry.getHeight();
        }
        listBox.setSize(listBox.getPreferredSize());
    }

    public Dimension getPreferredSize() {
        return container.getPreferredSize();
    }

    public boolean refresh() {
        // Only the first entry's focus is updated, and the value returned is the window's result.
        boolean changed = container.updateFocus();
        if (entries.size() > 0) {
            ((ItemWidget)entries.get(0)).updateFocus();
        }
        return changed;
    }

    public void setLocation(int x, int y) {
        container.setLocation(x, y);
    }

    public boolean isShown() {
        return container.isVisible();
    }

    public void setActive(boolean active) {
        container.setVisible(active);
    }

    public final void setSize(Dimension dimension) {
        resize(dimension.width, dimension.height);
    }

    public void resize(int width, int height) {
        container.setSize(width, height);
        headerBox.setSize(container.getContentSize());
        // This bottom-aligns the list: a header height of 200 with a list height of 120 puts the
        // list at y 80.
        listBox.setLocation(0, headerBox.getSize().height-listBox.getHeight());
    }

    public Dimension getContentSize() {
        return container.getContentSize();
    }
}
