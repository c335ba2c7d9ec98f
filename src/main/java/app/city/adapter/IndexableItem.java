package app.city.adapter;

/** An item of an indexed list: the string it is sorted and sectioned by. */
public interface IndexableItem {
    /**
     * May return null or blank; LetterSectionIndexer files such items under "#".
     */
    String getItemForIndex();
}
