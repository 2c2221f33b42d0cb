/*
 * Shows a service job paused at parts approval. It takes the first complaint from the shared
 * LocalModel. If the shared manufacturer map is empty, it fills it from a raw JSON resource,
 * giving each manufacturer a logo drawable. It then displays that complaint's manufacturer logo,
 * model name and job card number. It shows the approval layout, dims the four later stage rows and
 * hides their images. "Take me there" opens ApprovalNextActivity.
 */
package com.evnenix.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnenix.R;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.Manufacturer;
import com.evnenix.dataobjects.PartsApproval;
import com.evnenix.models.LocalModel;
import com.evnenix.utilities.GenericUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartsApprovalActivity extends AppCompatActivity {

    int i = 0;
    private PartsApproval partsApproval;
    private LocalModel localModel;
    private String jsonDataString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_track_service);

        localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        // The field i is always 0, so this reads the first complaint. The list must be non-empty.
        partsApproval = localModel.getComplainArrayList().get(i);

        // The map lives in LocalModel, so it is built only on the first visit, and later visits
        // reuse it.
        if (localModel.getMyManufacturerArrayMap().isEmpty()) {
            // The raw file must parse as a JSON array of objects, each with a "name" and an "_id"
            // string.
            jsonDataString = GenericUtils.readTextFromRawFile(this, R.raw.manufacturer);
            JSONArray manufacturersArray;
            try {
                manufacturersArray = new JSONArray(jsonDataString);
                // This loop's own i shadows the field i, so the field keeps its value.
                for (int i = 0; i < manufacturersArray.length(); i++) {
                    JSONObject tempObject = manufacturersArray.getJSONObject(i);
                    Manufacturer manufacturer = new Manufacturer();
                    manufacturer.setManufacturername(tempObject.getString("name"));
                    manufacturer.setManufacturerid(tempObject.getString("_id"));
                    /****************************** LOGO BEGIN ******************************/
                    String url = null;
                    // The drawable name is the lowercased manufacturer name, so "Honda" gives
                    // "honda". "Royal Enfield" maps to "royal" because Android resource names
                    // cannot contain a space.
                    if (manufacturer.getManufacturername().equals("Royal Enfield"))
                        url = "royal";
                    else
                        url = manufacturer.getManufacturername().toLowerCase();
                    // getIdentifier returns 0 when no drawable has that name.
                    int imageResource = getResources().getIdentifier(url, "drawable", getPackageName());
                    Bitmap Icon = BitmapFactory.decodeResource(this.getResources(), imageResource);
                    manufacturer.setLogo(Icon);
                    /****************************** LOGO END ********************************/
                    localModel.getMyManufacturerArrayMap().put(manufacturer.getManufacturerid(), manufacturer);
                }
                // The parsed array is also handed to LocalModel after the map is filled.
                localModel.loadManufacturers(manufacturersArray);
            } catch (JSONException e) {
                // A JSONException ends the loop early, and any manufacturers stored before it stay
                // in the map.
                e.printStackTrace();
            }
        }
        /*********** Get manufacturer logo from manufacturers map ***********/

        ImageView confirm_manufacturerLogo = (ImageView) findViewById(R.id.confirm_manufacturerLogo);
        // The complaint's make id is the map key, so it must match an "_id" from the manufacturer
        // data.
        confirm_manufacturerLogo.setImageBitmap(localModel.getMyManufacturerArrayMap().get(partsApproval.getMakeId()).getLogo());

        TextView modelName = (TextView) findViewById(R.id.booking_confirm_ModelLName);
        modelName.setText(partsApproval.getModelName());

        TextView jobcardno = (TextView) findViewById(R.id.text_CardNo);
        jobcardno.setText(partsApproval.getJobCardNo());
        /************************ Manage the visibility of images and layouts ************************/
        ImageView inprogress_image = (ImageView) findViewById(R.id.inprogress_image);
        ImageView washing_image = (ImageView) findViewById(R.id.washing_image);
        ImageView quality_image = (ImageView) findViewById(R.id.quality_image);
        ImageView pickup_image = (ImageView) findViewById(R.id.pickup_image);

        LinearLayout process_layout = (LinearLayout) findViewById(R.id.process_layout);
        LinearLayout washing_layout = (LinearLayout) findViewById(R.id.washing_layout);
        LinearLayout quality_layout = (LinearLayout) findViewById(R.id.quality_layout);
        LinearLayout pickup_layout = (LinearLayout) findViewById(R.id.pickup_layout);
        LinearLayout approvalLayout = (LinearLayout) findViewById(R.id.parts_approval_layout);

        // The approval layout is shown while every later stage row fades to 30% opacity and loses
        // its image, so none of those stages looks active.
        approvalLayout.setVisibility(View.VISIBLE);
        inprogress_image.setVisibility(View.GONE);
        washing_image.setVisibility(View.GONE);
        quality_image.setVisibility(View.GONE);
        pickup_image.setVisibility(View.GONE);

        process_layout.setAlpha(0.3f);
        washing_layout.setAlpha(0.3f);
        quality_layout.setAlpha(0.3f);
        pickup_layout.setAlpha(0.3f);
        TextView takemeThere = (TextView) findViewById(R.id.take_me_there);
        takemeThere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen opens on top, and this activity stays on the back stack because
                // it is not finished.
                startActivity(new Intent(PartsApprovalActivity.this, ApprovalNextActivity.class));
            }
        });
    }
}
