package app.city.adapter;

import android.widget.SectionIndexer;

import java.util.Arrays;
import java.util.List;

/** Section indexer of a sorted list: "#" and A to Z, by the first letter of each item's index string. */
public class LetterSectionIndexer implements SectionIndexer {

    /**
     * Order matters. A section's index is its position in this array, and "#" at 0 takes anything
     * that is not A to Z.
     */
    public static String[] sectionNames = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /** position of each section's first item; a section without items holds the one before it */
    public int[] sectionPositions;
    private final int count;

    /**
     * Items must already be sorted by their index string. Only the first item of each section is
     * recorded.
     */
    public LetterSectionIndexer(List<? extends IndexableItem> items) {
        count = items.size();
        sectionPositions = new int[sectionNames.length];
        Arrays.fill(sectionPositions, -1);
        for (int i = 0; i < count; i++) {
            int section = getSectionIndex(items.get(i).getItemForIndex());
            if (sectionPositions[section] == -1) {
                sectionPositions[section] = i;
            }
        }
        // An empty section copies the position before it, so items A at 0 and C at 5 give B = 0.
        // Sections before the first item keep -1.
        int last = -1;
        for (int i = 0; i < sectionPositions.length; i++) {
            if (sectionPositions[i] == -1) {
                sectionPositions[i] = last;
            }
            last = sectionPositions[i];
        }
    }

    public int getSectionIndex(String indexableItem) {
        if (indexableItem == null || indexableItem.trim().isEmpty()) {
            return 0;
        }
        // Only the first non-space character counts, upper-cased, so "beijing" goes under B.
        // Digits and non-Latin characters go to "#".
        String firstLetter = String.valueOf(indexableItem.trim().charAt(0)).toUpperCase();
        for (int i = 0; i < sectionNames.length; i++) {
            if (sectionNames[i].equals(firstLetter)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sectionNames;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sectionNames.length) {
            return -1;
        }
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= count) {
            return -1;
        }
        // binarySearch needs ascending positions, which only sorted items give. A miss is turned
        // into the section before the insertion point. With positions [-1,0,0,5], row 3 lands on 2
        // and walks back to 1.
        int index = Arrays.binarySearch(sectionPositions, position);
        int section = index >= 0 ? index : -index - 2;
        // a section without items holds the one before it: the row belongs to the first section at that position
        while (section > 0 && sectionPositions[section - 1] == sectionPositions[section]) section--;
        return section;
    }
}
