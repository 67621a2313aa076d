// Stand-in for Google Maps of Play services (com.google.android.gms:play-services-maps), which is
// not served in a version that fits the support library. No map tiles are drawn: the map keeps its
// camera, markers and click listener, its view tells where the camera is, and a tap on the view
// reports the camera target.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment holding one map. Its view is a panel that tells the camera position and markers; a
 * tap on it is a tap on the map.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView view = new TextView(inflater.getContext());
        view.setBackgroundColor(0xFFE5E3DF);
        view.setGravity(Gravity.CENTER);
        view.setText(mMap.describe());
        mMap.mOnChange = new Runnable() {
            @Override
            public void run() {
                view.setText(mMap.describe());
            }
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMap.onClick();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> pending = new ArrayList<>(mPending);
        mPending.clear();
        for (OnMapReadyCallback callback : pending) {
            callback.onMapReady(mMap);
        }
    }

    /**
     * The callback runs on the main thread once the fragment has its view: posted at once when it
     * has, otherwise when the view is made.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        final View view = getView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady(mMap);
                }
            });
        } else {
            mPending.add(callback);
        }
    }
}
