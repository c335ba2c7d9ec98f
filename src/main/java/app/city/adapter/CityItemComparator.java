package app.city.adapter;

import java.util.Comparator;

public class CityItemComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {

        CacheDefinition cityItem1 = (CacheDefinition) o1;
        CacheDefinition cityItem2 = (CacheDefinition) o2;

        if (cityItem1.getItemForIndex() == null || cityItem2.getItemForIndex() == null) {
            return -1;
        }

        return cityItem1.getItemForIndex().compareTo(cityItem2.getItemForIndex());
    }
}
