/*
 * Binds the fragment_tab_car layout: a FrameLayout root with a SwipeRefreshLayout, two ImageViews,
 * two LinearLayouts, a ScrollingTextView, two TextViews and four nested bindings for the device,
 * location, menu and record sections. inflate creates the tree and passes its root to bind. bind
 * checks twelve ids in a fixed order and binds each nested section as soon as its root is found.
 * Any absent view stops the walk and raises a NullPointerException naming it, so a returned
 * instance has every field of this class non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.widgets.ScrollingTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTabCarBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ImageView ivCloseAnnouncement;

  public final ImageView ivTop;

  public final LinearLayout layoutContent;

  public final ConnectStatusPanelBinding layoutDevice;

  public final LocationInfoBinding layoutLocation;

  public final MenuBinding layoutMenu;

  public final RecordsBinding layoutRecord;

  public final LinearLayout llAnnouncement;

  public final SwipeRefreshLayout refreshLayout;

  public final ScrollingTextView tvAnnouncement;

  public final TextView tvCarInfo;

  public final TextView tvWeatherInfo;

  public FragmentTabCarBinding(FrameLayout rootView,
      ImageView ivCloseAnnouncement, ImageView ivTop,
      LinearLayout layoutContent, ConnectStatusPanelBinding layoutDevice,
      LocationInfoBinding layoutLocation, MenuBinding layoutMenu,
      RecordsBinding layoutRecord, LinearLayout llAnnouncement,
      SwipeRefreshLayout refreshLayout, ScrollingTextView tvAnnouncement,
      TextView tvCarInfo, TextView tvWeatherInfo) {
    this.rootView = rootView;
    this.ivCloseAnnouncement = ivCloseAnnouncement;
    this.ivTop = ivTop;
    this.layoutContent = layoutContent;
    this.layoutDevice = layoutDevice;
    this.layoutLocation = layoutLocation;
    this.layoutMenu = layoutMenu;
    this.layoutRecord = layoutRecord;
    this.llAnnouncement = llAnnouncement;
    this.refreshLayout = refreshLayout;
    this.tvAnnouncement = tvAnnouncement;
    this.tvCarInfo = tvCarInfo;
    this.tvWeatherInfo = tvWeatherInfo;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentTabCarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTabCarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only determines the root's layout params during inflation.
    // attachToParent true then adds the root via addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTabCarBinding bind(View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    // Order matters for which id a failure reports. With both ivTop and tvCarInfo absent, the
    // break happens at ivTop, so the message names ivTop and tvCarInfo is never checked.
    missingId: {
      id = R.id.ivCloseAnnouncement;
      ImageView ivCloseAnnouncement = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCloseAnnouncement == null) {
        break missingId;
      }

      id = R.id.ivTop;
      ImageView ivTop = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutDevice;
      View layoutDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutDevice == null) {
        break missingId;
      }
      // Each nested section is bound as soon as its root is found, so an exception from
      // ConnectStatusPanelBinding.bind ends this method before layoutLocation is searched. The raw
      // View is not stored in a field; only the nested binding is.
      ConnectStatusPanelBinding binding_layoutDevice = ConnectStatusPanelBinding.bind(layoutDevice);

      id = R.id.layoutLocation;
      View layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }
      LocationInfoBinding binding_layoutLocation = LocationInfoBinding.bind(layoutLocation);

      id = R.id.layoutMenu;
      View layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }
      MenuBinding binding_layoutMenu = MenuBinding.bind(layoutMenu);

      id = R.id.layoutRecord;
      View layoutRecord = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecord == null) {
        break missingId;
      }
      RecordsBinding binding_layoutRecord = RecordsBinding.bind(layoutRecord);

      id = R.id.llAnnouncement;
      LinearLayout llAnnouncement = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAnnouncement == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvAnnouncement;
      // The layout must declare ScrollingTextView or a subclass at tvAnnouncement, or this cast
      // throws ClassCastException.
      ScrollingTextView tvAnnouncement = (ScrollingTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = R.id.tvCarInfo;
      TextView tvCarInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCarInfo == null) {
        break missingId;
      }

      id = R.id.tvWeatherInfo;
      TextView tvWeatherInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherInfo == null) {
        break missingId;
      }

      // The thirteen constructor arguments are positional, and several share a type (two
      // ImageViews, two LinearLayouts, two TextViews), so their order must match the constructor
      // exactly.
      return new FragmentTabCarBinding((FrameLayout) rootView, ivCloseAnnouncement, ivTop,
          layoutContent, binding_layoutDevice, binding_layoutLocation, binding_layoutMenu,
          binding_layoutRecord, llAnnouncement, refreshLayout, tvAnnouncement, tvCarInfo,
          tvWeatherInfo);
    }
    // Only reached by break, with id naming the failed lookup. A nested binding's failure throws
    // from inside that bind call and never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
