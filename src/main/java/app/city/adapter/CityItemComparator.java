/*
 * Orders index-bearing items by their index key for CityAdapter's sort, putting items without a
 * key first.
 */
package app.city.adapter;

import java.util.Comparator;

public class CityItemComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {

        // Both arguments are cast, so any other element type makes the sort throw
        // ClassCastException.
        IndexableItem cityItem1 = (IndexableItem) o1;
        IndexableItem cityItem2 = (IndexableItem) o2;

        if (cityItem1.getItemForIndex() == null || cityItem2.getItemForIndex() == null) {
            // 没有索引的条目排在最前（与 "#" 分组一致）
            if (cityItem1.getItemForIndex() == cityItem2.getItemForIndex()) return 0;
            // For example, null against "B" returns -1.
            return cityItem1.getItemForIndex() == null ? -1 : 1;
        }

        return cityItem1.getItemForIndex().compareTo(cityItem2.getItemForIndex());
    }
}
