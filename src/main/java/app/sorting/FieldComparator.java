package app.sorting;

import java.util.Comparator;
import java.util.HashMap;

// Orders list rows (HashMap) by the text of one key, "asc" or "desc".
public final class FieldComparator implements Comparator<HashMap> {
    public final String key;
    public final String order;

    public FieldComparator(String key, String order) {
        this.key = key;
        this.order = order;
    }

    @Override
    public final int compare(HashMap a, HashMap b) {
        int result = String.valueOf(a.get(key)).compareToIgnoreCase(String.valueOf(b.get(key)));
        return order.equals("desc") ? -result : result;
    }
}
