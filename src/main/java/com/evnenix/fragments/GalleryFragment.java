/*
 * Builds one page of the manufacturer carousel. newInstance stores the page position and starting
 * scale in the fragment's arguments, and loadimage hands in the Manufacturer whose logo the page
 * shows. onCreateView then inflates the item, sets the logo and applies the stored scale to the
 * root layout.
 */
package com.evnenix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnenix.R;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.Manufacturer;
import com.evnenix.models.LocalModel;
import com.evnenix.views.Step2Activity;

public class GalleryFragment extends Fragment {

    public int currentimageindex = 0;
    private Manufacturer make ;

    private LocalModel localModel;



    public static  Fragment newInstance(Step2Activity context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        return Fragment.instantiate(context, GalleryFragment.class.getName(), b);
    }

    /**
     * Must be called before the view is created, because onCreateView reads make.getLogo() and a
     * null make throws NullPointerException there; make is not kept in the arguments Bundle.
     */
    public void loadimage(Manufacturer  make){
        this.make = make ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FrameLayout view;
        localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        // With no container there is nothing to attach to, so no view is built and null is
        // returned.
        if (container == null) {
            view = null;
        } else {
            view = (FrameLayout) inflater.inflate(R.layout.item_search_result, container, false);
            ImageView icon = (ImageView) view.findViewById(R.id.manufacturer_icon);
            view.findViewById(R.id.view_circle);

            icon.setImageBitmap(make.getLogo());
            GalleryLinearLayout root = (GalleryLinearLayout) view.findViewById(R.id.root);
            float scale = getArguments().getFloat("scale");
            root.setScaleBoth(scale);
        }
        return view;
    }



}
