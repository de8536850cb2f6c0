/*
 * Lists donation amounts fetched from the server as radio options and lets the user pay for the
 * chosen one. onViewCreated binds the views, shows the loading layout and requests the list, and
 * populatePoints turns the response into one radio button per entry. Each radio's
 * PointCheckListener writes its amount into the shared selectedPoints field and enables the
 * payment button, and DonationClickListener reads that field on press.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.library.LibraryDatabase;

import com.google.android.material.button.MaterialButton;

import id.weldelin.kbk3545a86.R;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonationPointFragment extends Fragment
{

    public Context context;
    public LibraryDatabase apiClient;
    /**
     * Holds the amount of the checked option. It stays 0 until a radio is checked, and the payment
     * listener treats 0 as nothing chosen.
     */
    public int selectedPoints = 0;

    // Bagian komponen layout
    public ScrollView scrollView;
    public View progressLayout;
    public View warningLayout;
    public TextView warningText;
    public RelativeLayout infoContainer;
    public MaterialButton btnCloseInfo;
    public RadioGroup pointContainer;
    public MaterialButton btnPayment;

    // Bagian styling
    public Typeface typeface;

    /**
     * Konstruktor utama fragment, dibiarkan kosong.
     */
    public DonationPointFragment() { }

    /**
     * Event saat fragment dibuat, memuat resource dan objek kelas.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(this.getArguments() != null){
            String param1 = this.getArguments().getString("param1");
            String param2 = this.getArguments().getString("param2");
        }
        // The context is kept because the radio buttons and the payment intent are built from it
        // later, after the view exists.
        this.context = this.getContext();
        this.apiClient = LibraryDatabase.getInstance(this.context);
        this.typeface = ResourcesCompat.getFont(this.context, R.font.font_medium);
    }

    /**
     * Event saat fragment dibuat (bagian layout).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_donation_point, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // Memuat komponen layout
        this.progressLayout = view.findViewById(R.id.progressLayout);
        this.warningLayout = view.findViewById(R.id.warningLayout);
        this.warningText = this.warningLayout.findViewById(R.id.warningText);
        Button btReload = this.warningLayout.findViewById(R.id.btnWarning);
        TextView progressText = this.progressLayout.findViewById(R.id.progressText);
        this.btnCloseInfo = view.findViewById(R.id.btnCloseInfo);
        this.infoContainer = view.findViewById(R.id.infoContainer);
        this.btnPayment = view.findViewById(R.id.btnPayment);
        // The button stays disabled until a PointCheckListener sees a checked option, so payment
        // cannot start without an amount.
        this.btnPayment.setEnabled(false);
        this.pointContainer = view.findViewById(R.id.pointContainer);
        // Clears any children from the layout so the group holds only the options built from the
        // response.
        this.pointContainer.removeAllViews();

        // Menambahkan fungsionalitas untuk tombol info
        this.btnCloseInfo.setOnClickListener(new DonationClickListener(this, 0));

        this.scrollView = view.findViewById(R.id.scrollView);

        // Menampilkan pesan loading
        this.progressLayout.setVisibility(View.VISIBLE);
        this.scrollView.setVisibility(View.GONE);

        // Memuat daftar poin untuk donasi
        this.apiClient.getRequest("https://shop.example/api/wl/mitra", response -> {
            // Mengisi daftar poin dari respons server
            try{
                // A JSONException skips the two lines below, and the catch swaps the progress
                // layout for the warning layout while the list stays hidden.
                populatePoints(this, response);
                this.progressLayout.setVisibility(View.GONE);
                this.scrollView.setVisibility(View.VISIBLE);
            }catch(JSONException e){ e.printStackTrace(); this.progressLayout.setVisibility(View.GONE); this.warningLayout.setVisibility(View.VISIBLE); }
        }, null);
    }

    public static void populatePoints(DonationPointFragment fragment, String points) throws JSONException{
        // Expects a JSON array of objects, each with an integer poin field. A non-array body or a
        // missing field throws JSONException to the caller.
        JSONArray pointArray = new JSONArray(points);
        RadioGroup.LayoutParams layout = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // This is one shared template whose margins are copied into a fresh LayoutParams for each
        // radio, and the values are raw pixels.
        layout.leftMargin = 16;
        for(int i = 0; i < pointArray.length(); i++){
            JSONObject pointObject = pointArray.getJSONObject(i);
            int constPoints = pointObject.getInt("poin");

            RadioButton radio = new RadioButton(fragment.context);

            // Only the fifth option (index 4) gets bottom space. The margin is reset to 0 right
            // after copying so later options do not inherit it.
            if(i == 4){
                layout.bottomMargin = 16;
            }
            radio.setLayoutParams(new RadioGroup.LayoutParams(layout));
            layout.bottomMargin = 0;
            // Amounts are formatted with grouping, so 25000 becomes "Rp. 25,000" with the default
            // locale's separator.
            radio.setText("Rp. " + new DecimalFormat("#,###,###").format(pointObject.getInt("poin")));
            radio.setTypeface(fragment.typeface);
            radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            fragment.pointContainer.addView(radio);

            // Each listener keeps its own amount, so checking this radio writes constPoints into
            // the fragment.
            radio.setOnCheckedChangeListener(new PointCheckListener(fragment, constPoints));
        }

        // The listener is attached once after all options exist.
        fragment.btnPayment.setOnClickListener(new DonationClickListener(fragment, 1));
    }

}
