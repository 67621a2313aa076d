/*
 * Shows an event's location and contact details: a map centred on the geocoded address, plus
 * email, phone and website lines that act on tap. The constructor registers the view on the
 * activity's event bus and fills it from the cached post. A later PostLoadedEvent for the same id
 * refills it through setData. setData shows the map and requests it only when the origin has a
 * city, so onMapReady, which builds and geocodes the address, runs only after such a request.
 * mMapLocation is set by geocoding and shared by the map click and the address click, which both
 * open an external map.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cytaza.android.common.ExternalAppApiUtil;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.DialPhoneNumberEvent;
import com.cytaza.android.common.events.OpenEmailEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

import java.io.IOException;
import java.util.List;

public class EventLocationViewScreen extends LinearLayout implements View.OnClickListener, OnMapReadyCallback, AppContextEventSubscriber {

    @Bind(R.id.transparent_image)
    public View mTransparentImage;
    @Bind(R.id.event_address)
    public RobotoTextView mEventAddress;

    @Bind(R.id.contact_email)
    public RobotoTextView mContactEmail;
    @Bind(R.id.contact_phone)
    public RobotoTextView mContactPhone;
    @Bind(R.id.contact_website)
    public RobotoTextView mContactWebsite;

    /**
     * Latest post shown. Each setData call replaces it, and onMapReady and onClick read it.
     */
    private Post mEvent;
    private String mEventId;
    /**
     * Stays null until geocoding succeeds; until then openInMap does nothing.
     */
    private LatLng mMapLocation;
    private NestedScrollView mParentScrollView;

    public EventLocationViewScreen(final Context context, final String eventId, final NestedScrollView parentScrollView) {
        super(context);

        // The context is cast to Activity, so this view must be created with an activity context.
        // This registration is what delivers onEventMainThread.
        CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) context, this);

        init(eventId, parentScrollView);
    }

    private void init(final String eventId, final NestedScrollView parentScrollView) {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final View v = layoutInflater.inflate(R.layout.event_location_view_screen, this);
        setOrientation(VERTICAL);
        // inflate with a root returns that root, so v is this view and binding fills this object's
        // fields.
        ButterKnife.bind(v);

        mEventId = eventId;
        // Reads the cached post with true as the second argument. If nothing is cached, the view
        // stays empty until a matching PostLoadedEvent arrives.
        mEvent = DailyContext.getContext().getPostsDataHandler().getPost(mEventId, true);
        mParentScrollView = parentScrollView;
        // Keep the parent scroll view from intercepting touches while the map is being dragged
        mTransparentImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Returning false for DOWN and MOVE leaves the touch unconsumed, so it still
                    // reaches the map under the overlay.
                    case MotionEvent.ACTION_DOWN:
                        mParentScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        mParentScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    // On release the parent may intercept again, and returning true consumes the
                    // up event.
                    case MotionEvent.ACTION_UP:
                        mParentScrollView.requestDisallowInterceptTouchEvent(false);
                        return true;
                    default:
                        return true;
                }
            }
        });

        if (mEvent != null) {
            setData(mEvent);
        }
    }

    public void onEventMainThread(final PostLoadedEvent event) {
        // Events for other posts are ignored. equals is called on the event's id, not on mEventId.
        if (!event.getPostId().equals(mEventId)) {
            return;
        }
        setData(event.getPost());
    }

    public void setData(final Post eventEntry) {
        // Resetting the id means later PostLoadedEvents are matched against this post.
        mEventId = eventEntry.getId();
        mEvent = eventEntry;

        final Content origin = eventEntry.getOrigin();

        // Without an origin no view changes, including contact lines set by an earlier call.
        if (origin == null) {
            return;
        }

        if (!TextUtils.isEmpty(origin.city)) {
            View mapView = findViewById(R.id.map_layout);
            mapView.setVisibility(View.VISIBLE);
            // The context must be an AppCompatActivity whose layout holds the R.id.map fragment.
            // getMapAsync calls onMapReady once the map is ready.
            SupportMapFragment mapFragment = (SupportMapFragment) ((AppCompatActivity) getContext()).getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }

        // Each contact line either shows its value and becomes clickable, or is hidden. onClick
        // tells the lines apart.
        if (!TextUtils.isEmpty(origin.email)) {
            mContactEmail.setText(origin.email);
            mContactEmail.setOnClickListener(this);
        } else {
            mContactEmail.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(origin.phone)) {
            mContactPhone.setText(origin.phone);
            mContactPhone.setOnClickListener(this);
        } else {
            mContactPhone.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(origin.url)) {
            mContactWebsite.setText(origin.url);
            mContactWebsite.setOnClickListener(this);
        } else {
            mContactWebsite.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Uses the origin of the current mEvent, which may be newer than the one that asked for
        // the map, and may have none.
        Content origin = mEvent.getOrigin();
        if (origin == null) {
            return;
        }
        Geocoder coder = new Geocoder(getContext());
        List<Address> address;

        // Example: street "1 Main St", city "Springfield" and country "US" give "1 Main St,
        // Springfield, US". With no street and no country the result is just "Springfield".
        StringBuilder addressString = new StringBuilder();
        if (!TextUtils.isEmpty(origin.street)) {
            addressString.append(origin.street).append(", ");
        }
        addressString.append(origin.city);
        if (!TextUtils.isEmpty(origin.country)) {
            addressString.append(", ").append(origin.country);
        }

        final String addressString1 = addressString.toString();
        // The address label is shown before geocoding, so it appears even if geocoding fails.
        // Tapping it then does nothing, because mMapLocation stays null.
        mEventAddress.setVisibility(VISIBLE);
        mEventAddress.setText(addressString1);
        mEventAddress.setOnClickListener(this);
        try {
            // May throw an IOException
            address = coder.getFromLocationName(addressString1, 1);
            if (address == null || address.isEmpty()) {
                return;
            }
            // The request asks for at most one result, so this first match decides the location.
            Address addressLocation = address.get(0);

            mMapLocation = new LatLng(addressLocation.getLatitude(), addressLocation.getLongitude());

            // The camera is centred first, then zoom level 15 is animated on that centre.
            CameraUpdate updateMapCenter = CameraUpdateFactory.newLatLng(mMapLocation);
            CameraUpdate zoomLevel = CameraUpdateFactory.zoomTo(15);

            googleMap.moveCamera(updateMapCenter);
            googleMap.animateCamera(zoomLevel);
            final MarkerOptions marker = new MarkerOptions()
                    .position(mMapLocation)
                    .icon(BitmapDescriptorFactory.defaultMarker());
            googleMap.addMarker(marker);

            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    openInMap();
                }
            });

        } catch (IOException | RuntimeException ex) {
            // Geocoding failed; the map stays without a marker
        }
    }

    private void openInMap() {
        if (mMapLocation == null) {
            return;
        }
        // Builds a geo URI from the coordinates; for example, latitude 51.5 and longitude -0.12
        // give "geo:51.5,-0.12". The VIEW intent lets a map app handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("geo:%s,%s", mMapLocation.latitude, mMapLocation.longitude)));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onClick(final View v) {
        // Views are matched by identity. Each value is read again from mEvent's current origin at
        // click time.
        if (v == mContactEmail) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenEmailEvent(mEvent.getOrigin().email));
        } else if (v == mContactWebsite) {
            ExternalAppApiUtil.openWebPage(mEvent.getOrigin().url);
        } else if (v == mContactPhone) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new DialPhoneNumberEvent(mEvent.getOrigin().phone));
        } else if (v == mEventAddress) {
            openInMap();
        }
    }
}
