/*
 * Shows a horizontal strip of departments and a vertical list of the chosen department's
 * categories. Both come from the "data_departemen" array in the settings object held by
 * LibraryDatabase, not from a request. onCreate binds the views, builds both adapters over the
 * activity's own item lists, prepares a bottom-sheet sort menu and then calls selectDepartment(0).
 * selectDepartment refills both lists: it marks one department as selected, copies the departments
 * and that department's categories into the lists, and notifies both adapters.
 */
package id.weldelin.kbk3545a86.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import id.weldelin.kbk3545a86.R;

import app.donation.adapter.CategoryTransactionAdapter;

import app.callbacks.FabScrollListener;
import app.callbacks.ResponseHandler3;

import app.callbacks2.CategorySortClickListener;
import app.callbacks2.MultiTypeAdapter;

import app.library.LinearSpacingDecoration;
import app.library.LibraryDatabase;
import app.library.SpacingDecoration;

public class Categories extends AppCompatActivity {

    public final Categories activity = this;
    public View progressLayout, warningLayout;
    public FloatingActionButton filterFab;
    public CategoryTransactionAdapter categoryAdapter;
    public RecyclerView categoryRecycler, deptRecycler;
    public LinearLayoutManager categoryLayoutManager, deptLayoutManager;
    /**
     * Both lists are handed to the adapters once in onCreate, so they must stay the same
     * instances; selectDepartment empties and refills them in place and then notifies the
     * adapters.
     */
    public final ArrayList deptItems = new ArrayList(), categoryItems = new ArrayList();
    public JSONArray departments;
    public int categoryCount;
    public LibraryDatabase api;
    public BottomSheetDialog sortMenu;
    public final CategorySortClickListener fabListener = new CategorySortClickListener(this,3);
    public MultiTypeAdapter deptAdapter;
    public static final int defaultMode = 0;
    public TextView warningText;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        api = LibraryDatabase.getInstance(activity);
        progressLayout = findViewById(R.id.progressLayout);
        TextView progressText = progressLayout.findViewById(R.id.progressText);
        warningLayout = findViewById(R.id.warningLayout);
        warningText = warningLayout.findViewById(R.id.warningText);
        Button btnWarning = warningLayout.findViewById(R.id.btnWarning);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = findViewById(R.id.title);
        deptRecycler = findViewById(R.id.recyclerDept);
        categoryRecycler = findViewById(R.id.recyclerCategories);
        deptLayoutManager = new LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL,
                false
        );
        categoryLayoutManager = new LinearLayoutManager(activity);
        deptRecycler.setLayoutManager(deptLayoutManager);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        filterFab = findViewById(R.id.fabFilter);
        deptAdapter = new MultiTypeAdapter(
                deptItems,
                activity,
                new ResponseHandler3(8,this),
                0
        );
        categoryAdapter = new CategoryTransactionAdapter(
                2,
                activity,
                categoryItems
        );
        deptRecycler.setAdapter(deptAdapter);
        // Spacing decorations are added only here; adding them again, for example in
        // selectDepartment, would stack their offsets.
        deptRecycler.addItemDecoration(new LinearSpacingDecoration(24));
        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.addItemDecoration(new SpacingDecoration(16));
        sortMenu = new BottomSheetDialog(activity);
        sortMenu.setContentView(R.layout.donation_catalogue_menu);
        LinearLayout sortTitleAZ = sortMenu.findViewById(R.id.sortTitleAZ);
        LinearLayout sortTitleZA = sortMenu.findViewById(R.id.sortTitleZA);
        LinearLayout sortPriceLowHigh = sortMenu.findViewById(R.id.sortPriceLowHigh);
        LinearLayout sortPriceHighLow = sortMenu.findViewById(R.id.sortPriceHighLow);
        ImageButton closeSort = sortMenu.findViewById(R.id.btnCloseMenu);
        closeSort.setOnClickListener(new CategorySortClickListener(this,0));
        sortPriceHighLow.setVisibility(View.GONE);
        sortPriceLowHigh.setVisibility(View.GONE);
        filterFab.setOnClickListener(fabListener);
        sortTitleAZ.setOnClickListener(new CategorySortClickListener(this,1));
        sortTitleZA.setOnClickListener(new CategorySortClickListener(this,2));
        // Starts on the first department. If the department array is empty, the lookup of index 0
        // in selectDepartment throws and is caught there, leaving both lists empty.
        selectDepartment(0);
    }

    public final void selectDepartment(int index){
        try{
            // The array is read again on every call, and the "selected" flag below is written onto
            // the department objects it returns; no copies are made here.
            departments = api.settings.getJSONArray("data_departemen");
            JSONArray temp = new JSONArray();
            for(int i=0;i<departments.length();i++){
                JSONObject department = departments.getJSONObject(i);
                // After the loop exactly one department carries selected=true. With index 2 of
                // four, objects 0, 1 and 3 lose the key and object 2 gets it. An index past the
                // end flags none, and the category lookup then throws.
                if(department.has("selected") && i!=index) department.remove("selected");
                if(i==index) department.put("selected",true);
                temp.put(department);
            }
            deptItems.clear();
            // deptItems is rebuilt from temp, which holds the same objects in the same order, and
            // the adapter is told the whole set changed.
            api.jsonArrayToList(deptItems,temp);
            deptAdapter.notifyDataSetChanged();

            categoryItems.clear();
            // Categories live under "data_kategori" of the chosen department; a missing key throws
            // JSONException, which the catch below handles.
            JSONArray categories = departments.getJSONObject(index).getJSONArray("data_kategori");
            categoryCount = categories.length();
            if(categoryCount>0){
                warningLayout.setVisibility(View.GONE);
                // Removing old scroll listeners first keeps a single FabScrollListener, built with
                // the new category count; without it every department switch would add another
                // one.
                categoryRecycler.clearOnScrollListeners();
                categoryRecycler.addOnScrollListener(new FabScrollListener(
                        this,
                        categoryCount,
                        categoryLayoutManager,
                        3
                ));
                api.jsonArrayToList(categoryItems,categories);
                categoryAdapter.notifyDataSetChanged();
            } else {
                // Empty department: the list was already cleared above, so notifying the adapter
                // removes the previous department's rows while the warning is shown.
                warningText.setText(R.string.no_category_data);
                warningLayout.setVisibility(View.VISIBLE);
                ((Button)warningLayout.findViewById(R.id.btnWarning)).setVisibility(View.GONE);
                categoryAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
