package app.callbacks;

import java.util.HashMap;

// A row of the donation catalogue (CatalogueFragment.items) as LibraryDatabase.jsonArrayToList builds it: field -> text.
public final class Result3 extends HashMap<String, String> {
}
